package com.bytedance.bdtracker;

import android.app.Application;

/** Holds the Application for the view-model layer, handed over at start. */
public class ls {
    private static final ls INSTANCE = new ls();
    private Application application;

    public static ls a() {
        return INSTANCE;
    }

    public void a(Application application) {
        this.application = application;
    }
}
