/* Plain stand-in for Kotlin's arrayListOf (library code MasterKeyConfig's camera-graph kinds use) and List.lastIndex (PoolingContainer). */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    public static ArrayList arrayListOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static int lastIndex(List<?> list) {
        return list.size() - 1;
    }
}
