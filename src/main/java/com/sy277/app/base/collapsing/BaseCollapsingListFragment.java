/*
 * Base fragment for a screen with a collapsing header above a list. After the parent's initView it
 * looks up the swipe-refresh, app bar, toolbar and container views, then fills the toolbar, the
 * collapsing area and the list area with views or a child fragment that the subclass supplies. An
 * offset listener on the app bar controls whether swipe-to-refresh is enabled. It also computes a
 * white color whose alpha rises as the header collapses and passes it to onAppBarOffsetChanged;
 * app bar state changes go to onAppBarStateChanged. Refresh stays disabled unless a subclass
 * overrides canSwipeRefresh.
 */
package com.sy277.app.base.collapsing;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.bdtracker.AppBarStateChangeListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.newproject.R;

public abstract class BaseCollapsingListFragment<T extends AbsViewModel> extends BaseFragment<T> {

    //内容容器-上面容器
    protected FrameLayout topContainer;
    //下部容器
    protected FrameLayout bottomContainer;
    protected AppBarLayout appBarLayout;
    protected CollapsingToolbarLayout collapsingToolbar;
    protected FrameLayout collapsingContainer;
    protected Toolbar toolbar;
    //悬停布局容器
    protected FrameLayout appBarContainer;
    protected FrameLayout listContainer;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        // Runs after super.initView, so every field below is filled by the time initView returns,
        // which subclasses rely on.
        initViews();
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        /**
         * 设置下拉视图开始的偏移
         */
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);

        /**
         * 设置进度动画的颜色
         */
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Called with null during setup so the enabled state already follows canSwipeRefresh; a
        // subclass installs a real listener by calling setRefreshListener again.
        setRefreshListener(null);

        topContainer = findViewById(R.id.fl_list_top);
        bottomContainer = findViewById(R.id.fl_list_bottom);

        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsing);
        collapsingContainer = findViewById(R.id.fl_collapsing_layout);
        toolbar = findViewById(R.id.toolbar);
        appBarContainer = findViewById(R.id.fl_appbar_layout);
        listContainer = findViewById(R.id.fl_list);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the header is fully expanded and negative while it
                // collapses, so refresh can be enabled only when the header is fully open.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(canSwipeRefresh());
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

                //根据折叠比例计算白色的透明度
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                // With a range of 200 and an offset of -100, rate is 0.5 and alpha is round(127.5)
                // = 128, which is hex 80 and gives "#80FFFFFF". An alpha of 5 gives "5", which is
                // padded to "05". With a range of 0 and an offset of 0 the division yields NaN,
                // which rounds to 0 and gives a fully transparent color.
                float rate = Math.abs(verticalOffset) / (totalScrollRange);
                int alpha = Math.round(rate * 255);
                String alphaHex = Integer.toHexString(alpha).toUpperCase();
                alphaHex = alphaHex.length() == 1 ? "0" + alphaHex : alphaHex;
                String hex = "#" + alphaHex + "FFFFFF";
                try {
                    // If parsing fails, the error is only logged and onAppBarOffsetChanged is
                    // skipped for that offset.
                    int color = Color.parseColor(hex);
                    onAppBarOffsetChanged(verticalOffset, color);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                onAppBarStateChanged(state);
            }
        });

        // The toolbar and collapsing content are optional; a null from the subclass leaves that
        // container empty.
        View toolbarView = getToolbarView();
        if (toolbarView != null) {
            toolbar.addView(toolbarView);
        }

        View collapsingView = getCollapsingView();
        if (collapsingView != null) {
            collapsingContainer.addView(collapsingView);
        }

        setupListContent();
    }

    private void setupListContent() {
        // Either a child fragment is added into fl_list or a plain view is added to listContainer,
        // never both; a null from the chosen hook leaves the list area empty.
        if (useListFragment()) {
            if (getListFragment() != null) {
                // commit() schedules the transaction, so the fragment is attached later, not
                // before initView returns.
                getChildFragmentManager().beginTransaction().add(R.id.fl_list, getListFragment()).commit();
            }
        } else {
            View listView = getListView();
            if (listView != null) {
                listContainer.addView(listView);
            }
        }
    }

    protected void setToolbarVisibility(int visibility) {
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_collapsing_list;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    protected abstract View getCollapsingView();

    protected abstract View getToolbarView();

    protected abstract BaseListFragment getListFragment();

    protected abstract View getListView();

    protected boolean useListFragment() {
        return true;
    }

    protected void setRefreshListener(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // The enabled state is recomputed from canSwipeRefresh whenever a listener is set, and the
        // offset listener recomputes it again on scroll.
        swipeRefreshLayout.setEnabled(canSwipeRefresh());
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
    }

    protected void setRefreshing(boolean isRefresh) {
        swipeRefreshLayout.setRefreshing(isRefresh);
    }

    /**
     * The default of false keeps pull-to-refresh off entirely; override it to allow refresh while
     * the header is expanded.
     */
    protected boolean canSwipeRefresh() {
        return false;
    }

    /**
     * Hook that receives the raw offset and the white color computed from the collapse ratio; it
     * does nothing by default.
     */
    protected void onAppBarOffsetChanged(int verticalOffset, int color) {

    }

    protected void onAppBarStateChanged(AppBarStateChangeListener.State state) {

    }

}
