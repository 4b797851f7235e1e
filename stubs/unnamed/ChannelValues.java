/* Plain stand-in for the check of a received channel element (library code ChannelBuffer calls). */
package unnamed;

import java.util.Objects;

public final class ChannelValues {
    public static void verify(Object value) {
        Objects.requireNonNull(value);
    }
}
