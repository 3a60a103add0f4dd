/*
 * Encrypts text with AES in CBC mode with PKCS5 padding through one shared instance and returns
 * the ciphertext as Base64Encoder text without line breaks. setKey replaces the key and the IV
 * together, so every later encrypt call uses the new pair.
 */
package com.bytedance.bdtracker;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    private String key = "AES_KEY_16_CHARS";
    private String iv = "AES_KEY_16_CHARS";

    private static String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private AesCipher() {
    }

    private static AesCipher cachedInstance = null;

    private static AesCipher INSTANCE = new AesCipher();

    public static AesCipher getInstance() {
        return INSTANCE;
    }

    public void setKey(String key) {
        // A null key, or one not exactly 16 characters long, is ignored silently, and the previous
        // key and IV stay in use.
        if (key != null && key.length() == 16) {
            this.key = key;
            this.iv = key;
        }

    }

    public String encrypt(String str) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");

        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(str.getBytes("utf-8"));

        byte[] data = Base64Encoder.encodeDefault(encrypted);
        return new String(data);
    }


}
