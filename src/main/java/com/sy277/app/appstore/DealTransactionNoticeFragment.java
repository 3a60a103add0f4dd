/*
 * Shows the trading notice page from the fragment_transaction_notice layout. onInit styles the
 * toolbar with the title 交易须知 (trading notice), white title text and a white back icon, then hides
 * the toolbar.
 */
package com.sy277.app.appstore;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.allen.library.R;
import com.sy277.app.base.BaseFragment;

public class DealTransactionNoticeFragment extends BaseFragment {
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initToolbar();
        setTitle("交易须知");
        setTitleColor(ContextCompat.getColor(_mActivity, R.color.white));
        setNavigationIcon(com.sy277.app.newproject.R.mipmap.ic_actionbar_back_white);
        // The title and icon settings above stay on the toolbar but are not visible while it is
        // gone.
        setToolbarVisibility(View.GONE);
    }

    @Override
    public Object getErrorTarget() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return com.sy277.app.newproject.R.layout.fragment_transaction_notice;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }
}
