/* Plain stand-in for camera-camera2-pipe-integration's readiness state (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class ReadyState {
    public ReadyState(Factories factories) {}
}
