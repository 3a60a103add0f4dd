/*
 * Shows the trading usage instructions page: getLayoutId supplies the
 * fragment_transaction_instructions layout, and onInit, after the base setup, sets up the toolbar
 * and titles it 使用说明 (usage instructions).
 */
package com.sy277.app.appstore;

import android.os.Bundle;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

public class DealTransactionInstructionsFragment extends BaseFragment {
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        initToolbar();
        setTitle("使用说明");
    }

    @Override
    public Object getErrorTarget() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_instructions;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }
}
