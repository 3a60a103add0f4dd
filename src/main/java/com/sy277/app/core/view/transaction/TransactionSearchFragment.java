/*
 * Sets up a list with two registered row types, game rows and an empty placeholder, then runs
 * search once with the empty input. Each search through TransactionViewModel.searchGame replaces
 * the adapter's items. Tapping a game row packs its name and id into a result bundle and pops
 * back. searchInput and adapter are fields because search and its callback read them after
 * initView has returned.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.transaction.TradeSearchGameVo;
import com.sy277.app.core.view.transaction.holder.TradeSearchGameItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.newproject.R;

/**
 * Picks the game of a trade: every trading game at first, those whose name holds the typed words
 * after 搜索. A tapped game is the result ("gamename", "gameid") handed back to the page that
 * started this one.
 */
public class TransactionSearchFragment extends BaseFragment<TransactionViewModel> {
    private EditText searchInput;
    private BaseRecyclerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("选择游戏");
        searchInput = findViewById(R.id.et_search_game);
        RecyclerView list = findViewById(R.id.rv_search_game);
        list.setLayoutManager(new LinearLayoutManager(_mActivity));
        // EmptyDataVo is registered so an empty reply can show a placeholder row inside the same
        // list.
        adapter = new BaseRecyclerAdapter.Builder<>()
                .register(TradeSearchGameVo.DataBean.class, new TradeSearchGameItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build();
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position, data) -> onGameClick(data));
        findViewById(R.id.tv_search_game).setOnClickListener(v -> search());
        // The first search runs with whatever the input holds, normally nothing, so the list
        // starts filled.
        search();
    }

    private void search() {
        if (viewModel == null) return;
        // The typed text is trimmed first: "  abc " is sent as "abc", and spaces alone are sent as
        // an empty query.
        viewModel.searchGame(searchInput.getText().toString().trim(), new DataCallback<TradeSearchGameVo>() {
            @Override
            public void a(TradeSearchGameVo vo) {
                if (vo == null) return;
                // A reply that isn't OK leaves the current list untouched and only passes its
                // message to ToastUtils.a.
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // Items are cleared before adding, so each search replaces the list instead of
                // appending to it; notifyDataSetChanged then redraws every row.
                adapter.clearItems();
                if (vo.getData() == null || vo.getData().isEmpty()) {
                    adapter.addItem(new EmptyDataVo(R.mipmap.img_empty_data_2));
                } else {
                    adapter.addItems(vo.getData());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void onGameClick(Object data) {
        // Taps on the placeholder row, or on anything that is not a game, are ignored.
        if (!(data instanceof TradeSearchGameVo.DataBean)) return;
        TradeSearchGameVo.DataBean game = (TradeSearchGameVo.DataBean) data;
        Bundle result = new Bundle();
        result.putString("gamename", game.getGamename());
        result.putString("gameid", game.getGameid());
        // The result is set before pop so it is in place when this page leaves, and the keyboard
        // is hidden so it doesn't stay up over the previous page.
        setFragmentResult(RESULT_OK, result);
        hideSoftInput();
        pop();
    }
}
