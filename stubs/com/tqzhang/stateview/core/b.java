// Stand-in for StateView's LoadState (com.tqzhang.stateview.core), not served here, under the short
// names the app calls: b.a is the builder (a(state) registers a state, a(Class) sets the default state,
// c() builds and installs the result as the app-wide default, which b.a() returns).
package com.tqzhang.stateview.core;

import com.tqzhang.stateview.stateview.BaseStateControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class b {
    private static volatile b defaultState;
    private final List<BaseStateControl> states;
    private final Class<? extends BaseStateControl> defaultCallback;

    private b(List<BaseStateControl> states, Class<? extends BaseStateControl> defaultCallback) {
        this.states = Collections.unmodifiableList(states);
        this.defaultCallback = defaultCallback;
    }

    public static b a() {
        return defaultState;
    }

    public List<BaseStateControl> getStates() {
        return states;
    }

    public Class<? extends BaseStateControl> getDefaultCallback() {
        return defaultCallback;
    }

    public static class a {
        private final List<BaseStateControl> states = new ArrayList<>();
        private Class<? extends BaseStateControl> defaultCallback;

        public a a(BaseStateControl state) {
            states.add(state);
            return this;
        }

        public a a(Class<? extends BaseStateControl> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        public b c() {
            defaultState = new b(new ArrayList<>(states), defaultCallback);
            return defaultState;
        }
    }
}
