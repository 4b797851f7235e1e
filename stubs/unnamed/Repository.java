/* Plain stand-in for camera-camera2-pipe-integration's camera properties repository (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Repository {
    public Repository(UseCaseConfig config, CameraGateway gateway) {}
}
