/*
 * Forwards start-up to TrackerDispatcher.dispatchInit; nothing else is done here.
 */
package com.bytedance.bdtracker;

import com.sy277.app.App;

/** Start-up of the app's tracking: the tracker listeners get their init. */
public class TrackingInit {
    public static void init(App app) {
        TrackerDispatcher.getInstance().dispatchInit();
    }
}
