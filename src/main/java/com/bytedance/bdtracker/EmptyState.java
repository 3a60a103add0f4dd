/*
 * A stateview state control whose only work is to name the layout inflated when a page has no
 * content.
 */
package com.bytedance.bdtracker;

import com.sy277.app.newproject.R;
import com.tqzhang.stateview.stateview.BaseStateControl;

/** Page state: the page has nothing to show. */
public class EmptyState extends BaseStateControl {
    @Override
    protected int onCreateView() {
        return R.layout.layout_state_empty;
    }
}
