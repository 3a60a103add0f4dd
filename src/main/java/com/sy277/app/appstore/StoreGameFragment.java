/*
 * Store-side fragment that supplies the base class with its layout, its content container id and a
 * null state key, and clears its view cache when its view is destroyed. A static companion object
 * hands out game pages by delegating to the audit home's game fragment, so callers get an
 * AuditGameMainFragment rather than an instance of this class.
 */
package com.sy277.app.appstore;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.sy277.app.audit.view.game.AuditGameMainFragment;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

import java.util.HashMap;

public final class StoreGameFragment extends BaseFragment<StoreViewModel> {
    public static final Companion companion = new Companion(null);
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument exists only to reach the private constructor, and the static
         * companion field passes null for it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** The game page of pageType (1 BT, 2 discount, 3 H5, 4 single-player): the audit home's game page. */
        public final BaseFragment newInstance(int pageType, boolean hasTitle) {
            return AuditGameMainFragment.newInstance(pageType, hasTitle);
        }
    }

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
