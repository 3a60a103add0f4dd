/*
 * Shows one game collection as a description header followed by its games, loaded by the id given
 * at creation. newInstance stores that id in the arguments, and initFragment reads it before the
 * base setup runs. Pull-to-refresh and retry both call loadData, which asks the view model for the
 * collection and rebuilds the list from scratch. The adapter carries this fragment under
 * R.id.tag_fragment so item holders can reach it.
 */
package com.sy277.app.audit.view.game;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.sy277.app.audit.data.model.game.AuditGameCollectionHeaderVo;
import com.sy277.app.audit.data.model.game.AuditGameCollectionVo;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.view.game.holder.AuditGameCollectionHeaderItemHolder;
import com.sy277.app.audit.view.game.mainholder.AuditGameNormalItemHolder;
import com.sy277.app.audit.vm.game.AuditGameViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.newproject.R;

public class AuditGameCollectionListFragment extends BaseListFragment<AuditGameViewModel> {

    public static AuditGameCollectionListFragment newInstance(int containerId) {
        AuditGameCollectionListFragment fragment = new AuditGameCollectionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("container_id", containerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object getPageKey() {
        return LiveBusKeys.KEY_AUDIT_GAME_COLLECTION;
    }

    /**
     * Stays 0 when the fragment has no arguments. It serves both as the fragment key and as the id
     * sent to loadGameCollection.
     */
    int containerId;

    @Override
    protected String getFragmentKey() {
        return String.valueOf(containerId);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditGameInfoVo.class, new AuditGameNormalItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .register(AuditGameCollectionHeaderVo.class, new AuditGameCollectionHeaderItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    protected boolean isActionBarEnabled() {
        return true;
    }

    @Override
    public void initFragment(Bundle bundle) {
        // Read before super.initFragment, so during the base setup containerId and getFragmentKey
        // already hold the passed id.
        if (getArguments() != null) {
            containerId = getArguments().getInt("container_id");
        }
        super.initFragment(bundle);
        // The title is blanked and the action bar hidden; once data arrives, the collection's own
        // title goes to setSubTitle instead.
        setTitle("");
        setActionBarVisible(false);
        initView();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadData();
    }

    /**
     * Does nothing while no view model is attached. Every non-null response clears the list first,
     * so repeated refreshes never duplicate rows.
     */
    private void loadData() {
        if (viewModel != null) {
            viewModel.loadGameCollection(containerId, new DataCallback<AuditGameCollectionVo>() {

                @Override
                public void a() {
                    super.a();
                    showLoading();
                    hideLoading();
                }

                @Override
                public void a(AuditGameCollectionVo vo) {
                    if (vo != null) {
                        clearList();
                        // A successful response with a list sets the subtitle and adds the header
                        // row (holding the description), then all games. A failed state, missing
                        // data or a null list each end in a single empty-state row.
                        if (vo.isStateOK() && vo.getData() != null) {
                            if(vo.getData().getList()!=null){
                                setSubTitle(vo.getData().getTitle());
                                AuditGameCollectionHeaderVo headerVo = new AuditGameCollectionHeaderVo();
                                headerVo.setDescription(vo.getData().getDescription());
                                addItem(headerVo);
                                addItems(vo.getData().getList());
                            }else {
                                addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                            }

                        } else {
                            addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                        }
                    }
                }

            });
        }
    }
}
