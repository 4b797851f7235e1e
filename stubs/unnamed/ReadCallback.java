/* Stand-in for CameraX's ImageAnalysis.Builder (not served by a reachable registry). */
package unnamed;

public final class ReadCallback {
    private final MutableConfig mutableConfig = new MutableConfig();

    public MutableConfig getMutableConfig() {
        return mutableConfig;
    }
}
