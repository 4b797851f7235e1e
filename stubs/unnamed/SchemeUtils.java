/* Plain stand-in for the ordinal helper of androidx.security's KeyScheme, its schemes numbered from 1 (library code MasterKeyConfig's kind 6, androidx.security's MasterKey.Builder, uses). */
package unnamed;

public final class SchemeUtils {
    public static int ordinal(int value) {
        return value - 1;
    }
}
