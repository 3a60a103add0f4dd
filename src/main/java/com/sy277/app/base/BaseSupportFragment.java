/*
 * Gives fragment pages typed view lookups over their root view and a typed subscription to the
 * LiveBus event bus. findView and getViewById both go through findViewById, which reads getView(),
 * so all three return null until the view has been created.
 */
package com.sy277.app.base;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.mvvm.event.LiveBus;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The part of BaseFragment that does not depend on its view-model type: the generic lookups. They
 * live in this non-generic class so that pages extending BaseFragment raw (without a type
 * argument) keep their generic signatures (a raw type erases its own class's generic methods).
 */
public abstract class BaseSupportFragment extends SupportFragment {

    /** The view with id in the page, typed as the caller needs; null when absent or before the view exists. */
    public <V extends View> V findViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    public <V extends View> V findView(int id) {
        return findViewById(id);
    }

    public <V extends View> V getViewById(int id) {
        return findViewById(id);
    }

    /**
     * Asks the default LiveBus for the LiveData of eventKey, typed by type.
     */
    protected <X> LiveData<X> getLiveData(Object eventKey, Class<X> type) {
        return LiveBus.getDefault().subscribe(eventKey, type);
    }
}
