/* Plain stand-in for camera-camera2-pipe's secondary request handler (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class SecondaryHandler {
    public SecondaryHandler(RequestRegistry requests, Analysis analysis, ScopeHandle scope) {}
}
