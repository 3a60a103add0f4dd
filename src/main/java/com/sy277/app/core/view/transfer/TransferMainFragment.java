package com.sy277.app.core.view.transfer;

import android.os.Bundle;
import android.widget.TextView;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

/** The "转游福利" page of the welfare menu: what it offers and how to apply. */
public class TransferMainFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_care_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("转游福利");
        TextView info = findViewById(R.id.tv_care_info);
        info.setText(R.string.string_transfer_info);
    }
}
