/*
 * Supplies the coupon pager's two pages: position 0 creates a CouponListFragment and every other
 * position a DiscountStrategyFragment. The host fragment is stored but not used by these methods.
 */
package com.sy277.app.core.view.coupon;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sy277.app.core.view.strategy.DiscountStrategyFragment;

public final class CouponPagerAdapter extends FragmentPagerAdapter {
    final CouponFragment fragment;

    @Override
    public int getCount() {
        return 2;
    }

    CouponPagerAdapter(FragmentManager fragmentManager, int i, CouponFragment couponFragment) {
        super(fragmentManager, i);
        this.fragment = couponFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter asks for an item only when it
        // holds no fragment for that position.
        return position == 0 ? new CouponListFragment() : new DiscountStrategyFragment();
    }
}
