package com.bytedance.bdtracker;

/** The app's tracking calls, handed to the tracker listeners: b() the app came to the front, a(uid, username) a user registered. */
public class Tracking {
    private static final Tracking INSTANCE = new Tracking();

    public static Tracking getInstance() {
        return INSTANCE;
    }

    public void b() {
        TrackerDispatcher.getInstance().dispatchSingle("resume");
    }

    public void a(String uid, String username) {
        TrackerDispatcher.getInstance().dispatchEvent("register", uid + ":" + username);
    }
}
