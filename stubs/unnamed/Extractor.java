/* Plain stand-in for camera-camera2-pipe-integration's output-size extractor (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Extractor {
    public Extractor(CameraGateway gateway) {}
}
