/* Plain stand-in for AppCompat's per-view state cache (library code MasterKeyConfig's kind 0, AppCompatImageHelper, uses). */
package unnamed;

import java.util.WeakHashMap;

public final class ViewStates {
    public static final WeakHashMap cache = new WeakHashMap();
}
