/*
 * Keeps the AES keys used to decrypt data coming from a scanner: a shared key, which is either the
 * default one or randomly generated, and a session AES key that the scanner sends wrapped with RFC
 * 5649 key wrap. setKeyInfo must run before decryptData, because it unwraps the session key and
 * creates dataCipher with the scanner's IV. decryptData then feeds the input through decryptBlock
 * in chunks of at most 3072 bytes, chaining the CBC IV from chunk to chunk. setSharedKey replaces
 * the shared key and stores an access-key-encrypted copy through Encryptor in the Android
 * Keystore; wrapAndUnwrap is a separate static wrap/unwrap check on hex inputs.
 */
package com.zebra.scannercontrol.fipssupport;

import android.util.Log;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.RFC5649WrapEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

public class Crypto {
    private static final String aesCipherModeCBC = "AES/CBC/NoPadding";
    /**
     * Serves as the default shared key: wrapKey wraps under it, setKeyInfo tries it first, and the
     * getters compare against it.
     */
    private static final byte[] default_shared_key = new byte[32]; // 256-bit pre-shared key; set the real value here
    private static final byte[] default_aes_key = new byte[16]; // 128-bit default AES key; set the real value here
    /**
     * 16 bytes; both the AES block size and the IV length.
     */
    private static final byte AES_BLOCK_SIZE = 128 / 8;
    /**
     * Largest chunk that decryptData hands to decryptBlock at once; 3072 is a multiple of 16, so
     * every chunk is made of whole blocks.
     */
    private static final int MAX_MP_CIPHER_TEXT_LENGTH = 3 * 1024; //Max Multi Packet Cipher Text Length
    private static final String algorithmType = "AES";
    private static final String KEY_STORE_ALIAS = "Key_Store_Alias"; //Key Alias to be used for KeyGeneration in Android Keystore

    private Decryptor decryptor;
    private Encryptor encryptor;
    /**
     * Keystore-encrypted copy of the shared key; set only by setSharedKey and cleared by
     * setDefaultKey.
     */
    private byte[] encryptedSharedKey;

    /**
     * Shared key used by the application; setSharedKey replaces the array, while setDefaultKey
     * overwrites it in place.
     */
    public byte[] shared_key = null;
    SecretKeySpec sharedKey = null;
    private Cipher defaultKeyCipher = null;
    private Cipher keyCipher = null;
    /**
     * Null until setKeyInfo succeeds; decryptBlock re-initializes it after each chunk so the CBC
     * chain continues.
     */
    private Cipher dataCipher = null;
    private SecretKeySpec aesKey = null;
    private SecretKeySpec defaultSharedKey;
    private SecretKeySpec accessKey = null;
    private byte[] aes_key = null;
    /**
     * Copy of whichever shared key last unwrapped the scanner's AES key in setKeyInfo; always 32
     * bytes long.
     */
    private byte[] scanners_shared_key = new byte[32];
    private SecureRandom secureRandom = null;
    private static final byte[] access_key = new byte[16]; // 128-bit access key; set the real value here

    public static String keyUnwrapFailed = "Key unwrap failed : ";
    public static String keyUnwrapSuccess = "Key unwrap success : ";
    public static String keyUnwrapFailedWithCipherMisMatch = "Wrapped Key does match with NIST Cipher text";
    public static String keyUnwrapFailedWithDataMisMatch = "Decrypted Key Data is not matched with initial key data";
    public static String keyUnwrapFailedWithInvalidSharedKey = "Invalid shared key";
    public static String keyUnwrapSuccessWithDecryptDataMatched = "Key Data is matched after encryption and decryption";
    private final String applicationSharedKeyStatus = "Application shared key: ";
    private final String applicationSharedKeyStatusDefault = "Default";
    private int keySize;

