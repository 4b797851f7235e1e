/* Plain stand-in for camera-camera2-pipe-integration's camera control wrapper (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Wrapper {
    public Wrapper(CameraStream stream) {}
}
