/*
 * A stateless singleton that turns app moments into dispatcher calls. Coming to the foreground
 * becomes the single call "resume". A registration becomes the event "register", with uid and
 * username joined by a colon as its source, such as "42:user1".
 */
package com.bytedance.bdtracker;

/** The app's tracking calls, handed to the tracker listeners: the app came to the front, a user registered. */
public class Tracking {
    private static final Tracking INSTANCE = new Tracking();

    public static Tracking getInstance() {
        return INSTANCE;
    }

    public void onAppForeground() {
        TrackerDispatcher.getInstance().dispatchSingle("resume");
    }

    public void onRegister(String uid, String username) {
        TrackerDispatcher.getInstance().dispatchEvent("register", uid + ":" + username);
    }
}
