package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Click statistics: count(page, event) counts one click on a page's element (page 1..4 the home tabs,
 * 7 the trading home). Events are kept in memory; the app sends them nowhere.
 */
public class ClickStats {
    private static final ClickStats INSTANCE = new ClickStats();
    private final List<int[]> events = Collections.synchronizedList(new ArrayList<>());

    public static ClickStats getInstance() {
        return INSTANCE;
    }

    public void count(int page, int event) {
        events.add(new int[]{page, event});
        Logger.debug("stat page " + page + " event " + event);
    }

    /** The events counted so far, each {page, event}, oldest first. */
    public List<int[]> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
