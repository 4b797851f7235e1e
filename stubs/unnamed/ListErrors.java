/* Plain stand-in for the error R8 left where library code PoolingContainer releases a pooling-container listener: the app has no listener type, so none can be released. */
package unnamed;

import java.util.List;

public final class ListErrors {
    public static RuntimeException atIndex(int index, List<?> list) {
        return new IllegalStateException("pooling container listener " + list.get(index) + " cannot be released");
    }
}
