/* Plain stand-in for androidx.customview.poolingcontainer's listener holder, kept in a view's tag (library code PoolingContainer uses); the app has no listener type, so it holds none. */
package unnamed;

import java.util.ArrayList;

public final class PoolingContainerListenerHolder {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
