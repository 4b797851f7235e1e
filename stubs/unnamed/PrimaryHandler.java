/* Plain stand-in for camera-camera2-pipe's primary request handler (library code MasterKeyConfig's camera-graph kinds provide). */
package unnamed;

public class PrimaryHandler {
    public PrimaryHandler(RequestRegistry requests, Analysis analysis, ScopeHandle scope) {}
}
