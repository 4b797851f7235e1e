/* Plain stand-in for camera-camera2-pipe-integration's use-case camera engine (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Engine {
    public Engine(Repository repository, Wrapper wrapper, Binding binding, Service service,
            CameraDelegate delegate, Cue cue, Processor processor, Adapter adapter, Clock clock, Policy policy,
            Pipeline pipeline, ImageSession session, Marker marker) {}
}
