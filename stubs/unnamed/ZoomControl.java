/* Plain stand-in for camera-camera2-pipe-integration's zoom control (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class ZoomControl {
    public ZoomControl(Repository repository, AeModePolicy policy, ImageSession session) {}
}
