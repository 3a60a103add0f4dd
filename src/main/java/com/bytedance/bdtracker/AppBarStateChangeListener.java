package com.bytedance.bdtracker;

import com.google.android.material.appbar.AppBarLayout;

/**
 * An AppBarLayout offset listener that reports when the bar becomes fully expanded, fully collapsed
 * or sits in between (AppBarStateChangeListener): a(bar, state) once per change of state.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum a {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private a state = a.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        a now;
        if (verticalOffset == 0) {
            now = a.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            now = a.COLLAPSED;
        } else {
            now = a.IDLE;
        }
        if (now != state) {
            state = now;
            a(appBarLayout, now);
        }
    }

    public abstract void a(AppBarLayout appBarLayout, a state);
}
