/*
 * Encrypts data with AES-GCM under a key generated in the Android Keystore for a given alias. The
 * cipher text and IV of the latest call are kept for Decryptor, which needs both to decrypt.
 */
package com.zebra.scannercontrol.fipssupport;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class Encryptor {
    private byte[] encryptionData, initializationVector;
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String KEYSTORE_TYPE = "AndroidKeyStore";

    /**
     * Each call generates a fresh GCM key under the alias, limited to no padding, for both
     * encryption and decryption.
     */
    private SecretKey getSecretKeyForEncrypt(String alias) throws Exception {
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES",
                KEYSTORE_TYPE);
        keyGenerator.init(
                new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT |
                                KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
        return keyGenerator.generateKey();
    }

    public byte[] encryptData(final String alias, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getSecretKeyForEncrypt(alias));
        // The cipher picks the IV itself, so it must be saved with the cipher text; the GCM output
        // also carries the 16-byte authentication tag.
        initializationVector = cipher.getIV();
        encryptionData = cipher.doFinal(data);
        return encryptionData;
    }

    /**
     * Both getters return the results of the most recent encryptData call, and null before any
     * call.
     */
    public byte[] getEncryptionData(){
        return encryptionData;
    }

    public byte[] getInitializationVector(){
        return initializationVector;
    }
}
