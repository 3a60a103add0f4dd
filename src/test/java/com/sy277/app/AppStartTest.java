/*
 * Checks what App start-up leaves behind: the secret key, the singleton instance, a stored uuid
 * with its hash, the AES key that request encoding uses, and QR bitmap creation. startedApp is
 * shared with the other test classes, and each test calls it first so the worker-thread set-up has
 * progressed far enough.
 */
package com.sy277.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;


import com.bytedance.bdtracker.AesCipher;
import com.bytedance.bdtracker.Base64Codec;
import com.bytedance.bdtracker.HashUtils;
import com.bytedance.bdtracker.QrCodeUtils;
import com.bytedance.bdtracker.RequestParamBuilder;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(AppTestRunner.class)
public class AppStartTest {

    /** App.onCreate runs its set-up on a worker thread; waits for it to reach the key. */
    public static App startedApp() throws InterruptedException {
        App app = (App) RuntimeEnvironment.getApplication();
        // Polls up to 200 times every 25ms, about 5 seconds. On timeout it still returns the app,
        // and the caller's assertions report the missing key.
        for (int i = 0; i < 200 && app.getSecretKey() == null; i++) {
            Thread.sleep(25);
        }
        return app;
    }

    @Test
    public void startSetsTheSecretKeyAndStoresTheUuidPair() throws Exception {
        App app = startedApp();
        assertNotNull(app.getSecretKey());
        assertTrue(App.getInstance() == app);
        // the pair is stored after the key, later in the same set-up
        for (int i = 0; i < 200 && MMKV.defaultMMKV().decodeString("277sy_uuid_id") == null; i++) {
            Thread.sleep(25);
        }
        String uuid = MMKV.defaultMMKV().decodeString("277sy_uuid");
        assertNotNull(uuid);
        // The stored id must equal HashUtils.hash of the stored uuid.
        assertEquals(HashUtils.hash(uuid), MMKV.defaultMMKV().decodeString("277sy_uuid_id"));
    }

    @Test
    public void requestDecryptsBackToItsParametersWithTheKeyAppSet() throws Exception {
        startedApp();
        // The key is read by reflection from the AesCipher instance. Its 16 characters serve below
        // as both the AES-128 key and the CBC IV.
        java.lang.reflect.Field keyField = AesCipher.class.getDeclaredField("key");
        keyField.setAccessible(true);
        String key = (String) keyField.get(AesCipher.getInstance());
        assertEquals(16, key.length());

        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_code");
        params.put("mobile", "13800000000");
        String data = new RequestParamBuilder().buildEncodedParams(params);

        // The request data is Base64 inside Base64: the outer decode gives text, and decoding that
        // text again gives the cipher bytes.
        String once = new String(Base64Codec.decode(data), StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes()));
        String plain = new String(cipher.doFinal(Base64Codec.decode(once)), StandardCharsets.UTF_8);

        TreeMap<String, String> decoded = new TreeMap<>();
        // The plain text is a query string: each pair is split at its first '=' and its value is
        // URL-decoded.
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            decoded.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        assertEquals("get_code", decoded.get("api"));
        assertEquals("13800000000", decoded.get("mobile"));
        // Besides the caller's two parameters, the builder adds appid (3) and a sign.
        assertEquals("3", decoded.get("appid"));
        assertNotNull(decoded.get("sign"));
    }

    @Test
    public void qrCodeIsABitmapAndEmptyTextGivesNone() throws Exception {
        App app = startedApp();
        Bitmap bitmap = QrCodeUtils.createQrCodeBitmap(app, "https://example.org/game/1", 300, 300);
        assertNotNull(bitmap);
        assertTrue(bitmap.getWidth() > 0);
        // Empty text gives null, not a bitmap.
        assertNull(QrCodeUtils.createQrCodeBitmap(app, "", 300, 300));
    }
}
