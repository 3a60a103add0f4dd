package com.bytedance.bdtracker;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A file cache of strings: a(ctx) the app's, a(dir) one in a folder; a(key, value) stores, a(key) reads (null when absent). */
public class FileCache {
    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static FileCache a(Context context) {
        return new FileCache(new File(context.getCacheDir(), "ACache"));
    }

    public static FileCache a(File dir) {
        return new FileCache(dir);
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
