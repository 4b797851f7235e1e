/* Plain stand-in for camera-camera2-pipe's graph state machine (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class StateMachine {
    public StateMachine(GraphState state, LazyValue lazy, TimeSource time, GraphStateListener listener) {}
}
