/*
 * Turns the collapsing-list base into a screen whose list area is a ViewPager of fragments, with a
 * tab indicator placed in the app bar container. Because useListFragment returns false, the
 * parent's setup calls getListView during super.initView, which builds the ViewPager and stores
 * it. This initView then adds the indicator layout and creates the title and fragment lists. A
 * subclass must call setupViewPager only after initView, since it needs viewPager, pagerIndicator
 * and titles to be set.
 */
package com.sy277.app.base.collapsing;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.adapter.DynamicFragmentPagerAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseCollapsingViewPagerFragment<T extends AbsViewModel> extends BaseCollapsingListFragment<T> {
    protected ViewPager viewPager;
    protected DynamicFragmentPagerAdapter pagerAdapter;
    protected DynamicPagerIndicator pagerIndicator;
    protected DynamicPagerIndicator indicatorBottom;
    protected FrameLayout indicatorLayout;
    protected List<BaseFragment> fragments;
    protected List<String> titles;

    @Override
    public void initView(Bundle bundle) {
        // viewPager is already assigned when this returns, because the parent's setup calls
        // getListView.
        super.initView(bundle);
        appBarContainer.addView(createIndicatorLayout());
        // Read after createIndicatorLayout so that an override of getPagerIndicator can pick a
        // different indicator; the default is the one from the inflated layout.
        pagerIndicator = getPagerIndicator();
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    protected View getListView() {
        return createViewPager();
    }

    @Override
    protected boolean useListFragment() {
        return false;
    }

    @Override
    protected BaseListFragment getListFragment() {
        return null;
    }

    protected View createIndicatorLayout() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_indicator_common, null);
        indicatorLayout = view.findViewById(R.id.fl_indicator_layout);
        View lineView = new View(_mActivity);
        lineView.setBackgroundColor(ContextCompat.getColor(_mActivity, trecyclerview.com.mvvm.R.color.line_color));
        // The divider is 1 * density pixels high, cut to an int, and sits at the bottom of the
        // indicator layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (1 * density));
        layoutParams.gravity = Gravity.BOTTOM;
        lineView.setLayoutParams(layoutParams);
        indicatorLayout.addView(lineView);
        indicatorBottom = view.findViewById(R.id.dynamic_pager_indicator);
        return view;
    }

    /**
     * 获取与ViewPager绑定的指示器
     */
    protected DynamicPagerIndicator getPagerIndicator() {
        return indicatorBottom;
    }

    private ViewPager createViewPager() {
        ViewPager viewPager = new ViewPager(_mActivity);
        // The ViewPager is built in code, so it gets its id here rather than from a layout.
        viewPager.setId(R.id.mViewPager);
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.viewPager = viewPager;
        return viewPager;
    }

    protected void setupViewPager() {
        titles.addAll(Arrays.asList(getTitles()));
        pagerAdapter = new DynamicFragmentPagerAdapter(getChildFragmentManager(), getFragments(), getTitles());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the number of titles, so pages stay alive once created; with 4 titles,
        // 4 pages on each side of the current one are kept.
        viewPager.setOffscreenPageLimit(titles.size());
        pagerIndicator.setViewPager(viewPager);
    }

    protected abstract List<Fragment> getFragments();

    protected abstract String[] getTitles();
}
