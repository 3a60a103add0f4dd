// Stand-in for StateView (com.tqzhang.stateview), not served here: one page state (loading, empty,
// error) drawn from a layout over a page's content.
package com.tqzhang.stateview.stateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseStateControl {

    /** The layout this state shows. */
    protected abstract int onCreateView();

    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(onCreateView(), null);
    }
}
