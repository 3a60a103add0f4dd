/*
 * One eager, process-wide instance holds Closeables in registration order and closes them in that
 * order. register and release share the instance's lock, and exitApp releases before finishing the
 * activities.
 */
package com.sy277.app.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/** Resources registered while the app runs, closed together when it terminates. */
public class ResourceReleaser {
    private static final ResourceReleaser INSTANCE = new ResourceReleaser();
    private final List<Closeable> resources = new ArrayList<>();

    public static ResourceReleaser getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Closeable resource) {
        resources.add(resource);
    }

    public synchronized void release() {
        for (Closeable resource : resources) {
            try {
                // A close that fails is printed and skipped, so the remaining resources are still
                // closed.
                resource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After clearing, a second release closes nothing again.
        resources.clear();
    }

    /** Leaves the app: releases what is registered and ends every activity of the task. */
    public void exitApp() {
        release();
        Activity top = ActivityUtils.getTopActivity();
        if (top != null) {
            // With no top activity the resources are still released, but no activity is finished.
            top.finishAffinity();
        }
    }
}
