/*
 * Runs a keyword game search with paging through GameViewModel.searchGames. search validates the
 * box text, stores it as keyword, resets page to 1 and loads. Load-more reuses the stored keyword
 * rather than the current box text, so edits do nothing until search runs again. page doubles as
 * an end marker: a short page sets it to -1, and onLoadMore refuses while it is negative or before
 * any search.
 */
package com.sy277.app.core.view.game;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.game.holder.GameSearchComplexItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;
import com.sy277.app.newproject.R;

/**
 * Game search: a keyword box above the result rows (GameSearchComplexItemHolder), 12 a page; an
 * empty keyword is refused, no result shows the empty row. A row opens the game's detail page.
 */
public class GameSearchFragment extends BaseListFragment<GameViewModel> {
    private EditText keywordInput;
    /**
     * The last keyword searched for; empty until the first search.
     */
    private String keyword = "";
    /**
     * The page to request, or -1 once the results have ended.
     */
    private int page = 1;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_search;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(GameInfoVo.class, new GameSearchComplexItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    public void initView(android.os.Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Only a search starts a load; pull-to-refresh is off.
        setPullRefreshEnabled(false);
        keywordInput = findView(R.id.et_search_keyword);
        keywordInput.setOnEditorActionListener(this::onEditorAction);
        findView(R.id.tv_search).setOnClickListener(v -> search());
        findView(R.id.iv_search_back).setOnClickListener(v -> onTitleBack());
    }

    private boolean onEditorAction(View v, int actionId, KeyEvent event) {
        // The keyboard's search action takes the same path as the search button. Other actions
        // return false and are left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    private void search() {
        // Trimmed, so a box of spaces counts as empty and is refused with a toast.
        String text = keywordInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.f(_mActivity, "请输入游戏名");
            return;
        }
        hideSoftInput();
        keyword = text;
        page = 1;
        // A new search may follow one that reached the end, so paging is reopened.
        setNoMore(false);
        load();
    }

    @Override
    public void onLoadMore() {
        // Without a keyword, or after the end (page -1), only the loading indicator is stopped.
        if (TextUtils.isEmpty(keyword) || page < 0) {
            finishRefresh();
            return;
        }
        page++;
        load();
    }

    private void load() {
        if (viewModel == null) return;
        // Captured so the reply is handled as the page it asked for.
        final int requested = page;
        viewModel.searchGames(keyword, requested, getPageSize(), new DataCallback<GameListVo>() {
            @Override
            public void a() {
                finishRefresh();
            }

            @Override
            public void a(GameListVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // A first page replaces the old results, including the empty row left by an
                // earlier search.
                if (requested == 1) clearData();
                if (vo.getData() == null || vo.getData().isEmpty()) {
                    // An empty first page shows the empty row. An empty later page adds nothing.
                    if (requested == 1) addData(new EmptyDataVo(R.mipmap.img_empty_data_2));
                } else {
                    addAllData(vo.getData());
                }
                // A short or missing page ends paging. For example, with a page size of 12 and 5
                // results back, page becomes -1 and no-more is set.
                if (vo.getData() == null || vo.getData().size() < getPageSize()) {
                    page = -1;
                    setNoMore(true);
                }
            }
        });
    }

    /** A result row was opened (its detail page is starting): the keyboard goes away. */
    public void onGameItemClick(GameInfoVo vo) {
        hideSoftInput();
    }
}
