/*
 * Base for game list pages: it sets up a vertical list and sends the first load, pull refresh and
 * reload to the subclass's requestData, and load-more to loadMore. A scroll listener on the list
 * shows or hides a floating action button according to how far the list has scrolled, and reports
 * the scroll direction to onListScrollDown and onListScrollUp. Tapping the button opens the game
 * search screen and records a ClickStats count chosen by listType. listType, pageIndex and
 * pageSize are protected, so subclasses can change them.
 */
package com.sy277.app.core.view.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.bytedance.bdtracker.EventCenter;
import com.bytedance.bdtracker.ClickStats;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.adapter.ListAdapterBuilder;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameSearchFragment;
import com.sy277.app.newproject.R;

public abstract class AbsMainGameListFragment<T extends AbsViewModel> extends BaseListFragment<T> {

    private LinearLayoutManager layoutManager;

    private ImageView actionButton;

    /**
     * Values 1 to 4 select the ClickStats call made when the action button is clicked; other values make
     * none.
     */
    protected int listType;
    /**
     * A negative pageIndex stops onLoadMore before loadMore is called. Zero and above let it
     * through.
     */
    protected int pageIndex = 1;
    /**
     * Returned by getPageCount: 20 unless a subclass changes it.
     */
    protected int pageSize = 20;

    @Override
    public int getPageCount() {
        return pageSize;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // This fragment is stored under both tag_fragment and tag_sub_fragment, so holders that
        // read either key get this page.
        return ListAdapterBuilder.getInstance()
                .newAdapter(_mActivity)
                .putExtra(R.id.tag_fragment, this)
                .putExtra(R.id.tag_sub_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Kept in a field because the scroll listener passes it to updateActionButtonVisibility.
        layoutManager = new LinearLayoutManager(_mActivity);
        return layoutManager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        actionButton = (ImageView) findView(R.id.iv_list_action_1);
        actionButton.setOnClickListener(this::onActionButtonClick);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Visibility is worked out again on every scroll callback, so the button follows
                // the list as it moves.
                updateActionButtonVisibility(layoutManager, actionButton);

                int scrollState = recyclerView.getScrollState();
                // dy above 0 scrolls toward later items and below 0 toward earlier ones. A dy of
                // 0, as in a layout pass, calls neither hook.
                if (dy > 0) {
                    onListScrollDown();
                }

                if (dy < 0) {
                    onListScrollUp();
                }
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private void onActionButtonClick(View view) {
        // The search screen opens for every listType; only the ClickStats call below depends on it.
        FragmentHolderActivity.startFragmentInActivity(_mActivity, new GameSearchFragment());
        switch (listType) {
            case 1:
                ClickStats.getInstance().count(1, 13);
                break;
            case 2:
                ClickStats.getInstance().count(2, 32);
                break;
            case 3:
                ClickStats.getInstance().count(3, 50);
                break;
            case 4:
                ClickStats.getInstance().count(4, 64);
                break;
            default:
                break;
        }
    }

    /**
     * The button shows once the first visible position is past 1. Otherwise it shows once the
     * first item's top has scrolled above the threshold. With DisplayUtils.getScreenWidth returning 3.0 the threshold is
     * 174: a top of -200 shows the button, and a top of -100 hides it.
     */
    protected void updateActionButtonVisibility(LinearLayoutManager layoutManager, ImageView actionButton) {
        if (layoutManager == null) return;

        // On an empty list this is RecyclerView.NO_POSITION (-1). findViewByPosition then returns
        // null, and the button keeps its current visibility.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int maxScrollHeight = (int) (DisplayUtils.getScreenWidth(_mActivity) * 58.0f);
        if (firstVisibleItemPosition > 1) {
            actionButton.setVisibility(View.VISIBLE);
            return;
        }

        View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleItemView != null) {
            int firstVisibleItemViewTop = firstVisibleItemView.getTop();
            // An equal value counts as scrolled past: with a threshold of 174, a top of -174 gives
            // 174 > 174, which is false, so the button shows.
            if (maxScrollHeight > (0 - firstVisibleItemViewTop)) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The first load, pull refresh and reload each call requestData after the base handling, so a
     * subclass puts its request code in one place.
     */
    @Override
    protected void initData() {
        super.initData();
        //请求数据
        requestData();
    }

    //请求数据
    protected abstract void requestData();

    @Override
    public void onRefresh() {
        super.onRefresh();
        requestData();
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        requestData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (pageIndex < 0) return;

        //加载更多
        loadMore();
    }

    //加载更多数据
    protected abstract void loadMore();

    @Override
    public void onEvent(EventCenter event) {
        super.onEvent(event);
        // Only event code 20040 triggers refreshData. Any other code gets only the base handling.
        if (event.a() == 20040) {
            refreshData();
        }
    }

    public int getListType() {
        return listType;
    }
}
