/*
 * Pages through the activity announcements requested for ALL_GAMES. Refresh resets page to 1 and
 * load-more advances it; both then go through load, which asks ActivityViewModel for that page and
 * feeds the answer to the list base class. The page counter is the only state shared between
 * refresh, load-more and the callback overrides.
 */
package com.sy277.app.core.view.activity;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.activity.ActivityListVo;
import com.sy277.app.core.view.activity.holder.AnnouncementItemHolder;
import com.sy277.app.core.vm.activity.ActivityViewModel;

/**
 * The activity announcements of every game (ActivityViewModel, activity_list), newest first, a page
 * at a time. Opened from the me page's tips row, and the store home's "9" tab (no title there).
 */
public class ActivityAnnouncementFragment extends BaseListFragment<ActivityViewModel> {
    /** All games. */
    private static final int ALL_GAMES = 0;
    /**
     * Next page to request, counting from 1; it is stepped back after a failed later page.
     */
    private int page = 1;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(ActivityListVo.DataBean.class, new AnnouncementItemHolder(_mActivity))
                .build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only a standalone page sets its own title; as a child fragment it leaves the title to
        // its host.
        if (getParentFragment() == null) {
            setTitleText("活动公告");
        }
    }

    /** The first load, and a retry from the error or empty state. */
    @Override
    protected void onRetryLoad() {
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
        super.onLoadMore();
        page++;
        load();
    }

    private void load() {
        if (viewModel == null) return;
        // Captured so the callback acts on the page this request asked for, even if page changes
        // before the answer arrives.
        int requested = page;
        viewModel.queryActivities(ALL_GAMES, requested, getPageSize(), new DataCallback<ActivityListVo>() {
            @Override
            public void a() {
                super.a();
                finishRefresh();
            }

            @Override
            public void a(ActivityListVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // The first page replaces the list. An empty first page shows the empty view,
                // while an empty later page only stops load-more.
                if (requested == 1) clearData();
                if (vo.getData() == null || vo.getData().isEmpty()) {
                    if (requested == 1) showEmptyView();
                    setNoMore(true);
                    return;
                }
                showSuccess();
                addAllData(vo.getData());
                // A short page marks the end: with a page size of 10, a page of 7 items sets
                // no-more.
                if (vo.getData().size() < getPageSize()) setNoMore(true);
            }

            @Override
            public void a(String msg) {
                super.a(msg);
                // A failed later page steps the counter back so the next load-more asks for the
                // same page again. For example, a failed page 3 leaves page at 2, and the next
                // load-more requests 3. A failed page 1 leaves page at 1.
                if (requested > 1) page = requested - 1;
            }
        });
    }
}
