/*
 * Holds the promotion channel read from the manifest and signs request parameters. init() must run
 * once, with MMKV ready, before the getters are used; until then they all return the empty string.
 * Signing sorts the parameters by key through TreeMap, joins them as key=value pairs and passes
 * that text to HashUtils.hash.
 */
package com.bytedance.bdtracker;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sy277.app.App;
import com.tencent.mmkv.MMKV;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing and the promotion channel (tgid). The tgid is the manifest's TGID meta-data; the old
 * tgid is the one recorded at the install's first start, kept when a later build carries another.
 */
public class SignUtils {
    private static final String KEY_OLD_TGID = "OLD_TGID";
    private static String tgid = "";
    private static String oldTgid = "";

    /** Reads the channel once at start; needs MMKV. */
    public static void init() {
        tgid = readTgid();
        // Only a start with no stored value writes it. The stored tgid therefore stays the first
        // one ever seen, even after a later build changes the manifest.
        if (!MMKV.defaultMMKV().contains(KEY_OLD_TGID)) {
            MMKV.defaultMMKV().putString(KEY_OLD_TGID, tgid);
        }
        // Example: the first install carries TGID 100 and a later build carries 200. After init in
        // the later build, tgid is 200 and oldTgid stays 100.
        oldTgid = MMKV.defaultMMKV().getString(KEY_OLD_TGID, tgid);
    }

    private static String readTgid() {
        try {
            ApplicationInfo info = App.getAppContext().getPackageManager()
                    .getApplicationInfo(App.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get("TGID");
            // A missing meta-data bundle or key gives "". A non-string value, such as a number, is
            // turned into its text.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getTgid() {
        return tgid;
    }

    public static String getOldTgid() {
        return oldTgid;
    }

    public static String getChannel() {
        return tgid;
    }

    /** key=value pairs in key order, joined by '&'. */
    public static String toParamString(TreeMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) builder.append('&');
            // A null value is written as an empty value, so {a=1, b=null} gives "a=1&b=".
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    /** The MD5 of the parameters (without sign) in key order. */
    public static String getSign(TreeMap<String, String> params) {
        // The map is copied so the caller's map keeps its sign entry. The hash is taken without
        // it: {b=2, sign=x, a=1} hashes the text "a=1&b=2".
        TreeMap<String, String> signed = new TreeMap<>(params);
        signed.remove("sign");
        return HashUtils.hash(toParamString(signed));
    }
}
