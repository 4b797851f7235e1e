/* Plain stand-in for camera-pipe's quirk list (library code MasterKeyConfig's camera kinds use). */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Quirks {
    public final List<Object> items = new ArrayList<>();

    public Object get(Class<?> type) {
        for (Object quirk : items) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }

    public boolean contains(Class<?> type) {
        return get(type) != null;
    }
}
