/*
 * Shows one fixed text: it reuses the fragment_care_info layout and puts the discount-strategy
 * string resource into its tv_care_info view, with no request and no view model.
 */
package com.sy277.app.core.view.strategy;

import android.os.Bundle;
import android.widget.TextView;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

/** The coupon page's second tab (省钱攻略): how to save with coupons, discounts and rebates. */
public class DiscountStrategyFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_care_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        TextView info = findViewById(R.id.tv_care_info);
        info.setText(R.string.string_discount_strategy_info);
    }
}
