/*
 * Lists the points records of one type under a fixed three-column header. The type comes from
 * newInstance's arguments. page counts from 1: refresh resets it, load-more advances it, and load
 * sends both to CommunityViewModel. Records are drawn by ActValueItemHolder, and a null first page
 * gets a single EmptyDataVo row instead.
 */
package com.sy277.app.core.view.community.integral;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.List;

/** One tab of the points detail: type 1 income, 2 spending; 12 records a page. */
public class IntegralListFragment extends BaseListFragment<CommunityViewModel> {
    private int type = 1;
    private int page = 1;

    public static IntegralListFragment newInstance(int type) {
        IntegralListFragment fragment = new IntegralListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(ActValueListVo.DataBean.class, new ActValueItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Without arguments, or without the "type" key, the type stays 1.
        if (getArguments() != null) type = getArguments().getInt("type", 1);
        // Inflating with a null parent drops the root's layout params, so full-width params are
        // set explicitly before the header is added.
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.layout_currency_header_view, null);
        ((TextView) header.findViewById(R.id.tv_tab_1)).setText("时间");
        ((TextView) header.findViewById(R.id.tv_tab_2)).setText("积分");
        ((TextView) header.findViewById(R.id.tv_tab_3)).setText("备注");
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(header);
        // The first page is requested directly here, not through onRefresh.
        load();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        page++;
        load();
    }

    private void load() {
        if (viewModel == null) return;
        // CommunityViewModel's names are labels: this one pages the points records of a type.
        viewModel.loadPointsRecords(type, page, getPageSize(), new DataCallback<ActValueListVo>() {
            @Override
            public void a() {
                showSuccess();
                finishRefresh();
            }

            @Override
            public void a(ActValueListVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                List<ActValueListVo.DataBean> list = vo.getData();
                // This reads the live page field. Page 1 clears the list, and a null first page
                // shows the empty row. An empty but non-null list adds nothing and shows no empty
                // row.
                if (page == 1) clearData();
                if (list != null) addAllData(list);
                if (page == 1 && list == null) addData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                // No-more is set on a null list or a short page. With a page size of 12, 11
                // records end paging, while 12 leave it open.
                setNoMore(list == null || list.size() < getPageSize());
            }
        });
    }
}
