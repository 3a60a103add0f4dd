/*
 * Lists trade goods in pages and lets the user filter them by game and sort them by price. The
 * filter and sort state lives in fields (gameId, orderBy, scene, page, timeCursor). Reset and sort
 * clicks, pull-to-refresh, load-more and returned results change those fields and then call
 * fetchTradeList. fetchTradeList builds the request parameters from the fields and passes the
 * response to handleTradeList, which fills the adapter. The game filter comes from the newInstance
 * arguments or from a search page opened for result. That page answers through onActivityResult or
 * onFragmentResult, depending on how startForResult routed it.
 */
package com.sy277.app.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.ClickStats;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.transaction.TransactionSearchFragment;
import com.sy277.app.core.view.transaction.holder.TradeItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.newproject.R;

import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

public class DealTransactionMainFragment extends BaseFragment<TransactionViewModel>  implements View.OnClickListener {
    private XRecyclerView recyclerView;
    private TextView tabNew;
    private TextView tabScreening;
    private TextView tabScreeningPrice;
    private LinearLayout tabsLayout;

    /**
     * Price sort states. After the descending state, priceSortState briefly holds -1 so that the
     * next click wraps back to sortDefault (see onClick).
     */
    private final int sortDefault = 0;
    private final int sortPriceUp = 1;
    private final int sortPriceDown = 2;
    /**
     * Request codes matched in onActivityResult and onFragmentResult. 1350 opens the game search;
     * a result returned under either refresh code only causes a page-1 reload.
     */
    private final int requestSearch = 1350;
    BaseRecyclerAdapter adapter;
    private final int requestRefreshFirst = 1366;
    private final int requestRefreshSecond = 1382;
    /**
     * The page to fetch. 1 means a fresh list; -1 marks that a later page came back with no data,
     * which stops onLoadMore.
     */
    private int page = 1;
    /**
     * Items asked for per page, sent as pagecount.
     */
    private int pageCount = 12;
    /**
     * Sent as scene. It also sets the isSelled value stamped on each item in handleTradeList: 1
     * for normal, 2 for trends.
     */
    private String scene = "normal";
    /**
     * Empty for the default order, in which case fetchTradeList sends no orderby.
     */
    private String orderBy;
    private String gameId;
    /**
     * Stored from the msg of the page-1 response and sent as r_time only with pages after the
     * first.
     */
    private String timeCursor = "";

    /**
     * 游戏名称
     */
    private String gameName;
    private int priceSortState = sortDefault;
    private boolean isLoading = false;
    private RecyclerView listView = null;

    /**
     * The argument keys match those read in onInit. onInit applies the game filter only when both
     * values are non-empty.
     */
    public static DealTransactionMainFragment newInstance(String gameName, String gameId) {
        DealTransactionMainFragment fragment = new DealTransactionMainFragment();
        Bundle args = new Bundle();
        args.putString("gamename", gameName);
        args.putString("gameid", gameId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        if (getArguments() != null) {
            gameName = getArguments().getString("gamename");
            gameId = getArguments().getString("gameid");
        }
        // The views must be found before the recycler setup and the first fetch, because both use
        // recyclerView, the tabs and the adapter.
        initViews();
        initRecyclerView();
        loadInitialData();
    }

    private void initViews(){
        recyclerView = (XRecyclerView) findViewById(R.id.xrecyclerView);
        tabNew = (TextView) findViewById(R.id.tab_transaction_new);
        tabScreening = (TextView) findViewById(R.id.tab_transaction_screening);
        tabScreeningPrice = (TextView) findViewById(R.id.tab_transaction_screening_price);
        tabsLayout = (LinearLayout) findViewById(R.id.ll_transaction_tabs);

        tabNew.setOnClickListener(this);
        tabScreening.setOnClickListener(this);
        tabScreeningPrice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_transaction_new:
                resetFilters();
                break;
            case R.id.tab_transaction_screening:
                // The search page returns the chosen game under requestSearch, which
                // onActivityResult or onFragmentResult handles.
                startForResult(new TransactionSearchFragment(), requestSearch);
                ClickStats.getInstance().count(7, 102);
                break;
            case R.id.tab_transaction_screening_price:
                // Trace from 0: a click gives 1 (ascending, price_up); the next gives 2
                // (descending, price_down) and then sets the field to -1; the next gives 0
                // (default, no orderby). The icon call also sets page to 1, so the fetch starts a
                // fresh list.
                priceSortState = priceSortState + 1;
                updatePriceSortIcon(priceSortState);
                if (priceSortState >= 2) {
                    priceSortState = -1;
                }
                fetchTradeList();
                ClickStats.getInstance().count(7, 103);
                break;
            default:
                break;
        }
    }

