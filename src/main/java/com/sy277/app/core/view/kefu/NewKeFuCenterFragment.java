/*
 * Shows the FAQ list under a contact header. createAdapter maps each KefuInfoVo.DataBean to a
 * KefuMainHolder card and puts this fragment on the adapter under tag_fragment. initView turns off
 * pull-refresh and load-more, adds the header and calls loadFaq once, so the list is filled by
 * that single request. A good reply replaces the rows and marks the list complete; a failed one
 * only shows the server message.
 */
package com.sy277.app.core.view.kefu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.data.model.kefu.NewKeFuViewModel;
import com.sy277.app.core.view.kefu.holder.KefuMainHolder;
import com.sy277.app.newproject.R;

/**
 * The customer-service centre ("客服中心", the me page's row): the FAQ categories (KefuMainHolder cards,
 * each opening its questions in KefuItemFragment) under a row that opens the contact page (人工客服,
 * KefuCenterFragment).
 */
public class NewKeFuCenterFragment extends BaseListFragment<NewKeFuViewModel> {

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Holders can read this fragment back from the adapter under the tag_fragment key.
        return new BaseRecyclerAdapter.Builder<>()
                .register(KefuInfoVo.DataBean.class, new KefuMainHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("客服中心");
        setPullRefreshEnabled(false);
        setLoadMoreEnabled(false);
        // The header is inflated with no parent, so the list gives its root no layout params; the
        // next line sets full width and wrapped height.
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.layout_kefu_center_header, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.findViewById(R.id.ll_kefu_contact).setOnClickListener(v -> startFragment(new KefuCenterFragment()));
        addHeaderView(header);
        loadFaq();
    }

    private void loadFaq() {
        if (viewModel == null) return;
        viewModel.getKefuFaq(new DataCallback<KefuInfoVo>() {
            @Override
            public void a() {
                showSuccess();
                finishRefresh();
            }

            @Override
            public void a(KefuInfoVo vo) {
                // A null reply leaves the list as it was.
                if (vo == null) return;
                if (vo.isStateOK()) {
                    // The rows are cleared first, so a repeat load replaces them rather than
                    // doubling them.
                    clearData();
                    addAllData(vo.getData());
                    setNoMore(true);
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }
}
