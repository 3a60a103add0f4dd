/*
 * Opens from newInstance's arguments, shows the passed picture at once, then asks
 * TransactionViewModel.getGoodsDetail for the goods by gid. The callback's a(TradeGoodDetailVo)
 * either hands the data to show or switches to the error view. show fills the text views and only
 * then wires the buy button, so the button does nothing until the details arrive. When gid isn't
 * set, an empty string is sent.
 */
package com.sy277.app.core.view.transaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.DataCallback;
import com.sy277.app.audit.view.transaction.buy.AuditTransactionBuyFragment;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.transaction.TradeGoodDetailVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.vm.transaction.TransactionViewModel;
import com.sy277.app.newproject.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One trade goods (a row of the goods lists): its picture at once, then what the server holds for
 * it (trade_goods_detail): title, price, game, time and description, and the buy action (signed in:
 * the buy page). A goods the server no longer has shows the error state with the server's message.
 */
public class TransactionGoodDetailFragment extends BaseFragment<TransactionViewModel> {

    /**
     * Everything the page needs travels in the arguments bundle, which Android keeps when the
     * fragment is recreated; gameid is stored beside gid and the picture URL.
     */
    public static TransactionGoodDetailFragment newInstance(String gid, String gameid, String goodsPic) {
        TransactionGoodDetailFragment fragment = new TransactionGoodDetailFragment();
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putString("gameid", gameid);
        args.putString("goods_pic", goodsPic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_good_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("商品详情");
        // Falls back to an empty Bundle when no arguments were set, so the picture URL reads as
        // null and gid as an empty string.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Glide.with(this).load(args.getString("goods_pic")).into((ImageView) findViewById(R.id.iv_good_detail_pic));
        load(args.getString("gid", ""));
    }

    private void load(String gid) {
        // With no view model no request is made, and the page stays as initView left it.
        if (viewModel == null) return;
        viewModel.getGoodsDetail(gid, new DataCallback<TradeGoodDetailVo>() {
            @Override
            public void a(TradeGoodDetailVo vo) {
                if (vo == null) return;
                // A reply that isn't OK, or is OK with no data, is handled like a failure: the
                // server's message goes to the parent a(String) and the error view is shown.
                if (!vo.isStateOK() || vo.getData() == null) {
                    super.a(vo.getMsg());
                    showErrorView();
                    return;
                }
                show(vo.getData());
            }

            @Override
            public void a(String msg) {
                super.a(msg);
                showErrorView();
            }
        });
    }

    private void show(TradeGoodInfoVo goods) {
        // The listener is set here, not in initView, so a tap only works once real goods data is
        // known; checkLogin decides whether the buy page opens.
        findViewById(R.id.btn_good_detail_buy).setOnClickListener(v -> {
            if (checkLogin()) {
                start(AuditTransactionBuyFragment.newInstance(goods.getGid(), goods.getGoods_pic(), goods.getGoods_title(),
                        goods.getGamename(), goods.getGoods_price(), goods.getGameid(), null));
            }
        });
        ((TextView) findViewById(R.id.tv_good_detail_title)).setText(goods.getGoods_title());
        ((TextView) findViewById(R.id.tv_good_detail_price)).setText("￥" + goods.getGoods_price());
        ((TextView) findViewById(R.id.tv_good_detail_game)).setText("游戏：" + goods.getGamename());
        ((TextView) findViewById(R.id.tv_good_detail_time)).setText("发布时间："
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(goods.getShow_time() * 1000L)));
        ((TextView) findViewById(R.id.tv_good_detail_description)).setText(
                TextUtils.isEmpty(goods.getGoods_description()) ? "暂无描述" : goods.getGoods_description());
    }
}
