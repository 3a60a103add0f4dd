/*
 * Hosts a two-tab pager of IntegralListFragment pages titled income and expense, created with
 * types 1 and 2. getTitles and getFragments must list their entries in the same order so each
 * title labels its page. initView sets the title and shows the content before building the pager.
 */
package com.sy277.app.core.view.community.integral;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 */
public class IntegralDetailFragment extends BaseViewPagerFragment {

    @Override
    protected boolean shouldShowStatusBar() {
        return true;
    }

    @Override
    public Object getExtraParam() {
        return null;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"收入","支出"};
    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(IntegralListFragment.newInstance(1));
        fragmentList.add(IntegralListFragment.newInstance(2));
        return fragmentList;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("积分明细");
        showSuccess();
        setupViewPager();
    }
}
