/*
 * Pages through the user's goods with TransactionViewModel.getTradeRecord, keeping the page number
 * in a field that onRefresh resets to 1 and onLoadMore raises. One callback serves both paths. On
 * page 1 it clears the list and shows the empty or error view when nothing or a failure comes
 * back; on later pages it only appends rows or stops paging.
 */
package com.sy277.app.core.view.transaction.record;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.view.transaction.holder.TradeRecordItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;

/** The signed-in user's own goods (trade_record) with their states, newest first, paged. */
public class TransactionRecordFragment extends BaseListFragment<TransactionViewModel> {
    private int page = 1;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(TradeGoodInfoVo.class, new TradeRecordItemHolder(_mActivity))
                .build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("交易记录");
    }

    @Override
    protected void initData() {
        super.initData();
        // initData starts with a refresh, so the first load always runs as page 1.
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        // page is raised before the request, so load asks for the next page.
        page++;
        load();
    }

    private void load() {
        if (viewModel == null) return;
        viewModel.getTradeRecord(page, getPageSize(), new DataCallback<TradeGoodInfoListVo>() {
            @Override
            public void a() {
                finishRefresh();
            }

            @Override
            public void a(TradeGoodInfoListVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // Page 1 clears before adding, so a refresh replaces the old rows.
                if (page == 1) clearData();
                if (vo.getData() == null || vo.getData().isEmpty()) {
                    if (page == 1) {
                        showEmptyView();
                    }
                    // An empty page ends paging; only on page 1 does it show the empty view, and
                    // later pages keep their rows.
                    setNoMore(true);
                    return;
                }
                showSuccess();
                addAllData(vo.getData());
                // A short page also ends paging: with a page size of 10, ten rows leave more to
                // load and seven rows stop it.
                if (vo.getData().size() < getPageSize()) setNoMore(true);
            }

            @Override
            public void a(String msg) {
                super.a(msg);
                // Only a failing first page switches to the error view; a failing later page
                // leaves the rows shown.
                if (page == 1) showErrorView();
            }
        });
    }
}
