// Stand-in for the app's MVVM library module (com.mvvm, not served here): an event bus of LiveData
// keyed by any object; a post reaches every observer of that key.
package com.mvvm.event;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.ConcurrentHashMap;

public class LiveBus {
    private static final LiveBus DEFAULT = new LiveBus();
    private final ConcurrentHashMap<Object, MutableLiveData<Object>> bus = new ConcurrentHashMap<>();

    public static LiveBus getDefault() {
        return DEFAULT;
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> subscribe(Object eventKey) {
        return (MutableLiveData<T>) bus.computeIfAbsent(eventKey, k -> new MutableLiveData<>());
    }

    public <T> MutableLiveData<T> subscribe(Object eventKey, Class<T> type) {
        return subscribe(eventKey);
    }

    /** Posts from any thread; observers get it on the main thread. */
    public void postEvent(Object eventKey, Object value) {
        subscribe(eventKey).postValue(value);
    }
}
