/* Plain stand-in for a throw helper (library code MasterKeyConfig's kind 6, androidx.security's MasterKey.Builder, uses). */
package unnamed;

public final class Preconditions {
    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
