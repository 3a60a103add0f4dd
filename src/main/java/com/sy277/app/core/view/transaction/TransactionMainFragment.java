package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.widget.TextView;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

/** The "账号交易" page of the welfare menu: what it offers and how to apply. */
public class TransactionMainFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_care_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("账号交易");
        TextView info = findViewById(R.id.tv_care_info);
        info.setText(R.string.string_transaction_info);
    }
}
