/*
 * Pairs an int code that never changes with a payload that can be replaced; the one-argument
 * constructor leaves the payload null.
 */
package com.bytedance.bdtracker;

/**
 * An EventBus event (EventCenter): a() the event code, c() the payload (null when none). Every
 * BaseFragment receives it in onEvent(EventCenter).
 */
public class EventCenter<T> {
    private final int code;
    /**
     * Not final, so a(T) can replace the payload after construction.
     */
    private T data;

    public EventCenter(int code) {
        this(code, null);
    }

    public EventCenter(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int a() {
        return code;
    }

    public T c() {
        return data;
    }

    public void a(T data) {
        this.data = data;
    }
}
