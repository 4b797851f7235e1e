/* Plain stand-in for androidx.customview.poolingcontainer's listener holder, kept in a view's tag (library code PoolingContainer uses): the view's pooling-container listeners. */
package unnamed;

import java.util.ArrayList;

public final class PoolingContainerListenerHolder {
    public final ArrayList<Object> listeners = new ArrayList<>();
}
