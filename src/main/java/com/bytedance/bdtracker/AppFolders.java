/*
 * Resolves the app's folders and creates them on each call. Downloads go under app-specific
 * external storage, with internal storage as the fallback. The theme folder always sits in
 * internal storage of the context given.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.sy277.app.App;

import java.io.File;

/** The app's folders: where downloads go, and where the server theme is kept. */
public class AppFolders {
    private static final AppFolders INSTANCE = new AppFolders();

    public static AppFolders getInstance() {
        return INSTANCE;
    }

    public File downloadDir() {
        File root = App.getAppContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and then the
        // download folder goes under getFilesDir instead.
        File dir = new File(root != null ? root : App.getAppContext().getFilesDir(), "download");
        // The result of mkdirs is not checked, so the path comes back whether or not the folder
        // could be made.
        dir.mkdirs();
        return dir;
    }

    public static File themeDir(Context context) {
        File dir = new File(context.getFilesDir(), "app_style");
        dir.mkdirs();
        return dir;
    }
}
