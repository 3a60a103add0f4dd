/*
 * Shows a static page in the fragment_care_info layout: initView sets the title and puts
 * string_rebate_info into the tv_care_info view. Nothing is requested, so the page always shows
 * the same text.
 */
package com.sy277.app.core.view.rebate;

import android.os.Bundle;
import android.widget.TextView;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

/** The "返利申请" page of the welfare menu: what it offers and how to apply. */
public class RebateMainFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_care_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("返利申请");
        TextView info = findViewById(R.id.tv_care_info);
        // Passing a resource id makes the view load the text itself, in the current language.
        info.setText(R.string.string_rebate_info);
    }
}
