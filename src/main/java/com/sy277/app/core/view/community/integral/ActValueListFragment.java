/*
 * Shows a paged list of activity-value records under a three-column header (time, value, note),
 * loaded through the view model's loadActValueRecords. The field pageIndex is the paging state
 * they share: initView, onReload and onRefresh reset it to 1 before loading, while onLoadMore
 * increments it first. The response handler reads it to decide whether to replace or append rows.
 * Pages hold up to pageSize items. A null data list ends paging and, on the first page, shows an
 * empty-state row instead.
 */
package com.sy277.app.core.view.community.integral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.integral.holder.ActValueItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.newproject.R;

/**
 * 活力值列表
 */
public class ActValueListFragment extends BaseListFragment<CommunityViewModel> {
    /**
     * One-based page number. The callback reads this field when the response arrives, not the
     * value the request was sent with.
     */
    private int pageIndex=1;
    private int pageSize=12;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Registering both item types lets the empty-state placeholder and record rows sit in the
        // same list; the fragment is attached as an extra under tag_fragment.
        return new BaseRecyclerAdapter.Builder<>()
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .register(ActValueListVo.DataBean.class, new ActValueItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getExtraParam() {
        return null;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("活力值明细");
        initHeaderView();
        resetAndLoad();
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(_mActivity).inflate(R.layout.layout_currency_header_view, null);
        TextView tv_tab_1 = headerView.findViewById(R.id.tv_tab_1);
        TextView tv_tab_2 = headerView.findViewById(R.id.tv_tab_2);
        TextView tv_tab_3 = headerView.findViewById(R.id.tv_tab_3);
        tv_tab_1.setText("时间");
        tv_tab_2.setText("活力值");
        tv_tab_3.setText("备注");
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(headerView);
    }

    @Override
    protected void onReload() {
        super.onReload();
        resetAndLoad();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        resetAndLoad();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Advances before loading, e.g. from 1 to 2 for the second page.
        pageIndex++;
        loadPage();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    private void resetAndLoad() {
        pageIndex = 1;
        loadPage();
    }

    private void loadPage(){
        // With no view model, nothing is requested and the refresh or load-more state is never
        // completed here.
        if(viewModel != null){
            viewModel.loadActValueRecords(pageIndex, pageSize, new DataCallback<ActValueListVo>() {
                @Override
                public void a() {
                    super.a();
                    showSuccess();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void a(ActValueListVo data) {
                    if(data != null){
                        if(data.isStateOK()){
                            if(data.getData() != null){
                                // Only the first page clears old rows, so a refresh replaces the
                                // list while later pages append.
                                if(pageIndex == 1){
                                    clearData();
                                }
                                addAllData(data.getData());
                            }else{
                                // A null list stops further paging on any page; on the first page
                                // the list is also emptied and given a placeholder row.
                                if(pageIndex == 1){
                                    clearData();
                                    addData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                }
                                setListNoMore(true);
                                notifyNoMoreData();
                            }
                        }else{
                            // A response whose state is not OK leaves the list unchanged and
                            // passes its message to ToastUtils.a.
                            ToastUtils.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }
}
