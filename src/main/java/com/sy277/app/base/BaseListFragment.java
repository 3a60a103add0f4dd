/*
 * Builds a paged, pull-to-refresh list page from three RecyclerView adapters joined in one
 * ConcatAdapter: fixed header views, the page's own item adapter, and a one-row footer. Pull to
 * refresh and refresh() both lead to onRefresh(). Scrolling down to near the last row leads to
 * onLoadMore(). The page's data arrives through the addData/showPage helpers, and finishRefresh()
 * closes either kind of load. Two flags decide when another page may be asked for: loadingMore on
 * the fragment and noMore on the footer. finishRefresh() and setNoMore() are what change them.
 */
package com.sy277.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list page: a SwipeRefreshLayout (pull to refresh, onRefresh) around a RecyclerView whose end
 * asks for the next page (onLoadMore), over the BaseRecyclerAdapter from createAdapter(). Header
 * views go above the items, and a footer row shows "loading" or "no more" below them.
 *
 * The list layout is fragment_base_list. A page layout that replaces it should hold the list body
 * (layout_base_list_body: srl_base_list around rv_base_list); without rv_base_list the body is
 * added to the content view.
 *
 * Names settled here once, in addition to BaseFragment's (see there):
 * - list set-up: initListLayout(), run by the base set-up; initList(), initListState() and
 *   initView() only make sure it has run.
 * - first load: a page that declares initData() loads there (BaseFragment). An initData() call on
 *   a page that does not declare it runs onRefresh(). A page that calls neither gets the retry
 *   hooks (onRetry, then onReload, onReloadData, onRetryLoad) at the lazy-init point.
 * - refresh switch: setRefreshEnabled and setPullRefreshEnabled are the same, with default
 *   isSwipeRefreshEnabled() (true); load-more switch: setLoadMoreEnabled and setLoadingMoreEnabled,
 *   with default isPagingEnabled() (true).
 * - end of list: setNoMoreData, setListNoMore, setNoMore and loadMoreLayout.setNoMore are the
 *   same; notifyNoMoreData() is setNoMore(true).
 * - done loading: finishRefresh, finishLoad, completeLoad, refreshAndLoadMoreComplete and
 *   finishRefreshAndLoadMore are the same.
 * - refresh from code: refresh, triggerRefresh, refreshData and reloadPage are the same.
 * - items: addData(Object), addItem, appendItem and addDataAndNotify; addData(List), addAllData
 *   and addItems; clearData and clearList; notifyData, notifyListChanged and notifyDataChanged.
 * - page size: getPageSize(), which defaults to getPageCount() (12).
 * onRefresh() is protected (a page overrides it as protected or public).
 */
public abstract class BaseListFragment<T extends AbsViewModel> extends BaseFragment<T> {
    /**
     * Each header row's view type is this base plus its position. Because view types are shared
     * across the ConcatAdapter, the page adapter's own types must stay below this range.
     */
    private static final int HEADER_TYPE_BASE = 10000;
    /**
     * The single view type of the footer row. It is kept apart from the header range for up to
     * 10000 header views.
     */
    private static final int FOOTER_TYPE = 20000;

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected BaseRecyclerAdapter adapter;
    /** The footer row; setNoMore(true) shows "no more". */
    protected LoadMoreFooter loadMoreLayout;
    /** The page a paged list asks for; -1 once an empty page has ended it (see showPage). */
    protected int listPage = 1;

    private final HeaderAdapter headers = new HeaderAdapter();
    /**
     * Set at the start of initListLayout(), so onInit() and the initList() aliases build the list
     * only once.
     */
    private boolean listReady;
    /**
     * Read by checkLoadMore() on every downward scroll. It starts from isPagingEnabled() and can
     * later be switched by setLoadMoreEnabled().
     */
    private boolean loadMoreEnabled = true;
    /**
     * True from the moment onLoadMore() is fired until finishRefresh(). While it is set, further
     * scrolling cannot fire onLoadMore() again, so a page must call finishRefresh() or one of its
     * aliases after every load, or paging stops.
     */
    private boolean loadingMore;

    protected abstract BaseRecyclerAdapter createAdapter();

