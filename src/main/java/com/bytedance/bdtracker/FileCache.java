/*
 * Stores strings as files in one folder, one file per key, named by the MD5 of the key so that any
 * key string makes a valid file name. The folder is created when the cache object is built. put
 * and get swallow I/O errors instead of throwing.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A file cache of strings: of(ctx) the app's, of(dir) one in a folder; put(key, value) stores, get(key) reads (null when absent). */
public class FileCache {
    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
        // The mkdirs result is ignored; a folder that can't be made only shows up later as failed
        // writes.
        dir.mkdirs();
    }

    public static FileCache of(Context context) {
        return new FileCache(new File(context.getCacheDir(), "ACache"));
    }

    public static FileCache of(File dir) {
        return new FileCache(dir);
    }

    private File file(String key) {
        // Two keys share a file only if their MD5 digests match.
        return new File(dir, HashUtils.hash(key));
    }

    public void put(String key, String value) {
        try {
            // Overwrites any earlier value stored under the same key.
            Files.write(file(key).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error returns the same null as a missing key.
            return null;
        }
    }
}
