/*
 * Searches the games that can be traded by a typed keyword and lists the matches under a search
 * header. A tapped game opens AuditTransactionChooseXhFragment for a result. When that page
 * returns RESULT_OK, its bundle is passed on unchanged as this page's own result and this page
 * closes too, so the caller gets the game and the sub-account in one step. Paging and
 * pull-to-refresh are both off, because each search replaces the whole list.
 */
package com.sy277.app.audit.view.transaction.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.data.model.transaction.AuditTradeGameListVo;
import com.sy277.app.audit.view.transaction.holder.AuditSearchGameItemHolder;
import com.sy277.app.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.newproject.R;

/** Searches the games that can be traded in by name; a tap goes on to the game's sub-accounts. */
public class AuditTransactionSearchGameFragment extends BaseListFragment<AuditTransactionViewModel> {
    /**
     * Taken from the header in initView. search reads it, so a search can only run after initView.
     */
    private EditText keywordInput;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditGameInfoVo.class, new AuditSearchGameItemHolder(_mActivity))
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
        return false;
    }

    /**
     * No pull-to-refresh: a request only starts from the search button.
     */
    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("搜索游戏");
        showSuccess();
        initList();
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.layout_audit_search_header, null);
        keywordInput = header.findViewById(R.id.et_search);
        header.findViewById(R.id.tv_search).setOnClickListener(v -> search());
        addHeaderView(header);
        setOnItemClickListener((view, position, data) -> {
            if (data instanceof AuditGameInfoVo) {
                AuditGameInfoVo game = (AuditGameInfoVo) data;
                // The request code is the constant from AuditTransactionChooseGameFragment, and
                // onFragmentResult below checks that same constant.
                startForResult(AuditTransactionChooseXhFragment.newInstance(game.getGameid(), game.getGamename()),
                        AuditTransactionChooseGameFragment.REQUEST_CHOOSE_XH);
            }
        });
    }

    private void search() {
        // Trimmed first, so a keyword of only spaces counts as empty: the input's hint is shown
        // and no request is sent.
        String keyword = keywordInput.getText().toString().trim();
        if (keyword.isEmpty()) {
            ToastUtils.f(_mActivity, keywordInput.getHint());
            return;
        }
        if (viewModel == null) return;
        viewModel.searchGames(keyword, new DataCallback<AuditTradeGameListVo>() {
            @Override
            public void a(AuditTradeGameListVo vo) {
                // A null or failed answer keeps the previous results on screen.
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // Each successful search replaces the list. With no match, the list is left empty
                // and a message is shown instead.
                clearData();
                if (vo.getData() == null || vo.getData().isEmpty()) {
                    ToastUtils.show(_mActivity, "没有找到相关游戏");
                } else {
                    addAllData(vo.getData());
                }
                notifyData();
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a confirmed choice is forwarded. A cancel, or another request code, leaves this
        // page open for another search.
        if (requestCode == AuditTransactionChooseGameFragment.REQUEST_CHOOSE_XH && resultCode == RESULT_OK) {
            setFragmentResult(RESULT_OK, data);
            pop();
        }
    }
}
