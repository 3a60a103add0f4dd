/*
 * Lists the user's trade records page by page under an action bar titled in initView. initData
 * triggers onRefresh, which resets listPage to 1, and onLoadMore advances it. Both call load,
 * which asks AuditTransactionViewModel.getRecordList for that page and passes the rows to showPage
 * with an EmptyDataVo placeholder. Rows bind through AuditTradeRecordItemHolder, and
 * EmptyItemHolder binds the placeholder.
 */
package com.sy277.app.audit.view.transaction.record;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.audit.data.model.transaction.AuditTradeGoodListVo;
import com.sy277.app.audit.view.transaction.holder.AuditTradeRecordItemHolder;
import com.sy277.app.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.newproject.R;

/** The signed-in user's trade records: their listings and purchases, each with its status. */
public class AuditTransactionRecordFragment extends BaseListFragment<AuditTransactionViewModel> {
    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditTradeGoodInfoVo.class, new AuditTradeRecordItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean isActionBarEnabled() {
        // Returns true so the base gives this page an action bar, which setTitle in initView then
        // fills.
        return true;
    }

    @Override
    public void initView(android.os.Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("交易记录");
        showSuccess();
        initList();
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh always asks for the first page again, whatever was loaded before.
        listPage = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative listPage stops load-more from sending any request.
        if (listPage < 0) return;
        listPage++;
        load();
    }

    private void load() {
        if (viewModel == null) return;
        viewModel.getRecordList(listPage, getPageSize(), new DataCallback<AuditTradeGoodListVo>() {
            @Override
            public void a() {
                finishRefreshAndLoadMore();
            }

            @Override
            public void a(AuditTradeGoodListVo vo) {
                // A null or failed answer keeps the current rows; a failure's message goes to
                // ToastUtils.a.
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                showPage(null, vo.getData(), new EmptyDataVo(R.mipmap.img_empty_data_2));
            }
        });
    }
}
