/* Stand-in for androidx.security-crypto's MasterKey (not served by a reachable registry): the master key's alias in the key store and its spec, as MasterKeyConfig's kind 6 builds it. */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

public final class EncryptedKey {
    public final String alias;
    public final KeyGenParameterSpec spec;

    public EncryptedKey(String alias, KeyGenParameterSpec spec) {
        this.alias = alias;
        this.spec = spec;
    }
}
