/*
 * Holds one process-wide SQLiteOpenHelper, created by the first init call. Later calls return
 * early, whatever name they pass. The schema is version 1 with empty create and upgrade hooks.
 */
package com.sy277.sdk.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sy277.app.App;

/** The SDK's local database, opened once the storage permission is granted. */
public class DbHelper {
    private static final DbHelper INSTANCE = new DbHelper();
    private SQLiteOpenHelper helper;

    public static DbHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String name) {
        if (helper != null) return;
        helper = new SQLiteOpenHelper(App.getAppContext(), name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opens the database right away rather than on first use, so the file is created during
        // init.
        helper.getWritableDatabase();
    }
}
