/* Plain stand-in for camera-camera2-pipe-integration's stream control (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class CameraStream {
    public CameraStream(Repository repository, ImageSession session, Flags flags) {}
}
