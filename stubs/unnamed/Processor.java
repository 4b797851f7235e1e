/* Plain stand-in for camera-camera2-pipe-integration's 3A processor (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Processor {
    public Processor(CameraGateway gateway, ZoomControl zoom, ImageSession session, Flags flags) {}
}
