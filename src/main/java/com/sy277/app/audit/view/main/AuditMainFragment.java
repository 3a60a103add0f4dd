/*
 * Builds the audit main pager from module codes read from its arguments, with one tab and one page
 * per code. initView filters the codes before calling super.initView. It then styles the tab
 * indicator, adds an account icon and a support icon to the indicator layout, and asks the view
 * model to load data. getTitles and getFragments map the same codes in the same order.
 * getFragments keeps the page list in pageFragments, where selectGameTab and onFragmentResult look
 * pages up.
 */
package com.sy277.app.audit.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.audit.view.game.AuditGameMainFragment;
import com.sy277.app.audit.view.login.AuditLoginActivity;
import com.sy277.app.audit.view.news.AuditNewsListFragment;
import com.sy277.app.audit.view.server.AuditServerPagerFragment;
import com.sy277.app.audit.view.transaction.AuditTransactionMainFragment;
import com.sy277.app.audit.view.user.AuditUserMainFragment;
import com.sy277.app.audit.vm.main.AuditMainViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseViewPagerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import trecyclerview.com.mvvm.R;

public class AuditMainFragment extends BaseViewPagerFragment<AuditMainViewModel> {
    /**
     * Filtered module codes, or null when no arguments were set.
     */
    private String[] modules;
    /**
     * Pages in tab order, replaced on each getFragments call and null before the first one.
     */
    List<Fragment> pageFragments;

