/* Plain stand-in for the outlined StringBuilder start library code DbQueryFunction's kind 3 calls. */
package unnamed;

public final class StringBuilders {
    public static StringBuilder start(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
