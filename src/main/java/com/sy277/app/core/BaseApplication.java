/*
 * Keeps the running Application in a static field so that code can reach a Context statically.
 * mInstance is null until onCreate runs, so both getters return null when called earlier, and they
 * always return the same object.
 */
package com.sy277.app.core;

import android.app.Application;
import android.content.Context;

/**
 * The app's base Application: holds the process-wide instance that code without a Context of its own
 * reaches through mInstance, getContext() and getAppContext(). Set in every process, while App sets
 * its own instance in the main process only.
 */
public class BaseApplication extends Application {
    public static BaseApplication mInstance;

    public static Context getContext() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
