/*
 * Turns the bar's raw offsets into three states and fires the abstract callback only when the
 * state differs from the last one reported.
 */
package com.bytedance.bdtracker;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An AppBarLayout offset listener that reports when the bar becomes fully expanded, fully collapsed
 * or sits in between: onStateChanged(bar, state) once per change of state.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in between reports nothing, while a first offset of 0
     * reports EXPANDED.
     */
    private State state = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State now;
        if (verticalOffset == 0) {
            now = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            now = State.COLLAPSED;
        } else {
            now = State.IDLE;
        }
        if (now != state) {
            state = now;
            onStateChanged(appBarLayout, now);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
