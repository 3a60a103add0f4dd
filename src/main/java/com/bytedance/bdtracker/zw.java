package com.bytedance.bdtracker;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A file cache of strings: a(ctx) the app's, a(dir) one in a folder; a(key, value) stores, a(key) reads (null when absent). */
public class zw {
    private final File dir;

    private zw(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static zw a(Context context) {
        return new zw(new File(context.getCacheDir(), "ACache"));
    }

    public static zw a(File dir) {
        return new zw(dir);
    }

    private File file(String key) {
        return new File(dir, HashUtils.hash(key));
    }

    public void a(String key, String value) {
        try {
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String a(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
