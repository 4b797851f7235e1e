/* Plain stand-in for camera-camera2-pipe's capture aggregator (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class CaptureAggregator {
    public CaptureAggregator(Analysis analysis, CameraGateway gateway, FrameNumbers numbers, FrameListener frames) {}
}
