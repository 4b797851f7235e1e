/* Plain stand-in for the component state MasterKeyConfig's library kinds share (camera-pipe's controller providers, kind 3; ML Kit's log options, kind 11). */
package unnamed;

public class FactoryState {
    public Object scope, scopeHandle, cameraHandle, sessionFactory, graph, orchestrator, primary, secondary, tertiary,
        captureFactory, extensionFactory;
}
