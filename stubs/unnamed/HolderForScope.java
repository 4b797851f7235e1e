/* Plain stand-in for camera-camera2-pipe-integration's camera-scoped component (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

public class HolderForScope {
    public Scope scope;
    public Factories factories;

    public Factories factories() {
        return factories;
    }
}
