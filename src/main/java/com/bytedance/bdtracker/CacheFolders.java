/*
 * Walks a cache folder recursively to add up file sizes or to delete its contents. It also formats
 * a byte count in 1024-based units. A missing folder counts as size 0 and as already cleared.
 */
package com.bytedance.bdtracker;

import java.io.File;
import java.util.Locale;

/** Cache folder helpers: a folder's size in bytes, that size as text, emptying it. */
public class CacheFolders {

    /** The total size of the files under {@code dir} (0 when it is missing). */
    public static long sizeOf(File dir) {
        if (dir == null || !dir.exists()) return 0;
        // A plain file counts its own length, which ends the recursion at the leaves.
        if (dir.isFile()) return dir.length();
        long size = 0;
        // listFiles returns null when the folder cannot be listed, and such a folder adds 0.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    /** A size as the settings row shows it: under 1 KB "0K", then K, M or G with two decimals. */
    public static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        if (kb < 1) return "0K";
        double mb = kb / 1024;
        // For example, 1,572,864 bytes is 1536 KB, or 1.5 MB, so it shows as "1.50M". 500 bytes
        // show as "0K", and Locale.US keeps the decimal point a dot.
        if (mb < 1) return String.format(Locale.US, "%.2fK", kb);
        double gb = mb / 1024;
        if (gb < 1) return String.format(Locale.US, "%.2fM", mb);
        return String.format(Locale.US, "%.2fG", gb);
    }

    /** Deletes everything under {@code dir}; true when nothing is left behind. */
    public static boolean clear(File dir) {
        if (dir == null || !dir.exists()) return true;
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A folder is emptied before its own delete, since File.delete fails on a folder
                // that is not empty. dir itself is kept.
                if (child.isDirectory()) ok &= clear(child);
                // &= carries on after a failure, so one stuck file does not stop the rest, but the
                // method then returns false.
                ok &= child.delete();
            }
        }
        return ok;
    }
}
