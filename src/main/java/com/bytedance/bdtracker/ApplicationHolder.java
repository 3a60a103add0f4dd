/*
 * A single shared instance keeps the Application passed to setApplication. Before that call the
 * field is null, and each later call replaces it.
 */
package com.bytedance.bdtracker;

import android.app.Application;

/** Holds the Application for the view-model layer, handed over at start. */
public class ApplicationHolder {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();
    private Application application;

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
