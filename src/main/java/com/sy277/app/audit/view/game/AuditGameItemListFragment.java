/*
 * Paged list of games matching a fixed set of search parameters, opened with a title, an optional
 * description and a parameter map carried in the arguments. initFragment restores these values.
 * Refresh and retry reset to page 1, while load-more advances the page. Each path calls loadData,
 * which merges the stored parameters with the paging values and calls the view model's
 * searchGames. The first page replaces the list and puts the description header on top; later
 * pages append. Tapping a game row opens its detail screen.
 */
package com.sy277.app.audit.view.game;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.game.AuditGameCollectionHeaderVo;
import com.sy277.app.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.audit.view.game.holder.AuditGameCollectionHeaderItemHolder;
import com.sy277.app.audit.view.game.holder.GameItemHolder;
import com.sy277.app.audit.vm.game.AuditGameViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.newproject.R;

import java.util.TreeMap;

public class AuditGameItemListFragment extends BaseListFragment<AuditGameViewModel> {


    public static AuditGameItemListFragment newInstance(String title, TreeMap<String, String> params) {
        return newInstance(title, null, params);
    }

    public static AuditGameItemListFragment newInstance(String title, String description, TreeMap<String, String> params) {
        AuditGameItemListFragment fragment = new AuditGameItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title_name", title);
        // Empty descriptions and null maps are left out of the bundle, so initFragment reads them
        // back as null: no header is shown and no extra parameters are sent.
        if (!TextUtils.isEmpty(description)) {
            bundle.putString("description", description);
        }
        if (params != null) {
            bundle.putSerializable("params", params);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object getPageKey() {
        return LiveBusKeys.KEY_AUDIT_GAME_ITEM_LIST;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditGameCollectionHeaderVo.class, new AuditGameCollectionHeaderItemHolder(_mActivity))
                .register(AuditGameItemListVo.DataBean.class, new GameItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    private String title;
    private String description;
    private TreeMap<String, String> params;
    /**
     * Current page, starting at 1. It is set to -1 once a later page returns no data, which makes
     * onLoadMore stop fetching until a refresh or retry resets it.
     */
    private int page = 1;

    /**
     * Sent as pagecount with every request and reported through getPageSize.
     */
    private int pageSize = 12;

    @Override
    public void initFragment(Bundle bundle) {
        if (getArguments() != null) {
            title = getArguments().getString("title_name");
            description = getArguments().getString("description");
            params = (TreeMap<String, String>) getArguments().getSerializable("params");
        }
        super.initFragment(bundle);
        showLoading();
        // A missing or empty title falls back to a fixed default string.
        if (TextUtils.isEmpty(title)) {
            title = "默认标题";
        }
        setTitle(this.title);
        initView();
        setOnItemClickListener((view, position, item) -> onItemClick(view, position, item));
    }

    private void onItemClick(View view, int position, Object item) {
        if (item != null && item instanceof AuditGameItemListVo.DataBean) {
            AuditGameItemListVo.DataBean gameInfo = (AuditGameItemListVo.DataBean) item;
            startGameDetail(gameInfo.getGameid(), gameInfo.getGame_type());
        }
    }



    @Override
    protected void onRetry() {
        super.onRetry();
        page = 1;
        loadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A page of -1 marks the end of results, so no request is sent.
        if (this.page < 0) return;
        this.page++;
        loadData();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    private void loadData() {
        if (viewModel != null) {
            // A fresh map is built per request, so the page and pagecount entries never land in
            // the stored map. Being a TreeMap, its keys stay sorted. For example, stored {type=2}
            // on page 3 becomes {page=3, pagecount=12, type=2}.
            TreeMap<String, String> params = new TreeMap<>();
            if (this.params != null) {
                for (String key : this.params.keySet()) {
                    params.put(key, this.params.get(key));
                }
            }
            params.put("page", String.valueOf(page));
            params.put("pagecount", String.valueOf(pageSize));
            viewModel.searchGames(params, new DataCallback<AuditGameItemListVo>() {

                @Override
                public void a() {
                    super.a();
                    hideLoading();
                }

                @Override
                public void a(AuditGameItemListVo vo) {
                    if (vo != null) {
                        if (vo.isStateOK()) {
                            if (vo.getData() != null) {
                                // On page 1 the old rows are cleared before the header is
                                // re-added, so a refresh shows the header and then the results;
                                // later pages just append.
                                if (page == 1) {
                                    clearList();
                                    addDescriptionHeader();
                                }

                                addItems(vo.getData());
                            } else {
                                // Missing data on page 1 shows the header plus an empty-state row;
                                // on a later page it marks the end of paging instead.
                                if (page == 1) {
                                    clearList();
                                    addDescriptionHeader();
                                    appendItem(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                } else {
                                    page = -1;
                                    setNoMore(true);
                                }
                            }
                        } else {
                            // A failed state leaves the list as it was and passes the server
                            // message to ToastUtils.a.
                            ToastUtils.a(_mActivity, vo.getMsg());
                        }
                    }
                }

            });
        }
    }

    private void addDescriptionHeader() {
        if (!TextUtils.isEmpty(description)) {
            AuditGameCollectionHeaderVo headerVo = new AuditGameCollectionHeaderVo();
            headerVo.setDescription(description);
            addItem(headerVo);
        }
    }

    @Override
    protected boolean isActionBarEnabled() {
        return true;
    }

}
