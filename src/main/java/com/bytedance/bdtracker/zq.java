package com.bytedance.bdtracker;

/** The app's tracking calls, handed to the tracker listeners: b() the app came to the front, a(uid, username) a user registered. */
public class zq {
    private static final zq INSTANCE = new zq();

    public static zq a() {
        return INSTANCE;
    }

    public void b() {
        TrackerDispatcher.getInstance().dispatchSingle("resume");
    }

    public void a(String uid, String username) {
        TrackerDispatcher.getInstance().dispatchEvent("register", uid + ":" + username);
    }
}
