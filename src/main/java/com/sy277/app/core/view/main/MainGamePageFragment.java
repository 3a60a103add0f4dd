/*
 * Loads one game type page by page through GameViewModel.getGameList. requestData starts again at
 * page 1 and loadMore asks for the next page; both go through loadPage. listType, pageIndex and
 * pageSize belong to AbsMainGameListFragment. pageIndex moves back one step when a later page
 * fails and is set to -1 once the last page has arrived.
 */
package com.sy277.app.core.view.main;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.vm.game.GameViewModel;
import com.sy277.app.newproject.R;

/**
 * One page of the home pager: the games of one type (1 BT, 2 discount, 3 H5, 4 single-player),
 * 20 a page. Page 1 replaces the rows; a page shorter than 20 is the last.
 */
public class MainGamePageFragment extends AbsMainGameListFragment<GameViewModel> {

    public static MainGamePageFragment newInstance(int type) {
        MainGamePageFragment fragment = new MainGamePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when there is no "type" argument.
            listType = getArguments().getInt("type");
        }
    }

    /** The list's floating button opens search: it gets the search picture. */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((android.widget.ImageView) findView(R.id.iv_list_action_1)).setImageResource(R.mipmap.ic_list_action_search);
    }

    @Override
    protected void requestData() {
        // setNoMore(false) turns load-more back on after an earlier last page.
        pageIndex = 1;
        setNoMore(false);
        loadPage();
    }

    @Override
    protected void loadMore() {
        pageIndex++;
        loadPage();
    }

    private void loadPage() {
        if (viewModel == null) return;
        // The page is captured, so the callback judges each reply by the page it asked for, even
        // if pageIndex changes in the meantime.
        final int page = pageIndex;
        viewModel.getGameList(listType, page, pageSize, new DataCallback<GameListVo>() {
            @Override
            public void a() {
                // This override only ends the refresh indicator.
                finishRefresh();
            }

            @Override
            public void a(GameListVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    // Only later pages step back, so the next loadMore asks for the same page
                    // again; for example, a failed page 3 puts pageIndex back to 2.
                    if (page > 1) pageIndex--;
                    com.bytedance.bdtracker.ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                if (page == 1) clearData();
                if (vo.getData() == null || vo.getData().isEmpty()) {
                    // An empty first page shows the empty-state row; an empty later page adds
                    // nothing.
                    if (page == 1) addData(new EmptyDataVo(R.mipmap.img_empty_data_2));
                } else {
                    addAllData(vo.getData());
                }
                // With a pageSize of 20, a reply of 13 games, or no data at all, ends paging;
                // exactly 20 keeps it open.
                if (vo.getData() == null || vo.getData().size() < pageSize) {
                    pageIndex = -1;
                    setNoMore(true);
                }
            }

            @Override
            public void a(String msg) {
                super.a(msg);
                // This override steps back a failed later page in the same way as a bad state
                // does.
                if (page > 1) pageIndex--;
            }
        });
    }
}
