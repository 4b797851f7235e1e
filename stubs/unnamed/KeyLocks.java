/* Plain stand-in for the key-generation lock (library code MasterKeyConfig's kind 6, androidx.security's MasterKey.Builder, uses). */
package unnamed;

public final class KeyLocks {
    public static final Object LOCK = new Object();
}
