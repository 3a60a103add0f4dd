package com.bytedance.bdtracker;

public class ListenerFactory {
    /** The default tracking listener writes each call to the app's log. */
    public static TrackerListener createDefault() {
        return new TrackerListener() {
            @Override
            public void onInit() {
                me_2.b("tracker init");
            }

            @Override
            public void onEvent(String eventName, String source) {
                me_2.b("tracker event " + eventName + " from " + source);
            }

            @Override
            public void onSingle(String name) {
                me_2.b("tracker " + name);
            }
        };
    }
}