    /**
     * Pull-to-refresh and refresh results keep the current filter and sort and reload only the
     * first page.
     */
    private void refreshData() {
        page = 1;
        fetchTradeList();
    }

    private void loadInitialData() {
        // Both values are needed. A name without an id, or an id without a name, falls back to the
        // unfiltered list.
        if (!TextUtils.isEmpty(gameName) && !TextUtils.isEmpty(gameId)) {
            applyGameFilter(gameName, gameId);
        } else {
            resetFilters();
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BaseRecyclerAdapter.Builder<>()
                .register(TradeGoodInfoVo.class, new TradeItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity))
                .build();
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                // A negative page means the last request found no more items, so no request is
                // made.
                if (page < 0) {
                    return;
                }
                // If this page fails, the error callback undoes the increment.
                page++;
                fetchTradeList();
            }
        });
        adapter.setOnItemClickListener((view, pos, data) -> onItemClick(view, pos, data));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While a finger drags the list, the tabs are left as they are. Otherwise,
                // scrolling toward later items (dy > 0) hides them and scrolling back (dy < 0)
                // shows them.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (dy > 0) {
                        hideTabs();
                    }
                    if (dy < 0) {
                        showTabs();
                    }
                }
            }
        });
    }

    private void hideTabs() {
        tabsLayout.setVisibility(View.GONE);
    }

    private void showTabs() {
        tabsLayout.setVisibility(View.VISIBLE);
    }

    private void onItemClick(View view, int position, Object data) {
        if (data != null && data instanceof TradeGoodInfoVo) {
            final TradeGoodInfoVo vo = (TradeGoodInfoVo) data;
            // The detail page opens through start, so it follows the same host routing as the
            // other pages.
            start(TransactionGoodDetailFragment.newInstance(vo.getGid(), vo.getGameid(),vo.getGoods_pic()));
        }
    }

    /**
     * Clears the game filter and price sort and reloads page 1. scene is restored to normal if it
     * was emptied.
     */
    private void resetFilters() {
        tabNew.setTextColor(ContextCompat.getColor(_mActivity, trecyclerview.com.mvvm.R.color.color_333333));
        tabScreening.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_007aff));
        tabScreening.setText("游戏筛选");
        tabScreening.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                _mActivity.getResources().getDrawable(R.mipmap.ic_arrow_right),
                null);
        page = 1;
        if (TextUtils.isEmpty(scene)) {
            scene = "normal";
        }
        // An empty gameId makes fetchTradeList leave out the gameid parameter.
        gameId = "";
        priceSortState = sortDefault;
        updatePriceSortIcon(sortDefault);
        fetchTradeList();
    }

    /**
     * gameName only labels the tab; gameId is what filters the request. A null id from a result
     * acts like no filter, because TextUtils.isEmpty treats null as empty.
     */
    private void applyGameFilter(String gameName, String gameId) {
        tabNew.setTextColor(ContextCompat.getColor(_mActivity, trecyclerview.com.mvvm.R.color.color_999999));
        tabScreening.setText(gameName);
        tabScreening.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                _mActivity.getResources().getDrawable(R.mipmap.ic_arrow_right),
                null);
        page = 1;
        this.gameId = gameId;
        // Choosing a game also clears any price sort.
        priceSortState = sortDefault;
        updatePriceSortIcon(sortDefault);
        fetchTradeList();
    }

    /**
     * Sets both the icon and orderBy for the given state; any other value, such as -1, changes
     * neither. page is set back to 1 in every case.
     */
    private void updatePriceSortIcon(int state) {
        switch (state) {
            case sortDefault:
                tabScreeningPrice.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        _mActivity.getResources().getDrawable(R.mipmap.ic_transaction_price_order),
                        null);
                orderBy = "";
                break;
            case sortPriceUp:
                tabScreeningPrice.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        _mActivity.getResources().getDrawable(R.mipmap.ic_transaction_price_order_up),
                        null);
                orderBy = "price_up";
                break;
            case sortPriceDown:
                tabScreeningPrice.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        _mActivity.getResources().getDrawable(R.mipmap.ic_transaction_price_order_down),
                        null);
                orderBy = "price_down";
                break;
        }
        page = 1;
    }

    /**
     * When the host is DealActivity, each page opens in its own FragmentHolderActivity. Inside a
     * parent SupportFragment, the page is pushed on the parent's stack; otherwise it goes on this
     * fragment's own stack.
     */
    @Override
    public void start(ISupportFragment toFragment) {
        if (_mActivity instanceof DealActivity) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, (SupportFragment) toFragment);
        } else if ((getParentFragment() != null) && (getParentFragment() instanceof SupportFragment)) {
            ((SupportFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Inside DealActivity the page opens in a separate FragmentHolderActivity, as in start; its
        // result comes back through onActivityResult.
        if (_mActivity instanceof DealActivity) {
            FragmentHolderActivity.startFragmentForResult(this, (SupportFragment) toFragment, requestCode);
        } else if ((getParentFragment() != null) && (getParentFragment() instanceof SupportFragment)) {
            ((SupportFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search result carries the game in Intent extras under the same keys that newInstance
        // uses.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestSearch) {
                applyGameFilter(data.getStringExtra("gamename"), data.getStringExtra("gameid"));
            } else if (requestCode == requestRefreshFirst || requestCode == requestRefreshSecond) {
                refreshData();
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Same handling as onActivityResult, for results delivered through the fragment stack as a
        // Bundle.
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestSearch) {
                applyGameFilter(data.getString("gamename"), data.getString("gameid"));
            } else if (requestCode == requestRefreshFirst || requestCode == requestRefreshSecond) {
                refreshData();
            }
        }
    }

    private void fetchTradeList() {
        // TreeMap keeps the parameter keys in sorted order.
        TreeMap<String, String> params = new TreeMap<>();
        params.clear();
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        if (!TextUtils.isEmpty(orderBy)) {
            params.put("orderby", orderBy);
        }
        if (!TextUtils.isEmpty(gameId)) {
            params.put("gameid", gameId);
        }
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        // A first page clears the no-more state of the list. r_time is added only for later pages,
        // and only once a first page has stored a cursor.
        if (page == 1) {
            recyclerView.setNoMore(false);
        } else {
            if (!TextUtils.isEmpty(timeCursor)) {
                params.put("r_time", timeCursor);
            }
        }
        if (viewModel != null) {
            viewModel.a(params, new DataCallback<TradeGoodInfoListVo>() {
                @Override
                public void a() {
                    super.a();
                    recyclerView.a();
                    recyclerView.c();
                }

                @Override
                public void a(String msg) {
                    super.a(msg);
                    // A failed later page is asked for again by the next load-more.
                    if (page > 1) {
                        page--;
                    }
                    showErrorView();
                }

                @Override
                public void a(TradeGoodInfoListVo vo) {
                    // initToolbar runs again on each successful response, before the list is
                    // filled.
                    initToolbar();
                    handleTradeList(vo);
                }
            });
        }
    }

    private void handleTradeList(TradeGoodInfoListVo vo) {
        if (vo != null) {
            if (vo.isStateOK()) {
                if (vo.getData() != null) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        adapter.clearItems();
                    }
                    // Each item is stamped with isSelled from scene before it is shown. Scenes
                    // other than normal and trends leave the value unchanged.
                    for (TradeGoodInfoVo data : vo.getData()) {
                        if (scene.equals("normal")) {
                            data.setIsSelled(1);
                        } else if (scene.equals("trends")) {
                            data.setIsSelled(2);
                        }
                    }
                    adapter.addItems(vo.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // A null data list on page 1 shows the empty placeholder. On a later page it
                    // appends the no-more row and sets page to -1, so onLoadMore stops.
                    if (page == 1) {
                        adapter.clearItems();
                        adapter.addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                    } else {
                        page = -1;
                        adapter.addItem(new NoMoreDataVo());
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.setNoMore(true);
                }
                // Example: page 1 returns msg M, which becomes timeCursor; the next load-more then
                // sends page=2 with r_time=M. The first page also scrolls the list back to the
                // top.
                if (page == 1) {
                    timeCursor = vo.getMsg();
                    recyclerView.smoothScrollToPosition(0);
                }
            } else {
                // A state that is not OK leaves the list unchanged and passes msg to ToastUtils.a.
                ToastUtils.a(vo.getMsg());
            }
        }
    }
    @Override
    public Object getErrorTarget() {
        return null;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_main_store_deal;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }

}
