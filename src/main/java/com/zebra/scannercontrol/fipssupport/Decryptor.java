/*
 * Decrypts AES-GCM data with a secret key that is looked up by alias in the Android Keystore. The
 * keystore is loaded once, at construction. Each decryptData call builds a fresh cipher from the
 * caller's IV and a 128-bit tag, so the IV and cipher text must come from Encryptor.encryptData
 * under the same alias.
 */
package com.zebra.scannercontrol.fipssupport;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class Decryptor {
    private KeyStore keyStore;
    private String TRANSFORMATION = "AES/GCM/NoPadding";
    private String KEYSTORE_TYPE = "AndroidKeyStore";
    private int authentication_Tag_Length = 128;

    public Decryptor() throws Exception{
        initializeKeyStore();
    }

    private SecretKey getSecretKeyForDecrypt(String key) throws Exception {
        KeyStore.SecretKeyEntry secretKeyEntry;
        // For a missing alias getEntry returns null, so getSecretKey throws a NullPointerException
        // that reaches the caller.
        secretKeyEntry = (KeyStore.SecretKeyEntry)
                keyStore.getEntry(key, null);
        return secretKeyEntry.getSecretKey();
    }

    private void initializeKeyStore() throws Exception{
        keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
        keyStore.load(null);
    }

    public byte[] decryptData(String alias, byte[] encryptedData, byte[] encryptionIv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        GCMParameterSpec spec = new GCMParameterSpec(authentication_Tag_Length, encryptionIv);
        cipher.init(Cipher.DECRYPT_MODE, getSecretKeyForDecrypt(alias), spec);
        return cipher.doFinal(encryptedData);
    }
}
