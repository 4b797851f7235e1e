/* Plain stand-in for camera-camera2-pipe's graph state (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class GraphState {
    public GraphStateListener stateListener;

    public GraphState(CameraGateway gateway, DeviceSpec spec, EventBuffer events, LazyValue lazy) {}
}
