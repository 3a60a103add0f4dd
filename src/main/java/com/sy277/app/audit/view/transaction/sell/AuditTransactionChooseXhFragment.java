/*
 * Lists the sub-accounts of one game, lets the user pick at most one, and hands that pick back to
 * the page that opened this one. newInstance stores the game id and name as arguments, and
 * initView reads them back before the base set-up runs. initView then adds a confirm bar as the
 * list header and wires row taps. The rows come from one request through the trading view model,
 * made on the first load and on each refresh. Every successful answer replaces the rows and clears
 * the choice together, and the adapter is given this fragment so a holder can reach isSelected.
 */
package com.sy277.app.audit.view.transaction.sell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.transaction.AuditGameXhInfoVo;
import com.sy277.app.audit.view.transaction.holder.AuditTradeChooseGameXhItemHolder;
import com.sy277.app.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.newproject.R;

/**
 * Selling, step two: the signed-in user's sub-accounts in the chosen game. A tap selects one (a
 * second tap on it clears the choice); "confirm" hands the chosen one back (xh_id, xh_showname,
 * gameid, gamename) as the page's result.
 */
public class AuditTransactionChooseXhFragment extends BaseListFragment<AuditTransactionViewModel> {
    /**
     * Set from the "gameid" argument. It stays 0 when the page has no arguments, and it is sent
     * unchanged both to getXhList and in the result.
     */
    private int gameId;
    private String gameName;
    /**
     * The chosen row, or null. It is reset on every successful reload, so a choice never outlives
     * the list it came from.
     */
    private AuditGameXhInfoVo.DataBean selected;

    /**
     * These keys are the ones initView reads back, so renaming a key on one side breaks the other.
     */
    public static AuditTransactionChooseXhFragment newInstance(int gameId, String gameName) {
        AuditTransactionChooseXhFragment fragment = new AuditTransactionChooseXhFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        bundle.putString("gamename", gameName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Whether sub-account id is the chosen one. */
    public boolean isSelected(int id) {
        // Compares ids, not objects, so a row from a reloaded list with the same id still counts
        // as chosen. Always false while nothing is chosen.
        return selected != null && selected.getId() == id;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Two row types: sub-accounts, and the placeholder used when the answer has no data. The
        // extra carries this fragment for the holders.
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditGameXhInfoVo.DataBean.class, new AuditTradeChooseGameXhItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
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
        // The whole list comes in one request, so there is no load-more.
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before the super call so the fields are set before any set-up hook runs. Without
        // arguments, the title below falls back to its fixed text.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
            gameName = getArguments().getString("gamename");
        }
        super.initView(savedInstanceState);
        setTitle(gameName == null ? "选择小号" : gameName);
        // The content is shown at once, and the rows arrive when the request returns.
        showSuccess();
        initList();
        // Inflated with no parent and added as the list header, so the confirm button scrolls with
        // the rows.
        View confirmBar = LayoutInflater.from(_mActivity).inflate(R.layout.layout_audit_confirm_button, null);
        confirmBar.findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
        addHeaderView(confirmBar);
        setOnItemClickListener((view, position, data) -> {
            if (data instanceof AuditGameXhInfoVo.DataBean) {
                AuditGameXhInfoVo.DataBean xh = (AuditGameXhInfoVo.DataBean) data;
                // A tap on the chosen row clears the choice, and a tap on any other row replaces
                // it. For example, with id 5 chosen, tapping 5 gives null and tapping 7 chooses 7.
                // notifyData then redraws every row, so the old highlight goes away.
                selected = isSelected(xh.getId()) ? null : xh;
                notifyData();
            }
        });
    }

    private void confirm() {
        // With nothing chosen, the page only shows a prompt and stays open.
        if (selected == null) {
            ToastUtils.f(_mActivity, "请选择小号");
            return;
        }
        // The result carries both the sub-account and the game, so the caller needs nothing more
        // from this page. The result is set before pop, so it goes out with the closing page.
        Bundle result = new Bundle();
        result.putInt("xh_id", selected.getId());
        result.putString("xh_showname", selected.getXh_showname());
        result.putInt("gameid", gameId);
        result.putString("gamename", gameName);
        setFragmentResult(RESULT_OK, result);
        pop();
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load takes the same path as a pull to refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // With no view model, nothing is requested and the list stays as it is.
        if (viewModel == null) return;
        viewModel.getXhList(gameId, new DataCallback<AuditGameXhInfoVo>() {
            @Override
            public void a() {
                // This override only ends the refresh and load-more state; the rows are filled by
                // the other override.
                finishRefreshAndLoadMore();
            }

            @Override
            public void a(AuditGameXhInfoVo vo) {
                // A null answer changes nothing. A failed state shows the server's message and
                // also keeps the old rows and choice.
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // Rows and choice are cleared together, so selected never points at a row that is
                // no longer on screen.
                clearData();
                selected = null;
                // A missing or empty list shows one placeholder row instead of an empty space
                // under the header.
                if (vo.getData() == null || vo.getData().isEmpty()) {
                    addData(new EmptyDataVo(R.mipmap.img_empty_data_2));
                } else {
                    addAllData(vo.getData());
                }
                notifyData();
            }
        });
    }
}
