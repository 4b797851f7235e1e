/* Plain stand-in for camera-camera2-pipe's session config (library code MasterKeyConfig's kind 3 uses). */
package unnamed;

public class SessionConfig {
    public Object threadConfig, deviceSpec, graphState, devicePool, requestQueue;

    public SessionConfig(int mode) {}
}
