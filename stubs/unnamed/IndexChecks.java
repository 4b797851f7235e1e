/* Plain stand-in for Guava's Preconditions.checkElementIndex (library code AlternateElementsList calls). */
package unnamed;

import java.util.Objects;

public final class IndexChecks {
    public static void checkIndex(int index, int size) {
        Objects.checkIndex(index, size);
    }
}
