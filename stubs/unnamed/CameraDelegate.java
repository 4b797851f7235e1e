/* Plain stand-in for camera-camera2-pipe-integration's torch-state delegate (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class CameraDelegate {
    public CameraDelegate(Binding binding, ImageSession session) {}
}
