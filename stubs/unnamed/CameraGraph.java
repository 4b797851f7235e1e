/* Plain stand-in for camera-camera2-pipe's CameraGraph (library code MasterKeyConfig's kind 3 provides). */
package unnamed;

public class CameraGraph {
    public CameraGraph(ScopeHandle scope, ThreadConfig threads, RequestQueue queue, DeviceSpec spec, Analysis analysis,
            StateMachine machine, CameraHandle handle, SessionFactory factory, SessionConfig config, ErrorReporter errors,
            TimeSource time, DevicePool devices, ResourceManager resources, StreamConfig streams, GraphRegistry registry,
            GraphState state, Settings settings) {}
}
