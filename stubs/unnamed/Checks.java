/* Plain stand-in for Dagger's Preconditions.checkNotNull (library code MasterKeyConfig's camera kinds use). */
package unnamed;

import java.util.Objects;

public final class Checks {
    public static void checkNotNull(Object value) {
        Objects.requireNonNull(value);
    }
}
