/* Plain stand-in for camera-camera2-pipe-integration's control adapter (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Adapter {
    public Adapter(Locator locator) {}
}
