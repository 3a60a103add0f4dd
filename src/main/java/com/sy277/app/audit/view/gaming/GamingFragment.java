/*
 * Shows the fragment_gaming layout, with ll_content_layout from another package's R class as its
 * content area. It has no request type, because createEmpty returns null. When its view is
 * destroyed, the map held in cache is cleared if one is set.
 */
package com.sy277.app.audit.view.gaming;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

import java.util.HashMap;

public final class GamingFragment extends BaseFragment<GamingViewModel> {
    private HashMap cache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gaming;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public Object getRequestType() {
        return this.createEmpty();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public Void createEmpty() {
        return null;
    }

    public void clearCache() {
        HashMap cache = this.cache;
        if (cache != null) {
            cache.clear();
        }
    }
}
