/*
 * Hosts a two-page ViewPager whose adapter builds MyGameListFragment for position 0 and
 * MyCouponListFragment for position 1. Two text tabs both switch pages and follow the current page
 * through styleTabs. The pager field lets getCurrentTab report the page from outside once initView
 * has run.
 */
package com.sy277.app.core.view.user.welfare;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

/**
 * "我的福利": the signed-in user's games (tab 1, the games played) and claimed coupons (tab 2,
 * "我的礼券"). newInstance(type) opens on tab type.
 */
public class GameWelfareFragment extends BaseFragment {
    private ViewPager pager;

    public static GameWelfareFragment newInstance(int type) {
        GameWelfareFragment fragment = new GameWelfareFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_welfare;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("我的福利");
        showSuccess();
        pager = findViewById(R.id.vp_welfare);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state; the other page is held at started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // A new fragment is built on each call; FragmentPagerAdapter only calls getItem
                // when no fragment for that position is already attached.
                return position == 0 ? new MyGameListFragment() : new MyCouponListFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                styleTabs(position);
            }
        });
        findViewById(R.id.tv_welfare_tab_1).setOnClickListener(v -> pager.setCurrentItem(0));
        findViewById(R.id.tv_welfare_tab_2).setOnClickListener(v -> pager.setCurrentItem(1));
        // type 2 opens the coupons page; 1, an absent argument or any other value opens the games
        // page.
        int type = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        int tab = type == 2 ? 1 : 0;
        pager.setCurrentItem(tab, false);
        // Called directly because starting on page 0 changes no page, so no onPageSelected call
        // would style the tabs.
        styleTabs(tab);
    }

    private void styleTabs(int selected) {
        // Both tabs are looked up on every call; the selected one gets #333333 in bold, the other
        // #666666 in the plain face.
        TextView[] tabs = {findViewById(R.id.tv_welfare_tab_1), findViewById(R.id.tv_welfare_tab_2)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == selected ? "#333333" : "#666666"));
            tabs[i].setTypeface(i == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /** The tab shown: 0 my games, 1 my coupons. */
    public int getCurrentTab() {
        // Returns -1 before initView has created the pager.
        return pager == null ? -1 : pager.getCurrentItem();
    }
}
