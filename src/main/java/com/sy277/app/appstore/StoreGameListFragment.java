/*
 * Fragment that gives the base class the shared store layout and a content container id taken from
 * another package's R class, returns null as its state event key, and empties its view cache once
 * the base view teardown has run.
 */
package com.sy277.app.appstore;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

import java.util.HashMap;

public final class StoreGameListFragment extends BaseFragment<StoreViewModel> {
    private HashMap viewCache;

    @Override
    public Object getStateEventKey() {
        return createViewModel();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_store_base;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public Void createViewModel() {
        return null;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
