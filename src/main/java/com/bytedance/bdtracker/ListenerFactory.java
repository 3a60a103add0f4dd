/*
 * Builds a TrackerListener that only logs through Logger.debug, so it writes nothing while no log
 * adapter has been added.
 */
package com.bytedance.bdtracker;

public class ListenerFactory {
    /** The default tracking listener writes each call to the app's log. */
    public static TrackerListener createDefault() {
        // Each call makes a new anonymous listener; none is shared.
        return new TrackerListener() {
            @Override
            public void onInit() {
                Logger.debug("tracker init");
            }

            @Override
            public void onEvent(String eventName, String source) {
                Logger.debug("tracker event " + eventName + " from " + source);
            }

            @Override
            public void onSingle(String name) {
                Logger.debug("tracker " + name);
            }
        };
    }
}
