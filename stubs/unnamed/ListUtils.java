/* Plain stand-in for Kotlin's arrayListOf (library code MasterKeyConfig's camera-graph kinds use). */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ListUtils {
    public static ArrayList arrayListOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
