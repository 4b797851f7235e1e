/* Plain stand-in for camera-camera2-pipe-integration's camera label (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Label {
    public Label(String cameraId, Quirks quirks) {}
}
