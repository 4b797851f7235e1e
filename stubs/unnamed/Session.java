/* Plain stand-in for camera-camera2-pipe-integration's UseCaseCamera (library code MasterKeyConfig's kind 2 provides). */
package unnamed;

public class Session {
    public Session(UseCaseConfig config, Pipeline pipeline, Binder binder, Dispatcher dispatcher, ImageSession session,
            EventRegistry events) {}
}
