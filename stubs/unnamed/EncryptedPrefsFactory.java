/* Replacement for androidx.security-crypto's EncryptedSharedPreferences (not served by a reachable registry): the plain prefs file `name`, its keys and values AES-256-GCM encrypted with the master key. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class EncryptedPrefsFactory implements SharedPreferences {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final SharedPreferences file;
    private final SecretKey key;

    private EncryptedPrefsFactory(SharedPreferences file, SecretKey key) {
        this.file = file;
        this.key = key;
    }

    public static SharedPreferences create(Context context, String name, EncryptedKey masterKey)
            throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        SecretKey key = (SecretKey) store.getKey(masterKey.alias, null);
        if (key == null) {
            throw new KeyStoreException("No master key under " + masterKey.alias);
        }
        return new EncryptedPrefsFactory(context.getSharedPreferences(name, Context.MODE_PRIVATE), key);
    }

    // A value is stored as its type letter and text, sealed with a random IV; a name is sealed with an IV drawn from
    // its own hash, so the same name always finds the same entry.
    private String seal(String plain, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Could not encrypt", e);
        }
    }

    private String open(String sealed) {
        try {
            byte[] in = Base64.getDecoder().decode(sealed);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SecurityException("Could not decrypt", e);
        }
    }

    private String sealName(String name) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8));
            return seal(name, Arrays.copyOf(hash, 12));
        } catch (GeneralSecurityException e) {
            throw new SecurityException("Could not encrypt", e);
        }
    }

    private static Object parse(String plain) {
        String text = plain.substring(1);
        switch (plain.charAt(0)) {
            case 'I': return Integer.valueOf(text);
            case 'L': return Long.valueOf(text);
            case 'F': return Float.valueOf(text);
            case 'B': return Boolean.valueOf(text);
            default: return text;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name, T defValue) {
        String sealed = file.getString(sealName(name), null);
        return sealed == null ? defValue : (T) parse(open(sealed));
    }

    @Override
    public Map<String, ?> getAll() {
        Map<String, Object> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : file.getAll().entrySet()) {
            all.put(open(entry.getKey()), parse(open((String) entry.getValue())));
        }
        return all;
    }

    @Override
    public String getString(String name, String defValue) {
        return get(name, defValue);
    }

    @Override
    public int getInt(String name, int defValue) {
        return get(name, defValue);
    }

    @Override
    public long getLong(String name, long defValue) {
        return get(name, defValue);
    }

    @Override
    public float getFloat(String name, float defValue) {
        return get(name, defValue);
    }

    @Override
    public boolean getBoolean(String name, boolean defValue) {
        return get(name, defValue);
    }

    @Override
    public boolean contains(String name) {
        return file.contains(sealName(name));
    }

    @Override
    public Set<String> getStringSet(String name, Set<String> defValues) {
        throw new UnsupportedOperationException("String sets are not stored");
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Change listeners are not supported");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Change listeners are not supported");
    }

    @Override
    public Editor edit() {
        SharedPreferences.Editor editor = file.edit();
        return new Editor() {
            private Editor put(String name, char type, Object value) {
                if (value == null) {
                    editor.remove(sealName(name));
                } else {
                    byte[] iv = new byte[12];
                    RANDOM.nextBytes(iv);
                    editor.putString(sealName(name), seal(type + String.valueOf(value), iv));
                }
                return this;
            }

            @Override
            public Editor putString(String name, String value) {
                return put(name, 'S', value);
            }

            @Override
            public Editor putInt(String name, int value) {
                return put(name, 'I', value);
            }

            @Override
            public Editor putLong(String name, long value) {
                return put(name, 'L', value);
            }

            @Override
            public Editor putFloat(String name, float value) {
                return put(name, 'F', value);
            }

            @Override
            public Editor putBoolean(String name, boolean value) {
                return put(name, 'B', value);
            }

            @Override
            public Editor putStringSet(String name, Set<String> values) {
                throw new UnsupportedOperationException("String sets are not stored");
            }

            @Override
            public Editor remove(String name) {
                editor.remove(sealName(name));
                return this;
            }

            @Override
            public Editor clear() {
                editor.clear();
                return this;
            }

            @Override
            public boolean commit() {
                return editor.commit();
            }

            @Override
            public void apply() {
                editor.apply();
            }
        };
    }
}
