/* Plain stand-in for camera-camera2-pipe's backend context element (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class BackendElement {
    public BackendElement(Backend backend) {}
}
