/* Plain stand-in for a throw helper (library code MasterKeyConfig's kind 6, androidx.security's MasterKey.Builder, uses). */
package unnamed;

public final class Messages {
    public static void invalidInt(int value, String message) {
        throw new IllegalArgumentException(message + value);
    }
}
