/* Plain stand-in for Kotlin's Array.joinToString with a limit (library code DbQueryFunction's kind 4 calls). */
package unnamed;

public final class ArrayUtil {
    /** The items, each through the transform, joined by ", " in brackets; past limit items, "...". */
    public static String join(Object[] items, Function1 transform, int limit) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.length; i++) {
            if (i > 0) sb.append(", ");
            if (i == limit) {
                sb.append("...");
                break;
            }
            sb.append(transform.invoke(items[i]));
        }
        return sb.append(']').toString();
    }
}