    /**
     * keySize is in bits, so 256 gives a 32-byte shared key. Any exception is printed, and every
     * field that would have been assigned after the failing step stays null.
     */
    public Crypto(int keySize){

        this.keySize = keySize;

        try {
            defaultKeyCipher = Cipher.getInstance(aesCipherModeCBC);

            if(this.keySize == 256) {
                defaultSharedKey = new SecretKeySpec(default_shared_key, algorithmType);
            }

            // One IV array serves every cipher initialized in this constructor.
            byte[] iv = new byte[AES_BLOCK_SIZE];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            defaultKeyCipher.init( Cipher.DECRYPT_MODE, defaultSharedKey, ivParameterSpec);


            if(encryptedSharedKey != null && encryptedSharedKey.length > 0){
                byte[] decryptedSharedKey = decryptor.decryptData(KEY_STORE_ALIAS, encryptor.getEncryptionData(), encryptor.getInitializationVector());
                Cipher accessCipher = Cipher.getInstance(aesCipherModeCBC);
                accessKey = new SecretKeySpec(access_key, algorithmType);
                accessCipher.init( Cipher.DECRYPT_MODE, accessKey, ivParameterSpec);
                shared_key =  accessCipher.doFinal(decryptedSharedKey);

                keyCipher = Cipher.getInstance(aesCipherModeCBC);
                sharedKey = new SecretKeySpec(shared_key, algorithmType);
                keyCipher.init( Cipher.DECRYPT_MODE, sharedKey, ivParameterSpec);
            }

            // Falls back to a copy of the default key sized keySize/8; for 256 that is 32 bytes,
            // which the 32-byte arraycopy fills exactly.
            if(shared_key == null)
            {
                //Copying the default shared key
                shared_key = new byte[keySize/8];
                System.arraycopy(default_shared_key, 0, shared_key, 0, default_shared_key.length);
                keyCipher = Cipher.getInstance(aesCipherModeCBC);
                sharedKey = new SecretKeySpec(shared_key, algorithmType);
                //Initializing cipher for the default shared key
                keyCipher.init( Cipher.DECRYPT_MODE, sharedKey, ivParameterSpec);
            }

            // generateKey draws from secureRandom, so setSharedKey and generateNewKey depend on it
            // being created here.
            secureRandom = new SecureRandom();
            encryptor = new Encryptor();
            decryptor = new Decryptor();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] addPadding(byte [] textSource)  {
        byte padsize = (byte)(AES_BLOCK_SIZE - (textSource.length % AES_BLOCK_SIZE));
        if(padsize == 1) {
            padsize += AES_BLOCK_SIZE;
        }
        byte[] textDest = new byte[textSource.length + padsize];
        System.arraycopy(textSource, 0, textDest, 0, textSource.length);
        textDest[textDest.length - 1] = padsize;
        return textDest;
    }

    /**
     * Unwraps under the given key; an InvalidCipherTextException means the integrity check failed,
     * meaning the key does not match, and null is returned so setKeyInfo can try the next key. Any
     * other exception also gives null.
     */
    private byte[] checkKey(byte[] key, byte[] wrappedKey) {
        try {
            KeyParameter keyParameter = new KeyParameter(key);
            AESEngine aesEngine = new AESEngine();
            RFC5649WrapEngine rfc5649WrapEngine = new RFC5649WrapEngine(aesEngine);
            rfc5649WrapEngine.init(false, keyParameter);
            return rfc5649WrapEngine.unwrap(wrappedKey, 0, wrappedKey.length);

        } catch (InvalidCipherTextException e) {
            System.out.println("Key unwrap failed - invalid shared key\r\n");
            return null;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Input must be whole 16-byte blocks, which decryptData guarantees. If an empty chunk reaches
     * this method, doFinal yields nothing and copying the IV from index -16 throws, so the result
     * is null.
     */
    private byte[] decryptBlock(byte [] textSource) {
        if (textSource == null || dataCipher == null)
            return null;

        try {
            byte[] textDecrypted = dataCipher.doFinal(textSource);

            // The last 16 cipher bytes become the next IV, so consecutive chunks decrypt as one
            // CBC stream; this must come after doFinal, which resets the cipher to its initial IV.
            byte [] iv = new byte[AES_BLOCK_SIZE];
            System.arraycopy(textSource, textSource.length - AES_BLOCK_SIZE, iv, 0, AES_BLOCK_SIZE);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            dataCipher.init( Cipher.DECRYPT_MODE, aesKey, ivParameterSpec);

            int last_pad_byte = 0;
            // padding data determines how many byte to skip
            last_pad_byte = textDecrypted[textDecrypted.length - 1] & 0xff;
            if ((last_pad_byte > AES_BLOCK_SIZE) || (last_pad_byte == 0))
                return null;
            byte[] textMessage = new byte[textDecrypted.length - last_pad_byte];
            System.arraycopy(textDecrypted, 0, textMessage, 0, textDecrypted.length - last_pad_byte);
            return textMessage;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Bits to bytes: 128 gives 16 random bytes.
     */
    private byte[] generateKey(int keySize) {
        byte[] aes_key = new byte[(keySize / 8)];
        secureRandom.nextBytes(aes_key);
        return aes_key;
    }

    /**
     * Wraps the decoded clear text under the decoded key, compares the result with the expected
     * cipher text, then unwraps it and compares it with the clear text. The status string says
     * which step failed; a RuntimeException, for instance AES rejecting a key that is not 16, 24
     * or 32 bytes, reports an invalid shared key.
     */
    public static String wrapAndUnwrap(String hexKeyhk, String hexClearText, String hexCipherText) {
        try {

            byte[] Khk = Hex.decode(hexKeyhk);
            byte[] ClearText = Hex.decode(hexClearText);
            byte[] CipherText = Hex.decode(hexCipherText);
            KeyParameter keyParameter = new KeyParameter(Khk);
            AESEngine aesEngine = new AESEngine();
            RFC5649WrapEngine rfc5649WrapEngine = new RFC5649WrapEngine(aesEngine);
            rfc5649WrapEngine.init(true, keyParameter);
            byte[] wrappedKeyData = rfc5649WrapEngine.wrap(ClearText, 0, ClearText.length);
            if (Arrays.equals(wrappedKeyData, CipherText)) {
                Log.d("AES-KEY-WRAP", keyUnwrapSuccess + "Wrapped Key match with NIST Cipher text");
                byte[] unwrappedKeyData;
                // A second engine is set up for unwrapping, because the first was initialized only
                // for wrapping.
                KeyParameter keyParameterForUnwrap = new KeyParameter(Khk);
                AESEngine aesEngineForUnwrap = new AESEngine();
                RFC5649WrapEngine rfc5649WrapEngineForUnWrap = new RFC5649WrapEngine(aesEngineForUnwrap);
                rfc5649WrapEngineForUnWrap.init(false, keyParameterForUnwrap);
                unwrappedKeyData = rfc5649WrapEngineForUnWrap.unwrap(wrappedKeyData, 0, wrappedKeyData.length);
                if (Arrays.equals(ClearText, unwrappedKeyData)) {
                    return (keyUnwrapSuccess + keyUnwrapSuccessWithDecryptDataMatched);

                } else {
                    return (keyUnwrapFailed + keyUnwrapFailedWithDataMisMatch);
                }

            } else {
                Log.d("AES-KEY-WRAP", keyUnwrapFailed + keyUnwrapFailedWithCipherMisMatch);
                return (keyUnwrapFailed + keyUnwrapFailedWithCipherMisMatch);
            }
        } catch (RuntimeException e) {
            return (keyUnwrapFailed + keyUnwrapFailedWithInvalidSharedKey);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return (keyUnwrapFailed);

    }

    /**
     * Always wraps under default_shared_key rather than shared_key; the output grows by the 8-byte
     * integrity block, so a 16-byte key wraps to 24 bytes.
     */
    private byte[] wrapKey(byte[] key) {
        if (key == null)
            return null;
        try {
        KeyParameter keyParameter = new KeyParameter(default_shared_key);
        AESEngine aesEngine = new AESEngine();
        RFC5649WrapEngine rfc5649WrapEngine = new RFC5649WrapEngine(aesEngine);
        rfc5649WrapEngine.init(true, keyParameter);
        return rfc5649WrapEngine.wrap(key, 0, key.length);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rejects null input and lengths that are not a multiple of 16. For example, 7008 bytes
     * decrypt as chunks of 3072, 3072 and 864. The output buffer is sized to the input because
     * unpadding only shrinks the data, and the final copy trims it to bytesCopied. If any chunk
     * fails, the whole call returns null.
     */
    public byte [] decryptData(byte [] textSourceinput) {
        if (textSourceinput == null || textSourceinput.length % AES_BLOCK_SIZE != 0)
            return null;
        int bytesCopied = 0;
        int bytesOriginalLeft = textSourceinput.length;
        int positionSrc = 0;
        byte[] textDecrypted = new byte[textSourceinput.length];

        do {
            byte[] textSource;

            if (bytesOriginalLeft >= MAX_MP_CIPHER_TEXT_LENGTH) {
                textSource = new byte[MAX_MP_CIPHER_TEXT_LENGTH];
            } else {
                textSource = new byte[bytesOriginalLeft];
            }
            System.arraycopy(textSourceinput, positionSrc, textSource, 0, textSource.length);
            byte decryptedByte[] = decryptBlock(textSource);
            if (decryptedByte == null)
                return null;
            System.arraycopy(decryptedByte, 0, textDecrypted, bytesCopied, decryptedByte.length);

            // Adjust buffer variables after decryption for each packet as data
            // can be longer than MAX_MP_CIPHER_TEXT_LENGTH bytes
            bytesOriginalLeft -= textSource.length;
            positionSrc += textSource.length;
            bytesCopied += decryptedByte.length;

        } while (bytesOriginalLeft > 0);

        //Copy only decrypted msg bytes & discard pad decrypted bytes
        byte[] textedApp = new byte[bytesCopied];
        System.arraycopy(textDecrypted, 0, textedApp, 0, bytesCopied);
        return textedApp;
    }

    /**
     * False until setKeyInfo has produced an AES key; after that, true only when that key equals
     * default_aes_key.
     */
    public boolean defaultAESKey() {
        return (aes_key != null && Arrays.equals(aes_key, default_aes_key)) ? true : false;
    }

    /**
     * Reflects which key setKeyInfo last recorded as the scanner's shared key.
     */
    public boolean defaultSharedKey() {
        return (scanners_shared_key != null && Arrays.equals(scanners_shared_key, default_shared_key)) ? true : false;
    }

    /**
     * The new random key is returned only in wrapped form, under the default shared key; the clear
     * key is not kept.
     */
    public byte[] generateNewKey(int keySize) {
        return wrapKey(generateKey(keySize));
    }

    /**
     * Null until setKeyInfo has unwrapped a key.
     */
    public String getAESKey() {
        return (aes_key != null) ? Utils.formatByteArray(aes_key) : null;
    }

    public int getKeySize() {
        return keySize;
    }

    public String getScannerSharedKey() {
        // A key equal to the default is reported by the status text; otherwise only the formatted
        // bytes are returned, without the prefix that getSharedKey adds.
        return (Arrays.equals(scanners_shared_key, default_shared_key)) ? applicationSharedKeyStatus + applicationSharedKeyStatusDefault :
                Utils.formatByteArray(scanners_shared_key);
    }

    public String getSharedKey() {
        return (Arrays.equals(shared_key, default_shared_key)) ? applicationSharedKeyStatus + applicationSharedKeyStatusDefault :
                applicationSharedKeyStatus + Utils.formatByteArray(shared_key);
    }

    /**
     * Wrapped under the default shared key, not under shared_key itself.
     */
    public byte[] getSharedKeyEncrypted() {
        return wrapKey(shared_key);
    }


    /**
     * Always returns true, even when the cipher setup below fails and only prints the exception.
     */
    public boolean setDefaultKey() {
        if(encryptedSharedKey != null && encryptedSharedKey.length > 0){
            encryptedSharedKey = null;
        }

        // Overwrites shared_key in place, so shared_key must already hold at least 32 bytes;
        // otherwise arraycopy throws before the try block.
        System.arraycopy(default_shared_key, 0, shared_key, 0, default_shared_key.length);
        try {
            keyCipher = Cipher.getInstance(aesCipherModeCBC);
            sharedKey = new SecretKeySpec(shared_key, algorithmType);
            byte[] iv = new byte[AES_BLOCK_SIZE];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            //Initializing cipher for the default shared key
            keyCipher.init(Cipher.DECRYPT_MODE, sharedKey, ivParameterSpec);
        } catch(Exception e){
            e.printStackTrace();
        }
        System.out.println("Application now uses default shared key");
        return true;
    }

    /**
     * Tries the default shared key first and then shared_key, and records in scanners_shared_key
     * whichever one unwrapped textKey. On success, dataCipher starts the CBC chain from the
     * scanner's IV. When neither key fits, false is returned and dataCipher keeps its earlier
     * state.
     */
    public boolean setKeyInfo(byte[] textKey, byte[] iv) {
        try {
            aes_key = checkKey(default_shared_key, textKey);
            if (aes_key == null) {
                System.out.println("Scanner does NOT use default shared key");
                aes_key = checkKey(shared_key, textKey);
                if (aes_key != null) {
                    // Key wrapped with shared key
                    System.arraycopy(shared_key, 0, scanners_shared_key, 0, scanners_shared_key.length);
                }
            } else {
                System.out.println("Scanner uses default shared key");
                System.arraycopy(default_shared_key, 0, scanners_shared_key, 0, scanners_shared_key.length);
            }
            if (aes_key != null) {
                aesKey = new SecretKeySpec(aes_key, algorithmType);
                dataCipher = Cipher.getInstance(aesCipherModeCBC);
                IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
                dataCipher.init(Cipher.DECRYPT_MODE, aesKey, ivParameterSpec);
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("Crypto: return failure");
        return false;
    }

    /**
     * shared_key is replaced before the try block, so it stays replaced even when a later step
     * fails and false is returned. The CBC encryption with NoPadding needs a key length that is a
     * multiple of 16, which holds for 128 and 256 bits.
     */
    public boolean setSharedKey() {
        shared_key = generateKey(keySize);
        try {
            keyCipher = null;
            keyCipher = Cipher.getInstance(aesCipherModeCBC);
            sharedKey = new SecretKeySpec(shared_key, algorithmType);
            byte[] iv = new byte[AES_BLOCK_SIZE];
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            //Initializing cipher for the new shared key
            keyCipher.init(Cipher.DECRYPT_MODE, sharedKey, ivParameterSpec);

            //Wrapping the key before storing in Keystore
            byte[] wrappedSharedKey = null;
            Cipher cipher = Cipher.getInstance(aesCipherModeCBC);
            accessKey = new SecretKeySpec(access_key, algorithmType);
            cipher.init( Cipher.ENCRYPT_MODE, accessKey, ivParameterSpec);
            wrappedSharedKey = cipher.doFinal(shared_key);

            if(wrappedSharedKey != null){
                // Encryptor keeps the GCM IV and cipher text from this call, and the constructor's
                // decrypt branch reads them back through its getters.
                encryptedSharedKey = encryptor.encryptData(KEY_STORE_ALIAS, wrappedSharedKey);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
