/*
 * Wraps one private SharedPreferences file chosen by name. Every write goes through apply, which
 * returns at once and saves in the background.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. The short names are the ones most callers use: a(key, value)
 * stores, b(key) reads an int (0 when absent), b(key, default) reads with a default, c(key) tells
 * whether the key is stored.
 */
public class KeyValueStore {
    private final SharedPreferences prefs;

    public KeyValueStore(Context context, String name) {
        // MODE_PRIVATE limits the file to this app, and the same name opens the same data from any
        // context.
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // null when the key is absent.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void a(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void a(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int b(String key) {
        // A stored 0 and an absent key both give 0; c(key) tells them apart.
        return prefs.getInt(key, 0);
    }

    public int b(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public boolean b(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean c(String key) {
        return prefs.contains(key);
    }
}
