// Stand-in for the app's API server: decrypting the app's request fields and checking their sign.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class WireCrypto {

    private WireCrypto() {
    }

    /** Unwraps the AES key with the private key, then decrypts the data field into its parameters. */
    static Map<String, String> decrypt(String data, String key, PrivateKey privateKey) throws Exception {
        if (data == null || key == null) throw new IllegalArgumentException("missing data or key");
        Base64.Decoder mime = Base64.getMimeDecoder();

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] aesKey = rsa.doFinal(mime.decode(mime.decode(key)));
        if (aesKey.length != 16) throw new IllegalArgumentException("bad key length");

        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey));
        String plain = new String(aes.doFinal(mime.decode(mime.decode(data))), StandardCharsets.UTF_8);

        Map<String, String> params = new TreeMap<>();
        for (String pair : plain.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(k, URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Lower-case hex MD5 of k1=v1&k2=v2... over all parameters but sign, in key order, raw values. */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
