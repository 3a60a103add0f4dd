/*
 * onInit is the start-up hook; onEvent carries an event name and a source text, and onSingle
 * carries only a name.
 */
package com.bytedance.bdtracker;

/** One receiver of TrackerDispatcher's tracking calls. */
public interface TrackerListener {
    void onInit();

    void onEvent(String eventName, String source);

    void onSingle(String name);
}
