/*
 * Encrypts a string with an RSA public key given as Base64 text of an X.509 key. It returns the
 * ciphertext as Base64Codec text, or null on any failure.
 */
package com.bytedance.bdtracker;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    private static PublicKey parsePublicKey(String str) throws NoSuchAlgorithmException, Exception {

        //利用Base64对数据进行解码
        byte[] data = Base64Codec.decode(str);
        X509EncodedKeySpec x509Spec = new X509EncodedKeySpec(data);
        //利用JDK中方法进行公钥生成的实例
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey key = kf.generatePublic(x509Spec);
        return key;
    }

    public static String rsaEncrypt(String str, String key) {
        try {
            PublicKey publicKey = parsePublicKey(key);

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, for example
            // 245 bytes for a 2048-bit key; longer UTF-8 text throws and ends in null.
            byte[] result = cipher.doFinal(str.getBytes("UTF-8"));
            String res = new String(Base64Codec.encodeToString(result));
            return res;
        } catch (Exception e) {

        }
        return null;
    }
}
