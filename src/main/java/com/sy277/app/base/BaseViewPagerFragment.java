package com.sy277.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.LoadingState;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.adapter.DynamicFragmentPagerAdapter;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base for fragments that show titled pages in a ViewPager, with a DynamicPagerIndicator above
 * them.
 */
public abstract class BaseViewPagerFragment<T extends AbsViewModel> extends BaseFragment<T> {
    protected ViewPager viewPager;
    protected DynamicFragmentPagerAdapter pagerAdapter;

    protected DynamicPagerIndicator indicator;
    protected FrameLayout indicatorLayout;
    private View indicatorLine;
    private FrameLayout dynamicContainer;
    private LinearLayout rootView;

    protected List<BaseFragment> fragments;
    protected List<String> titles;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        stateController.a(LoadingState.class);

        dynamicContainer = findViewById(R.id.ll_dynamic_pager);
        indicatorLine = findViewById(R.id.indicator_line);

        // Create custom indicator view
        View indicatorView = createIndicatorView();
        dynamicContainer.addView(indicatorView);

        indicator = getIndicator();

        viewPager = getViewById(R.id.view_pager);
        rootView = getViewById(R.id.ll_rootview);

        if (shouldShowStatusBar()) {
            View statusBarView = LayoutInflater.from(_mActivity)
                    .inflate(R.layout.layout_status_bar, null);
            // Index 0 places the status bar view above every other child of the root.
            rootView.addView(statusBarView, 0);

            if (shouldInitStatusBar()){
                initStatusBar(true);
            }
        }

        // The lists start empty on each initView. Call setupViewPager only after initView has run.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_viewpager;
    }

    @Override
    public int getContentLayoutId() {
        return R.id.content_layout;
    }

    /**
     * Create indicator view. Subclass can override this method to customize indicator
     * @return indicator view
     */
    protected View createIndicatorView() {
        View view = LayoutInflater.from(_mActivity).inflate(R.layout.layout_indicator_common, null);
        indicatorLayout = view.findViewById(R.id.fl_indicator_layout);
        indicator = view.findViewById(R.id.dynamic_pager_indicator);
        return view;
    }

    /**
     * Get indicator view. Subclass can override this method to return custom indicator
     * @return indicator view
     */
    protected DynamicPagerIndicator getIndicator() {
        return indicator;
    }

    /**
     * Check if status bar should be shown. Subclass can override this method to customize status bar
     * @return true if status bar should be shown, false otherwise
     */
    protected boolean shouldShowStatusBar() {
        return false;
    }

    /**
     * Setup ViewPager with titles and fragments
     */
    protected void setupViewPager() {
        // Titles are appended, not replaced, so calling this twice doubles the list and the
        // offscreen limit. getTitles() is called twice and should return the same titles each
        // time.
        titles.addAll(Arrays.asList(getTitles()));
        pagerAdapter = new DynamicFragmentPagerAdapter(
                getChildFragmentManager(), getFragments(), getTitles());
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive once created. For example, 4
        // titles give a limit of 4.
        viewPager.setOffscreenPageLimit(titles.size());
        indicator.setViewPager(viewPager);
    }

    /**
     * Set indicator line visibility
     * @param visibility visibility flag
     */
    protected void setIndicatorLineVisibility(int visibility) {
        indicatorLine.setVisibility(visibility);
    }

    /**
     * Get fragments for ViewPager. Subclass must implement this method
     * @return list of fragments
     */
    protected abstract List<Fragment> getFragments();

    /**
     * Get titles for ViewPager. Subclass must implement this method
     * @return array of titles
     */
    protected abstract String[] getTitles();
}
