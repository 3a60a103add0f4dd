/*
 * Shows the signed-in user's played games as a paged list. createAdapter maps GameInfoVo rows to
 * footprint holders and EmptyDataVo to the empty row. initView, onRefresh and onLoadMore all lead
 * into load, and the page field is the only state they share: refresh sets it back to 1, load more
 * moves it on by one, and load sends whatever value it holds. The callback replaces the rows on
 * page 1, appends them on later pages, and marks the end when a page comes back short.
 */
package com.sy277.app.core.view.user.welfare;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.user.FootprintListVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.community.user.holder.GameFootPrintItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.newproject.R;

import java.util.List;

/** "我的游戏": the games the signed-in user has played (footprint rows), 12 a page. */
public class MyGameListFragment extends BaseListFragment<CommunityViewModel> {
    /**
     * Page number sent by the next load; it starts at 1, so the first load from initView fetches
     * the first page.
     */
    private int page = 1;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(GameInfoVo.class, new GameFootPrintItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        load();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reset before load so pull-to-refresh always asks for page 1, and page 1 is the case that
        // clears the old rows.
        page = 1;
        load();
    }

    @Override
    public void onLoadMore() {
        // Advanced before load, so the callback compares against the page it asked for.
        page++;
        load();
    }

    private void load() {
        // Without a view model or a signed-in user no request is sent, and the page and rows stay
        // as they were; the uid on the next line is read only once the login check has passed.
        if (viewModel == null || !UserInfoModel.getInstance().isLogin()) return;
        // CommunityViewModel's names are labels: this one pages a user's footprints.
        viewModel.loadFootprintPage(UserInfoModel.getInstance().getUserInfo().getUid(), page, getPageSize(), new DataCallback<FootprintListVo>() {
            @Override
            public void a() {
                showSuccess();
                finishRefresh();
            }

            @Override
            public void a(FootprintListVo vo) {
                // A null answer is ignored; a non-OK state hands its message on and returns,
                // leaving the rows and the no-more flag unchanged.
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                List<GameInfoVo> list = vo.getData();
                // Cleared only after a good answer for page 1, so a failed refresh keeps the old
                // rows on screen.
                if (page == 1) clearData();
                if (list != null) addAllData(list);
                // The empty row is added only on page 1; an empty later page just appends nothing.
                if (page == 1 && (list == null || list.isEmpty())) addData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                // Worked example: if getPageSize() is 12, a page of 12 rows keeps loading more on,
                // while a page of 5 rows or a null list ends it.
                setNoMore(list == null || list.size() < getPageSize());
            }
        });
    }
}
