/*
 * Lists goods on sale under a header for selling and for trade records, and carries the selling
 * flow through to its last step. Refresh and load-more set listPage and call load, which fetches a
 * page from AuditTransactionViewModel and hands it to showPage. Taps on goods, the record link and
 * the final sell form all go through the overridden start, so they open on the parent fragment's
 * stack. The sell link uses startForResult with REQUEST_SELL, and the result it brings back in
 * onFragmentResult opens DealTransactionSellFragment.
 */
package com.sy277.app.audit.view.transaction;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.appstore.DealTransactionSellFragment;
import com.sy277.app.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.audit.data.model.transaction.AuditTradeGoodListVo;
import com.sy277.app.audit.view.transaction.buy.AuditTransactionBuyFragment;
import com.sy277.app.audit.view.transaction.holder.AuditTradeItemHolder;
import com.sy277.app.audit.view.transaction.record.AuditTransactionRecordFragment;
import com.sy277.app.audit.view.transaction.sell.AuditTransactionChooseGameFragment;
import com.sy277.app.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.newproject.R;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * The audit home's trading tab (module "3"): the goods on sale, newest first, a page at a time; a
 * row opens its purchase page. Above the list, "sell" leads to choosing a game and "records" to
 * the user's trade records.
 */
public class AuditTransactionMainFragment extends BaseListFragment<AuditTransactionViewModel> {
    /**
     * Request code for the choose-game flow; onFragmentResult acts only on results that carry it.
     */
    private static final int REQUEST_SELL = 3002;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditTradeGoodInfoVo.class, new AuditTradeItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initView(android.os.Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        initList();
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.layout_audit_transaction_header, null);
        // Opened with startForResult rather than the overridden start, so the chooser's result is
        // delivered to this fragment's onFragmentResult.
        header.findViewById(R.id.tv_transaction_sell).setOnClickListener(v -> startForResult(new AuditTransactionChooseGameFragment(), REQUEST_SELL));
        header.findViewById(R.id.tv_transaction_record).setOnClickListener(v -> start(new AuditTransactionRecordFragment()));
        addHeaderView(header);
        // Only AuditTradeGoodInfoVo data opens a purchase page. The numeric game id and type are
        // turned into strings for newInstance, so id 12 and type 1 become "12" and "1".
        setOnItemClickListener((view, position, data) -> {
            if (data instanceof AuditTradeGoodInfoVo) {
                AuditTradeGoodInfoVo goods = (AuditTradeGoodInfoVo) data;
                start(AuditTransactionBuyFragment.newInstance(goods.getGid(), goods.getGoods_pic(), goods.getGoods_title(),
                        goods.getGamename(), goods.getGoods_price(), String.valueOf(goods.getGameid()), String.valueOf(goods.getGame_type())));
            }
        });
    }

    /** Pages open on the audit home's stack, over the whole pager. */
    @Override
    public void start(ISupportFragment fragment) {
        // When nested, pages are pushed through the parent's start so they cover the whole pager;
        // without a parent, this fragment starts them itself.
        BaseFragment parent = (BaseFragment) getParentFragment();
        if (parent != null) {
            parent.start(fragment);
        } else {
            super.start(fragment);
        }
    }

    /** The game and sub-account chosen to sell go on to the sell form. */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, android.os.Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Needs the matching request code, RESULT_OK and a bundle. The gameid int is sent on as a
        // string, and a missing key gives "0".
        if (requestCode == REQUEST_SELL && resultCode == RESULT_OK && data != null) {
            start(DealTransactionSellFragment.newInstance(String.valueOf(data.getInt("gameid")), data.getString("gamename")));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Every refresh restarts at page 1; load-more then counts up from there.
        listPage = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative listPage means no further page is requested.
        if (listPage < 0) return;
        listPage++;
        load();
    }

    private void load() {
        if (viewModel == null) return;
        viewModel.getGoodsList(listPage, getPageSize(), new DataCallback<AuditTradeGoodListVo>() {
            @Override
            public void a() {
                finishRefreshAndLoadMore();
            }

            @Override
            public void a(AuditTradeGoodListVo vo) {
                // A null answer, or one that fails isStateOK, leaves the current goods in place; a
                // failed answer's message goes to ToastUtils.a.
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                showPage(null, vo.getData(), new EmptyDataVo(R.mipmap.img_empty_data_2));
                if (listPage > 0) setNoMore(false);
            }
        });
    }
}