    /**
     * Paging detects the end of the list only with a LinearLayoutManager (and its subclasses) or a
     * StaggeredGridLayoutManager. With any other manager, onLoadMore() is never called.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base_list;
    }

    /** The base set-up, then the list. */
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        if (!listReady) {
            initListLayout();
        }
    }

    /** Finds or adds the list views and sets the adapter, layout manager and listeners. */
    protected void initListLayout() {
        listReady = true;
        mRecyclerView = findViewById(R.id.rv_base_list);
        if (mRecyclerView == null) {
            View content = findViewById(getContentLayoutId());
            // When the content view is not a ViewGroup, the body is placed in fl_base_container
            // instead.
            ViewGroup target = content instanceof ViewGroup ? (ViewGroup) content : findViewById(R.id.fl_base_container);
            View body = LayoutInflater.from(getContext()).inflate(R.layout.layout_base_list_body, target, false);
            // Once the body is in the fragment's view tree, the findViewById for srl_base_list
            // below also finds the refresh layout that came with it.
            target.addView(body, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRecyclerView = body.findViewById(R.id.rv_base_list);
        }
        mSwipeRefreshLayout = findViewById(R.id.srl_base_list);

        mLayoutManager = createLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (isAddDivider()) {
            mRecyclerView.addItemDecoration(new DividerItemDecoration(_mActivity, DividerItemDecoration.VERTICAL));
        }
        adapter = createAdapter();
        loadMoreLayout = new LoadMoreFooter();
        // With no adapter, the RecyclerView gets none at all, so headers and the footer are not
        // shown either.
        if (adapter != null) {
            // Shared view types: the adapter's own types stay as it reports them (BaseRecyclerAdapter
            // picks holders by them); header and footer types are 10000 and above.
            ConcatAdapter.Config config = new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build();
            mRecyclerView.setAdapter(new ConcatAdapter(config, headers, adapter, loadMoreLayout));
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.color_main);
            // The view's switch is set from the overridable default here. setRefreshEnabled() can
            // change it later.
            mSwipeRefreshLayout.setEnabled(isSwipeRefreshEnabled());
            mSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        }
        loadMoreEnabled = isPagingEnabled();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll (dy > 0) checks for the end of the list. Layout passes
                // that report dy == 0 call neither hook.
                if (dy > 0) {
                    onListScrollDown();
                    checkLoadMore();
                } else if (dy < 0) {
                    onListScrollUp();
                }
            }
        });
    }

    public void initList() {
        if (!listReady && getView() != null) {
            initListLayout();
        }
    }

    public void initListState() {
        initList();
    }

    public void initView() {
        initList();
    }

    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    protected boolean isPagingEnabled() {
        return true;
    }

    protected boolean isAddDivider() {
        return false;
    }

    protected void onListScrollDown() {
    }

    protected void onListScrollUp() {
    }

    // ---------------------------------------------------------------- loading

    @Override
    protected void initData() {
        super.initData();
        // Falls back to onRefresh() only for a page without its own initData(), so a page that
        // loads there is not loaded twice.
        if (!declaredByPage("initData")) {
            onRefresh();
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Reached when no initData() call has run by lazy-init time.
        if (!isInitDataCalled()) {
            onRetry();
        }
    }

    /** Pull to refresh (and refresh()); pages load their first page here. */
    protected void onRefresh() {
        // A new first page may be longer than the old list, so the "no more" state of the footer
        // is cleared. listPage is not reset here; a page using showPage() sets it back to 1
        // itself.
        setNoMore(false);
        // A page that does not override onRefresh() loads nothing. Its spinner is stopped at once
        // so it does not stay showing.
        if (!declaredByPage("onRefresh")) {
            finishRefresh();
        }
    }

    /** The end of the list was reached; pages load their next page here. */
    public void onLoadMore() {
    }

    public int getPageSize() {
        return getPageCount();
    }

    public int getPageCount() {
        return 12;
    }

    private void checkLoadMore() {
        // Positions count header and footer rows as well as items, so an empty item adapter is
        // checked on its own to avoid paging an empty list.
        if (!loadMoreEnabled || loadingMore || loadMoreLayout == null || loadMoreLayout.noMore
                || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // A refresh in progress blocks paging, so page 1 and page 2 are never requested at the
        // same time.
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // Each staggered column reports its own last visible position. The largest one stands
            // for the end of the list.
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        // Fires when the last visible row is one of the final two of the whole concatenated list.
        // Example: 1 header + 12 items with no footer is 13 rows, so reaching position 11 (the
        // 11th item) triggers it.
        if (lm != null && last >= lm.getItemCount() - 2) {
            loadingMore = true;
            loadMoreLayout.setLoading(true);
            onLoadMore();
        }
    }

    /** Shows the refresh indicator and runs onRefresh(). */
    public void refresh() {
        if (mSwipeRefreshLayout != null) {
            // The indicator is set before onRefresh() runs, so checkLoadMore() sees isRefreshing()
            // and holds back paging until finishRefresh().
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onRefresh();
    }

    public void triggerRefresh() {
        refresh();
    }

    public void refreshData() {
        refresh();
    }

    /** Back to the top, then refresh(). */
    public void reloadPage() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
        refresh();
    }

    public void finishRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Ends a load-more as well as a refresh. This is the only place loadingMore is cleared,
        // which lets the next scroll ask for another page.
        loadingMore = false;
        if (loadMoreLayout != null) {
            loadMoreLayout.setLoading(false);
        }
    }

    public void finishLoad() {
        finishRefresh();
    }

    public void completeLoad() {
        finishRefresh();
    }

    public void refreshAndLoadMoreComplete() {
        finishRefresh();
    }

    public void finishRefreshAndLoadMore() {
        finishRefresh();
    }

    public void setRefreshEnabled(boolean enabled) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enabled);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        // Takes effect on the next downward scroll. It does not hide a footer that is already
        // showing.
        loadMoreEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setNoMore(boolean noMore) {
        if (loadMoreLayout != null) {
            loadMoreLayout.setNoMore(noMore);
        }
    }

    public void setNoMoreData(boolean noMore) {
        setNoMore(noMore);
    }

    public void setListNoMore(boolean noMore) {
        setNoMore(noMore);
    }

    public void notifyNoMoreData() {
        setNoMore(true);
    }

    /**
     * Shows page listPage's rows: page 1 starts again with head (if any); an empty page ends the
     * list (listPage -1, "no more"), on page 1 with emptyRow (if any).
     */
    protected void showPage(Object head, List<?> rows, Object emptyRow) {
        // listPage is never advanced here; the page increments it before asking for the next page.
        // Example: page 1 with 12 rows clears the list, adds head, then the 12 rows.
        if (listPage == 1) {
            clearData();
            addData(head);
        }
        // Example: on listPage 2, an empty or null rows ends paging with no empty row added. On
        // listPage 1 it leaves only head and emptyRow.
        if (rows != null && !rows.isEmpty()) {
            addAllData(rows);
        } else {
            if (listPage == 1) addData(emptyRow);
            // Setting listPage to -1, together with the footer's noMore, tells later code that no
            // page is left to load.
            listPage = -1;
            setNoMore(true);
        }
        notifyData();
    }

    // ---------------------------------------------------------------- items

    @SuppressWarnings("unchecked")
    public void addData(Object item) {
        // Null items are dropped. Adding does not notify the adapter, so callers follow with
        // notifyData(), as showPage() does.
        if (adapter != null && item != null) {
            adapter.addItem(item);
        }
    }

    /** Adds every item of list. */
    public void addData(List<?> list) {
        addAllData(list);
    }

    public void addItem(Object item) {
        addData(item);
    }

    public void appendItem(Object item) {
        addData(item);
    }

    public void addDataAndNotify(Object item) {
        addData(item);
    }

    @SuppressWarnings("unchecked")
    public void addAllData(List<?> list) {
        if (adapter != null && list != null && !list.isEmpty()) {
            // The adapter receives its own copy, so later changes to the caller's list do not
            // reach the shown rows.
            adapter.addItems(new ArrayList<>(list));
        }
    }

    public void addItems(List<?> list) {
        addAllData(list);
    }

    public void clearData() {
        if (adapter != null) {
            adapter.clearItems();
            // Clearing notifies at once, unlike adding.
            adapter.notifyDataSetChanged();
        }
    }

    public void clearList() {
        clearData();
    }

    public void notifyData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyListChanged() {
        notifyData();
    }

    public void notifyDataChanged() {
        notifyData();
    }

    /** A view above the items, full width. */
    public void addHeaderView(View view) {
        // Headers are only ever appended. Each keeps the view type of its position from then on.
        headers.add(view);
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(BaseRecyclerAdapter.ItemClickListener listener) {
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    // ---------------------------------------------------------------- header and footer rows

    private static final class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These are the header views themselves, in display order. Each row shows one of these
         * views, not a copy of it.
         */
        private final List<View> views = new ArrayList<>();

        void add(View view) {
            views.add(view);
            notifyItemInserted(views.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            // A distinct type per position lets onCreateViewHolder() recover which view to use.
            // Example: type 10002 maps back to views.get(2).
            return HEADER_TYPE_BASE + position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = views.get(viewType - HEADER_TYPE_BASE);
            // A view can have only one parent, so a header view still attached somewhere else is
            // detached before the RecyclerView takes it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Views without layout params span the full width and wrap their height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        /**
         * Nothing to bind, because each header row already is its fixed view.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }

    /** The footer row: "loading" while the next page loads, "no more" after the last page. */
    public static final class LoadMoreFooter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private boolean loading;
        private boolean noMore;

        public void setNoMore(boolean noMore) {
            this.noMore = noMore;
            // Reaching the end also ends any loading state, so the footer switches from "loading"
            // to "no more".
            if (noMore) {
                loading = false;
            }
            notifyDataSetChanged();
        }

        public boolean isNoMore() {
            return noMore;
        }

        void setLoading(boolean loading) {
            // Notifying only on an actual change avoids rebinding the footer on every
            // finishRefresh().
            if (this.loading != loading) {
                this.loading = loading;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemViewType(int position) {
            return FOOTER_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_base_list_footer, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView text = holder.itemView.findViewById(R.id.tv_base_list_footer);
            text.setText(noMore ? R.string.base_list_no_more : R.string.base_list_loading);
            // In a staggered grid, the footer row spans all columns instead of sitting in just
            // one.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }

        @Override
        public int getItemCount() {
            // The footer row exists only while loading or after the end. Otherwise the list ends
            // at its last item with no blank row.
            return loading || noMore ? 1 : 0;
        }
    }
}
