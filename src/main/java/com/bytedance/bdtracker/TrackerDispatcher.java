/*
 * Fans tracking calls out to a list of TrackerListener objects held by a lazily created singleton.
 * The list starts with one default listener from ListenerFactory.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

public class TrackerDispatcher {
    private List<TrackerListener> listeners;
    private static volatile TrackerDispatcher instance;

    private TrackerDispatcher() {
        listeners = new ArrayList<>();
        listeners.add(ListenerFactory.createDefault());
    }

    public static TrackerDispatcher getInstance() {
        if (instance == null) {
            synchronized (TrackerDispatcher.class) {
                if (instance == null) {
                    instance = new TrackerDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatchInit() {
        // Each dispatch method returns early on a null or empty list. Otherwise it calls every
        // listener in the order in which they were added.
        if(listeners == null || listeners.isEmpty()) return;
        for (TrackerListener one: listeners) {
            one.onInit();
        }
    }

    public void dispatchEvent(String eventName, String source) {
        if(listeners == null || listeners.isEmpty()) return;
        for (TrackerListener one: listeners) {
            one.onEvent(eventName, source);
        }
    }

    public void dispatchSingle(String name) {
        if(listeners == null || listeners.isEmpty()) return;
        for (TrackerListener one: listeners) {
            one.onSingle(name);
        }
    }
}
