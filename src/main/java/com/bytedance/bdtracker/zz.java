package com.bytedance.bdtracker;

import com.sy277.app.App;

import java.io.File;

/** The app's folders: c() where downloads go. */
public class zz {
    private static final zz INSTANCE = new zz();

    public static zz a() {
        return INSTANCE;
    }

    public File c() {
        File root = App.getAppContext().getExternalFilesDir(null);
        File dir = new File(root != null ? root : App.getAppContext().getFilesDir(), "download");
        dir.mkdirs();
        return dir;
    }
}
