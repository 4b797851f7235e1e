package com.zebra.scannercontrol.fipssupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.RFC5649WrapEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {
    private static final byte[] IV = "scanner-iv-16byt".getBytes();

    @Test
    public void keyWrapSelfTestPassesTheRfc5649VectorAndRejectsAnotherCipherText() {
        String kek = "5840df6e29b02af1ab493b705bf16ea1ae8338f4dcc176a8";
        String key = "c37b7e6492584340bed12207808941155068f738";
        assertEquals(Crypto.keyUnwrapSuccess + Crypto.keyUnwrapSuccessWithDecryptDataMatched,
                Crypto.wrapAndUnwrap(kek, key, "138bdeaa9b8fa7fc61f97742e72248ee5ae6ae5360d1ae6a5f54f373fa543b6a"));
        assertEquals(Crypto.keyUnwrapFailed + Crypto.keyUnwrapFailedWithCipherMisMatch,
                Crypto.wrapAndUnwrap(kek, key, "afbeb0f07dfbf5419200f2ccb50bb24f"));
    }

    @Test
    public void scannerKeyWrappedWithTheDefaultKeyDecryptsMultiPacketData() throws Exception {
        AndroidKeyStoreStandIn.install();
        Crypto crypto = new Crypto(256);
        byte[] scannerKey = "scanner aes key!".getBytes();
        assertTrue(crypto.setKeyInfo(wrap(new byte[32], scannerKey), IV));
        // two packets: 3072 cipher bytes (3070 data + 2 pad), then 20 data + 12 pad, chained in one CBC stream
        byte[] first = new byte[3070], second = "the second packet...".getBytes();
        Arrays.fill(first, (byte) 'a');
        byte[] data = crypto.decryptData(encrypt(scannerKey, join(padded(first), padded(second))));
        assertArrayEquals(join(first, second), data);
        assertEquals(Utils.formatByteArray(scannerKey), crypto.getAESKey());
    }

    @Test
    public void newSharedKeyIsStoredInTheKeyStoreAndUnwrapsTheScannersKey() throws Exception {
        AndroidKeyStoreStandIn.install();
        Crypto crypto = new Crypto(256);
        assertTrue(crypto.setSharedKey());
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        assertTrue(store.containsAlias("Key_Store_Alias"));

        // the scanner gets the shared key wrapped with the default key, and wraps its own key with it
        byte[] shared = unwrap(new byte[32], crypto.getSharedKeyEncrypted());
        assertEquals("Application shared key: " + Utils.formatByteArray(shared), crypto.getSharedKey());
        byte[] scannerKey = "another aes key!".getBytes();
        assertTrue(crypto.setKeyInfo(wrap(shared, scannerKey), IV));
        assertArrayEquals("hello".getBytes(), crypto.decryptData(encrypt(scannerKey, padded("hello".getBytes()))));
        assertEquals(Utils.formatByteArray(shared), crypto.getScannerSharedKey());
    }

    private static byte[] wrap(byte[] kek, byte[] key) {
        RFC5649WrapEngine engine = new RFC5649WrapEngine(new AESEngine());
        engine.init(true, new KeyParameter(kek));
        return engine.wrap(key, 0, key.length);
    }

    private static byte[] unwrap(byte[] kek, byte[] wrapped) throws Exception {
        RFC5649WrapEngine engine = new RFC5649WrapEngine(new AESEngine());
        engine.init(false, new KeyParameter(kek));
        return engine.unwrap(wrapped, 0, wrapped.length);
    }

    /** Pads to whole AES blocks, the last byte giving the pad length. */
    private static byte[] padded(byte[] text) {
        int pad = 16 - text.length % 16;
        byte[] out = Arrays.copyOf(text, text.length + pad);
        out[out.length - 1] = (byte) pad;
        return out;
    }

    private static byte[] encrypt(byte[] key, byte[] text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(text);
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