    public static AuditMainFragment newInstance(String[] indexModuleArrays) {
        AuditMainFragment fragment = new AuditMainFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("index_module", indexModuleArrays);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 是否显示StatusBar
     */
    @Override
    protected boolean shouldShowStatusBar() {
        return true;
    }

    @Override
    public Object getStateEventKey() {
        return LiveBusKeys.KEY_AUDIT_MAIN;
    }

    @Override
    public void initView(Bundle bundle) {
        if (getArguments() != null) {
            this.modules = getArguments().getStringArray("index_module");
        }
        // Only codes "1" to "9" have a page; the others are dropped so titles and pages stay paired.
        if (this.modules != null) {
            // retainAll keeps order and duplicates: {"2","x","2","9"} becomes {"2","2","9"}, which
            // gives two game-circle tabs.
            List<String> known = new ArrayList<>(Arrays.asList(this.modules));
            known.retainAll(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"));
            this.modules = known.toArray(new String[0]);
        }
        // The codes are final before super.initView runs, so anything it builds from getTitles or
        // getFragments uses the filtered list.
        super.initView(bundle);
        setIndicatorLineVisibility(View.GONE);
        showSuccess();
        applyTabStyle();
        addToolbarIcons();
        setupViewPager();
        refreshData();
    }

    private void refreshData() {
        if (viewModel != null) {
            viewModel.loadData();
        }
    }

    private void applyTabStyle() {
        if (indicator != null) {
            int colorUnselected = androidx.core.content.ContextCompat.getColor(_mActivity, R.color.color_999999);
            int colorSelected = androidx.core.content.ContextCompat.getColor(_mActivity, com.sy277.app.newproject.R.color.color_main);
            indicator.indicatorMode = 3;
            indicator.normalTextColor = colorUnselected;
            indicator.selectedTextColor = colorSelected;
            indicator.indicatorColor = colorSelected;
            indicator.underlineColor = colorUnselected;
            // Sizes are dp values scaled by density. At density 2.0 the indicator is 6 px high and
            // 40 px wide, the selected text is 40, the normal text 36, and the corner radius 4.
            indicator.indicatorHeight = (int) (3 * density);
            indicator.indicatorWidth = (int) (20 * density);
            indicator.selectedTextSize = 20 * density;
            indicator.normalTextSize = 18 * density;
            indicator.indicatorCornerRadius = 2f * density;
            indicator.tabPadding = (int) (5 * density);
            // Only the top gets padding, 5 dp scaled by density.
            indicator.setPadding(0, (int) (5 * density), 0, 0);
            indicator.applyStyle();
        }
    }

    private void addToolbarIcons() {
        if (indicatorLayout != null) {
            ImageView accountBtn = new ImageView(_mActivity);
            accountBtn.setImageResource(com.sy277.app.newproject.R.mipmap.ic_audit_account);
            FrameLayout.LayoutParams accountParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each icon gets a 12 dp margin on every side. The account icon sets only vertical
            // centring, so it sits at the layout's start edge, while the support icon adds RIGHT
            // to sit at the other end.
            int margin = (int) (12 * density);
            accountParams.setMargins(margin, margin, margin, margin);
            accountParams.gravity = Gravity.CENTER_VERTICAL;
            accountBtn.setLayoutParams(accountParams);
            accountBtn.setOnClickListener(this::onAccountClick);
            indicatorLayout.addView(accountBtn);

            ImageView kefuBtn = new ImageView(_mActivity);
            kefuBtn.setImageResource(com.sy277.app.newproject.R.mipmap.ic_audit_kefu);
            FrameLayout.LayoutParams kefuParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int kefuMargin = (int) (12 * density);
            kefuParams.setMargins(kefuMargin, kefuMargin, kefuMargin, kefuMargin);
            kefuParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            kefuBtn.setLayoutParams(kefuParams);
            // onKefuClick uses no instance state, so it is referenced as a static method.
            kefuBtn.setOnClickListener(AuditMainFragment::onKefuClick);
            indicatorLayout.addView(kefuBtn);
        }
    }

    private void onAccountClick(View view) {
        // When UserInfoModel.getInstance().isLogin() holds, the user page opens on this stack. Otherwise the login activity
        // is launched.
        if (UserInfoModel.getInstance().isLogin()) {
            start(new AuditUserMainFragment());
        } else {
            startActivity(new Intent(_mActivity, AuditLoginActivity.class));
        }
    }

    private static void onKefuClick(View view) {
        // A fixed message string is passed to ToastUtils.a; nothing else happens on this click.
        ToastUtils.a("客服忙,请稍后再来!");
    }

    @Override
    protected String[] getTitles() {
        // Codes map to titles by position and must match getFragments code for code. Example:
        // modules {"1","3"} gives 首页, 交易 here and the recommended and transaction pages there.
        // initView has dropped unrecognised codes, so the two lists stay in step.
        if (this.modules == null) {
            // With no codes the pager gets no titles, matching the empty list that getFragments
            // returns in that case.
            return new String[0];
        } else {
            String[] titles = new String[this.modules.length];
            for (int i = 0; i < this.modules.length; i++) {
                String module = this.modules[i];
                if ("1".equals(module)) {
                    titles[i] = "首页";
                } else if ("2".equals(module)) {
                    titles[i] = "游戏圈";
                } else if ("3".equals(module)) {
                    titles[i] = "交易";
                } else if ("4".equals(module)) {
                    titles[i] = "新服";
                } else if ("5".equals(module)) {
                    titles[i] = "BT";
                } else if ("6".equals(module)) {
                    titles[i] = "折扣";
                } else if ("7".equals(module)) {
                    titles[i] = "H5";
                } else if ("8".equals(module)) {
                    titles[i] = "单机";
                } else if ("9".equals(module)) {
                    titles[i] = "攻略";
                }
            }
            return titles;
        }
    }

    @Override
    protected List<Fragment> getFragments() {
        // A new list and new page instances are made on each call, replacing the earlier ones held
        // in pageFragments.
        this.pageFragments = new ArrayList<>();
        if (this.modules != null) {
            for (int i = 0; i < this.modules.length; i++) {
                String module = this.modules[i];
                if ("1".equals(module)) {
                    this.pageFragments.add(new AuditRecommendedListFragment());
                } else if ("2".equals(module)) {
                    this.pageFragments.add(new AuditGameListFragment());
                } else if ("3".equals(module)) {
                    this.pageFragments.add(new AuditTransactionMainFragment());
                } else if ("4".equals(module)) {
                    // Code 4 uses AuditServerPagerFragment with argument 1. Codes 5 to 8 share
                    // AuditGameMainFragment and differ only in its first argument, 1 to 4, each
                    // with false as the second.
                    this.pageFragments.add(AuditServerPagerFragment.newInstance(1));
                } else if ("5".equals(module)) {
                    this.pageFragments.add(AuditGameMainFragment.newInstance(1, false));
                } else if ("6".equals(module)) {
                    this.pageFragments.add(AuditGameMainFragment.newInstance(2, false));
                } else if ("7".equals(module)) {
                    this.pageFragments.add(AuditGameMainFragment.newInstance(3, false));
                } else if ("8".equals(module)) {
                    this.pageFragments.add(AuditGameMainFragment.newInstance(4, false));
                } else if ("9".equals(module)) {
                    this.pageFragments.add(new AuditNewsListFragment());
                }
            }
        }
        return this.pageFragments;
    }

    public void selectGameTab() {
        // Before the pager exists there is nothing to switch, so the call does nothing.
        if (null != this.viewPager) {
            // The game tab is found by instance in pageFragments. When module "2" is absent,
            // indexOf gives -1 and the current page is left unchanged.
            AuditGameListFragment fragment = this.findChildFragment(AuditGameListFragment.class);
            if (null != this.pageFragments) {
                int position = this.pageFragments.indexOf(fragment);
                if (position != -1) {
                    this.viewPager.setCurrentItem(position);
                }
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (null != this.pageFragments) {
            // Results go to every page that is a BaseFragment, in tab order; other pages are
            // skipped. Nothing happens before getFragments has filled pageFragments.
            for (Fragment fragment : this.pageFragments) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onFragmentResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
