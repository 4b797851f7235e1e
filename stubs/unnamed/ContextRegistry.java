/* Plain stand-in for camera-camera2-pipe-integration's per-context registry (library code MasterKeyConfig's kind 2 uses). */
package unnamed;

import android.content.Context;

public class ContextRegistry {
    public static final ContextRegistry instance = new ContextRegistry();

    public ContextRegistry forContext(Context context) {
        return this;
    }
}
