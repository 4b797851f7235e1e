/* Plain stand-in for R8's unboxed-enum ordinal helper for its KeyScheme (library code MasterKeyConfig's kind 6, androidx.security's MasterKey.Builder, uses). */
package unnamed;

public final class SchemeUtils {
    public static int ordinal(int value) {
        return value - 1;
    }
}
