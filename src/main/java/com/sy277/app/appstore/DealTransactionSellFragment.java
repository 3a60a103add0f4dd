/*
 * Collects a game choice and three text fields and posts them through the view model's sellGoods.
 * The game comes either from arguments given to newInstance or from the search page opened for a
 * result; both routes fill gameId and the label through setGame. On an answer with an OK state,
 * the page reports RESULT_OK to its opener and closes. Any other state keeps the page open and
 * shows the server's message as an error.
 */
package com.sy277.app.appstore;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.view.transaction.TransactionSearchFragment;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.newproject.R;

import java.util.TreeMap;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * The sell page: the user picks the game (the trading game search), writes a title, a price and a
 * description, and submits the account for review (trade_sell). The server checks the fields; its
 * answer is shown, and a submitted sale closes the page.
 */
public class DealTransactionSellFragment extends BaseFragment<TransactionViewModel> {
    /**
     * The request code matched in onFragmentResult to the game search.
     */
    private static final int REQUEST_GAME = 1;
    private TextView gameView;
    /**
     * Empty until a game is chosen; submit still sends it when empty rather than stopping.
     */
    private String gameId = "";

    public static SupportFragment newInstance() {
        return new DealTransactionSellFragment();
    }

    /** The sell page with the game (gameid, gamename) already chosen. */
    public static SupportFragment newInstance(String gameId, String gameName) {
        DealTransactionSellFragment fragment = new DealTransactionSellFragment();
        Bundle args = new Bundle();
        args.putString("gameid", gameId);
        args.putString("gamename", gameName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_sell;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("我要卖号");
        gameView = findViewById(R.id.tv_sell_game);
        gameView.setOnClickListener(v -> startForResult(new TransactionSearchFragment(), REQUEST_GAME));
        findViewById(R.id.btn_sell_submit).setOnClickListener(v -> submit());
        // Runs after gameView is found, because setGame writes to it.
        if (getArguments() != null) setGame(getArguments());
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A search that returns another result code or no data leaves the current game unchanged.
        if (requestCode == REQUEST_GAME && resultCode == RESULT_OK && data != null) setGame(data);
    }

    private void setGame(Bundle game) {
        // A missing gameid gives "", and a missing name leaves the label empty.
        gameId = game.getString("gameid", "");
        gameView.setText(game.getString("gamename"));
    }

    private void submit() {
        // Without a view model, the tap does nothing.
        if (viewModel == null) return;
        // The fields go into a TreeMap, so they are held sorted by key.
        TreeMap<String, String> goods = new TreeMap<>();
        goods.put("gameid", gameId);
        goods.put("goods_title", text(R.id.et_sell_title));
        goods.put("goods_price", text(R.id.et_sell_price));
        goods.put("goods_description", text(R.id.et_sell_description));
        viewModel.sellGoods(goods, new DataCallback<BaseVo>() {
            @Override
            public void b() {
                // The loading text shows from this hook until a() below hides it.
                showLoading("正在提交...");
            }

            @Override
            public void a() {
                hideLoading();
            }

            @Override
            public void a(BaseVo vo) {
                // A null answer shows nothing and keeps the page open.
                if (vo == null) return;
                if (vo.isStateOK()) {
                    ToastUtils.b(_mActivity, vo.getMsg());
                    // The result is set for the opener before pop, so it is delivered as this page
                    // closes.
                    setFragmentResult(RESULT_OK, null);
                    pop();
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    private String text(int id) {
        // The text is trimmed, so a field holding only spaces is sent as empty text. The cast
        // requires each id to belong to an EditText.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
