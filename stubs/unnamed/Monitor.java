/* Plain stand-in for camera-camera2-pipe-integration's camera monitor (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Monitor {
    public Monitor(Tracker tracker, Flags flags, UseCaseConfig config, QuirkSettings quirks, Clock clock,
            Snapshot snapshot, CameraGateway gateway, Rules rules, CameraContext context) {}
}
