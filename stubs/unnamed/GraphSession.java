/* Plain stand-in for camera-camera2-pipe's graph session (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class GraphSession {
    public GraphSession(DeviceSpec spec, CameraGateway gateway, Analysis analysis, Analysis shared, GraphState state,
            StateMachine machine, CameraGraph graph, TimestampTracker timestamps, FrameCounter frames, EffectConfig effects,
            StreamConfig streams, PrimaryHandler primary, SecondaryHandler secondary, RequestRegistry requests,
            ScopeHandle scope, CaptureAggregator aggregator) {}
}
