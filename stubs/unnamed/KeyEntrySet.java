/* Plain stand-in for Tink's PrimitiveSet: entries by key prefix and the primary (library code KeysetInfoBuilder reads). */
package unnamed;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class KeyEntrySet {
    public final ConcurrentMap<Object, List<KeysetEntry>> keyMap = new ConcurrentHashMap<>();
    public Object primaryKey;
}
