/* Plain stand-in for the scope MasterKeyConfig's library kinds share (camera-pipe's camera and graph scopes, kinds 2 and 3; ML Kit's log context, kind 11). */
package unnamed;

public class Scope {
    public Object device, camera, rules, context, state, config;

    public Scope(GraphRegistry registry, StreamConfig context, DeviceSpec config, Analysis device, GraphState state,
            StateMachine camera, GraphRegistry rules) {
        this.context = context;
        this.config = config;
        this.device = device;
        this.state = state;
        this.camera = camera;
        this.rules = rules;
    }
}
