/*
 * Lists server openings for one game type, page by page. newInstance stores the type in the
 * arguments, and initView reads it back before the base setup runs. initData triggers the first
 * refresh. Refresh and load-more both end in load, which asks AuditServerViewModel for listPage
 * and hands the answer to showPage.
 */
package com.sy277.app.audit.view.server;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.server.AuditServerListVo;
import com.sy277.app.audit.data.model.server.AuditServerVo;
import com.sy277.app.audit.vm.server.AuditServerViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.newproject.R;

/**
 * The audit home's new-servers tab (module "4"): the server openings of the games of one game type
 * (newInstance(type)), latest first, a page at a time; a row opens its game.
 */
public class AuditServerPagerFragment extends BaseListFragment<AuditServerViewModel> {
    /**
     * Set only in initView from the game_type argument; without arguments it stays 0, and 0 is
     * then what load sends.
     */
    private int gameType;

    public static AuditServerPagerFragment newInstance(int gameType) {
        AuditServerPagerFragment fragment = new AuditServerPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", gameType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter carries the parent fragment under tag_fragment when this page sits inside
        // another fragment, and this page itself otherwise.
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditServerVo.class, new AuditServerItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, getParentFragment() != null ? getParentFragment() : this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
        }
        // Reading the argument first means gameType is already set when the base initView runs.
        super.initView(savedInstanceState);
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
        // A refresh always restarts at page 1, and each load-more after it asks for 2, 3 and so
        // on.
        listPage = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // A negative listPage blocks further loads, so no request goes out for it.
        if (listPage < 0) return;
        listPage++;
        load();
    }

    private void load() {
        if (viewModel == null) return;
        viewModel.getServerList(gameType, listPage, getPageSize(), new DataCallback<AuditServerListVo>() {
            @Override
            public void a() {
                finishRefreshAndLoadMore();
            }

            @Override
            public void a(AuditServerListVo vo) {
                // A null answer, or one that fails isStateOK, leaves the list as it was; a failed
                // answer's message is passed to ToastUtils.a.
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // EmptyDataVo is registered in createAdapter, so the placeholder passed here can
                // be bound as a row.
                showPage(null, vo.getData(), new EmptyDataVo(R.mipmap.img_empty_data_2));
            }
        });
    }
}
