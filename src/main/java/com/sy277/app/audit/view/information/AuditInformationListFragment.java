/*
 * Shows a paged news list of InformationVo rows loaded through InformationViewModel. Refresh and
 * reload restart at page 1, and load-more asks for the next page. Each OK reply with data replaces
 * the list on page 1 or appends to it on later pages. pageIndex is shared state: it is set to -1
 * when a later page returns no data, and load-more then does nothing until a refresh or reload
 * resets it to 1.
 */
package com.sy277.app.audit.view.information;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.google.gson.Gson;
import com.sy277.app.audit.data.model.recommended.InformationListVo;
import com.sy277.app.audit.data.model.recommended.InformationVo;
import com.sy277.app.audit.view.main.holder.InformationItemHolder;
import com.sy277.app.audit.vm.information.InformationViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.newproject.R;

public class AuditInformationListFragment extends BaseListFragment<InformationViewModel> {
    int pageIndex = 1;
    /**
     * Rows asked for in each request; the same value is returned by getPageSize.
     */
    int pageSize = 12;

    @Override
    public Object getRequestType() {
        return LiveBusKeys.KEY_AUDIT_INFORMATION;
    }

    @Override
    protected boolean isAddStatusBar() {
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this._mActivity);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Rows are matched to holders by class: InformationVo rows use InformationItemHolder, and
        // EmptyDataVo rows use EmptyItemHolder. The fragment itself is stored in the adapter under
        // R.id.tag_fragment.
        return (new BaseRecyclerAdapter.Builder<>()).register(InformationVo.class, new InformationItemHolder(this._mActivity)).register(EmptyDataVo.class, new EmptyItemHolder(this._mActivity)).build().putExtra(R.id.tag_fragment, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.initActionBar("游戏资讯");
        this.showSuccess();
        this.initList();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 1;
        this.loadData();
    }

    @Override
    protected void onReload() {
        super.onReload();
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: page 3 came back with null data, so pageIndex is -1 and this returns without
        // loading. The next refresh or reload sets it back to 1.
        if (pageIndex < 0) return;
        pageIndex += 1;
        this.loadData();
    }

    private void loadData() {
        if (mViewModel != null)
            mViewModel.loadInformationList(pageIndex, pageSize, new DataCallback<InformationListVo>() {
                @Override
                public void a() {
                    super.a();
                    AuditInformationListFragment.this.finishRefreshAndLoadMore();
                }

                @Override
                public void a(InformationListVo vo) {
                    // A null reply changes nothing: the list, the page and the no-more flag all
                    // stay as they were.
                    if (vo != null) {
                        Logger.debug("jsonResult = " + (new Gson()).toJson(vo));

                        if (vo.isStateOK()) {
                            if (vo.getData() != null) {
                                // On page 1 the old rows are cleared first, so a refresh replaces
                                // the list instead of appending to it.
                                if (pageIndex == 1) {
                                    clearData();
                                }
                                AuditInformationListFragment.this.addAllData(vo.getData());
                                setListNoMore(false);
                            } else {
                                // Null data on page 1 adds a single empty-state row. On a later
                                // page it sets pageIndex to -1, so onLoadMore stops asking.
                                if (pageIndex == 1) {
                                    AuditInformationListFragment.this.addData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                                } else {
                                    pageIndex = -1;
                                }
                                setListNoMore(true);
                                notifyDataChanged();
                            }
                        } else {
                            // On a non-OK state the message is shown and the list is left
                            // unchanged; a failed later page is asked for again next time.
                            if (pageIndex > 1) {
                                pageIndex -= 1;
                            }
                            ToastUtils.a(_mActivity, vo.getMsg());
                        }
                    }
                }
            });

    }
}
