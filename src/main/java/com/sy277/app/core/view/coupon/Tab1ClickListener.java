/*
 * Click handler for the first coupon tab. It moves the pager found under the stored root to page
 * 0, then marks the first tab as chosen through CouponFragment.setTabSelected.
 */
package com.sy277.app.core.view.coupon;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;
import com.sy277.app.newproject.R;

final class Tab1ClickListener implements View.OnClickListener {
    final View root;
    final CouponFragment fragment;

    Tab1ClickListener(View view, CouponFragment couponFragment) {
        this.root = view;
        this.fragment = couponFragment;
    }

    @Override
    public final void onClick(View view) {
        ViewPager viewPager = (ViewPager) this.root.findViewById(R.id.vp);
        // Throws when the root has no vp view, before setCurrentItem is reached.
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "vp");
        viewPager.setCurrentItem(0);
        CouponFragment.setTabSelected(this.fragment, true);
    }
}
