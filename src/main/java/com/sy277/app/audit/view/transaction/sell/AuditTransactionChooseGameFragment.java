/*
 * Lets the user pick a game to sell and passes the eventual choice back to whoever opened this
 * page. onRefresh fetches the whole game list in one request, since paging is off, and replaces
 * the adapter's data. A tap on the search header or on a game opens the next step with
 * startForResult under REQUEST_CHOOSE_XH. onFragmentResult forwards that step's successful result
 * as this page's own result before popping.
 */
package com.sy277.app.audit.view.transaction.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.data.model.transaction.AuditTradeGameListVo;
import com.sy277.app.audit.view.transaction.holder.AuditTradeChooseGameItemHolder;
import com.sy277.app.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.newproject.R;

/**
 * Selling, step one: the games that can be traded in; a tap chooses the game and goes on to its
 * sub-accounts. The search row above opens the game search. The chosen sub-account comes back as
 * this page's result.
 */
public class AuditTransactionChooseGameFragment extends BaseListFragment<AuditTransactionViewModel> {
    /**
     * Shared by the search page and the sub-account page, so a result from either is forwarded the
     * same way.
     */
    static final int REQUEST_CHOOSE_XH = 3001;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditGameInfoVo.class, new AuditTradeChooseGameItemHolder(_mActivity))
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
    protected boolean isPagingEnabled() {
        // With paging off, one request fills the whole list, and onLoadMore is not overridden
        // here.
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("选择游戏");
        showSuccess();
        initList();
        View search = LayoutInflater.from(_mActivity).inflate(R.layout.item_audit_new_search_game, null);
        ((android.widget.TextView) search.findViewById(R.id.tv_game_name)).setText("搜索游戏");
        search.setOnClickListener(v -> startForResult(new AuditTransactionSearchGameFragment(), REQUEST_CHOOSE_XH));
        addHeaderView(search);
        setOnItemClickListener((view, position, data) -> {
            if (data instanceof AuditGameInfoVo) {
                AuditGameInfoVo game = (AuditGameInfoVo) data;
                // The chosen game's id and name go to the sub-account page, and its result returns
                // here under the same code as the search.
                startForResult(AuditTransactionChooseXhFragment.newInstance(game.getGameid(), game.getGamename()), REQUEST_CHOOSE_XH);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (viewModel == null) return;
        viewModel.searchGames("", new DataCallback<AuditTradeGameListVo>() {
            @Override
            public void a() {
                finishRefreshAndLoadMore();
            }

            @Override
            public void a(AuditTradeGameListVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // Clearing before adding makes each refresh replace the list instead of appending
                // to it. A null data list leaves the list empty, and because no EmptyDataVo is
                // registered, no placeholder row appears.
                clearData();
                if (vo.getData() != null) addAllData(vo.getData());
                notifyData();
            }
        });
    }

    /** A sub-account chosen further on is this page's result too. */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The bundle is passed on unchanged, so the gameid and gamename keys that
        // AuditTransactionMainFragment reads come from the page that produced the result.
        if (requestCode == REQUEST_CHOOSE_XH && resultCode == RESULT_OK) {
            setFragmentResult(RESULT_OK, data);
            // Popping after setting the result closes this page, so the opener's onFragmentResult
            // receives the forwarded bundle.
            pop();
        }
    }
}
