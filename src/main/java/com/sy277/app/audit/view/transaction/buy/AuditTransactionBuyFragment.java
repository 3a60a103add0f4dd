/*
 * Shows a checkout screen for one trade listing and starts payment for it. Listing details arrive
 * as fragment arguments, are copied into fields in initData, and bindData writes them into the
 * views that initViews looked up. Tapping a pay-way row stores a code in payWay (1 or 3) and swaps
 * the highlighted icon and visible price. The confirm button sends goodsId and that code to the
 * view model's pay call. For code 1, a good response saves the order number and hands the pay
 * string to AlipayHelper, whose callbacks either return a -1 result and close the screen or ask
 * the view model to cancel the saved order.
 */
package com.sy277.app.audit.view.transaction.buy;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.AlipayCallback;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.AlipayHelper;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.vm.transaction.AuditTransactionViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.transaction.PayBeanVo;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

public class AuditTransactionBuyFragment
    extends BaseFragment<AuditTransactionViewModel> implements View.OnClickListener {
    private ImageView goodsImage;
    private TextView titleView;
    private TextView gameNameView, priceView;
    private LinearLayout payAlipayLayout, payWechatLayout;
    private TextView alipayPriceView;
    private ImageView alipaySelectIcon;
    private TextView wechatPriceView;
    private ImageView wechatSelectIcon;
    private TextView tipsView;
    private Button confirmButton;

    private String goodsId, goodsPic, goodsTitle, gameName, goodsPrice, gameId;
    /**
     * Order number from the last good pay response; onPayFailed passes it to cancelOrder, so it is
     * set before the Alipay flow starts.
     */
    private String outTradeNo;
    private int buyAgain;
    private boolean paid = false;
    private String gameType;
    /**
     * Selected payment code: 1 for the Alipay row, 3 for the WeChat row. It starts at 1, and
     * bindData reapplies the Alipay selection, so the highlighted row matches this field before
     * any tap.
     */
    private int payWay = 1;

    public static AuditTransactionBuyFragment newInstance(String gid, String goodPic, String goodTitle, String gamename, String goodPrice, String gameid, String gameType) {
        // Overload that passes 0 for buyAgain.
        return newInstance(gid, goodPic, goodTitle, gamename, goodPrice, gameid, gameType, 0);
    }

    public static AuditTransactionBuyFragment newInstance(String gid, String goodPic, String goodTitle, String gamename, String goodPrice, String gameid, String gameType, int buyAgain) {
        AuditTransactionBuyFragment fragment = new AuditTransactionBuyFragment();
        // Each key here must match the one initData reads back; a mismatched key makes Bundle
        // return null for a string, or 0 for buyAgain.
        Bundle bundle = new Bundle();
        bundle.putString("gid", gid);
        bundle.putString("good_pic", goodPic);
        bundle.putString("good_title", goodTitle);
        bundle.putString("gamename", gamename);
        bundle.putString("good_price", goodPrice);
        bundle.putString("gameid", gameid);
        bundle.putString("game_type", gameType);
        bundle.putInt("buyAgain", buyAgain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments are read before super.initData and before any binding, because bindData uses
        // these fields; with no arguments every field stays null.
        if (getArguments() != null) {
            goodsId = getArguments().getString("gid");
            goodsPic = getArguments().getString("good_pic");
            goodsTitle = getArguments().getString("good_title");
            gameName = getArguments().getString("gamename");
            goodsPrice = getArguments().getString("good_price");
            gameId = getArguments().getString("gameid");
            gameType = getArguments().getString("game_type");
            buyAgain = getArguments().getInt("buyAgain");
        }
        super.initData(savedInstanceState);
        setTitle("购买商品");
        initToolbar();
        initViews();
        // bindData must follow initViews: it writes into the views found there and calls onClick,
        // which touches the select icons.
        bindData();
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audit_transaction_buy;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    private void initViews() {
        goodsImage = (ImageView) findViewById(R.id.iv_transaction_image);
        titleView = (TextView) findViewById(R.id.tv_transaction_title);
        gameNameView = (TextView) findViewById(R.id.tv_transaction_game_name);
        priceView = (TextView) findViewById(R.id.tv_transaction_price);

        payAlipayLayout = (LinearLayout) findViewById(R.id.ll_transaction_pay_way_alipay);
        alipayPriceView = (TextView) findViewById(R.id.tv_price_alipay);
        alipaySelectIcon = (ImageView) findViewById(R.id.iv_select_alipay);
        payWechatLayout = (LinearLayout) findViewById(R.id.ll_transaction_pay_way_wechat);
        wechatPriceView = (TextView) findViewById(R.id.tv_price_wechat);
        wechatSelectIcon = (ImageView) findViewById(R.id.iv_select_wechat);

        tipsView = (TextView) findViewById(R.id.tv_tips);
        confirmButton = (Button) findViewById(R.id.btn_confirm_pay);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Corner radius and stroke width are scaled by mDensity; the stroke is cast to int, so
        // mDensity 3 gives 1 px and mDensity 1 truncates to 0.
        gradientDrawable.setCornerRadius(16 * mDensity);
        gradientDrawable.setStroke((int) (0.5 * mDensity), ContextCompat.getColor(_mActivity, R.color.color_eeeeee));
        gameNameView.setBackground(gradientDrawable);

        payAlipayLayout.setOnClickListener(this);
        payWechatLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Html.fromHtml renders the markup in the tips string resource instead of showing the tags
        // as text.
        tipsView.setText(Html.fromHtml(_mActivity.getResources().getString(R.string.string_transaction_pay_tips)));
    }

    private void bindData() {
        GlideImageLoader.load(_mActivity, goodsPic, goodsImage, R.mipmap.ic_placeholder);
        gameNameView.setText(gameName);
        titleView.setText(goodsTitle);
        priceView.setText(goodsPrice);
        // Both pay rows show the price with a leading minus, so "12.00" becomes "-12.00"; onClick
        // keeps only one of them visible.
        wechatPriceView.setText("-" + goodsPrice);
        alipayPriceView.setText("-" + goodsPrice);

        // Runs the Alipay row's click branch so the initial icons and visible price agree with
        // payWay = 1.
        onClick(payAlipayLayout);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so the bindData call with payAlipayLayout lands in the Alipay
        // case.
        switch (view.getId()) {
            case R.id.btn_confirm_pay:
                if (payWay == 0) {
                    ToastUtils.f(_mActivity, "请选择正确的支付方式");
                    return;
                }

                startPay(payWay);
                break;
            case R.id.ll_transaction_pay_way_alipay:
                payWay = 1;
                alipayPriceView.setVisibility(View.VISIBLE);
                wechatPriceView.setVisibility(View.GONE);
                alipaySelectIcon.setImageResource(R.mipmap.ic_transaction_pay_select);
                wechatSelectIcon.setImageResource(R.mipmap.ic_transaction_pay_normal);
                break;
            case R.id.ll_transaction_pay_way_wechat:
                payWay = 3;
                alipayPriceView.setVisibility(View.GONE);
                wechatPriceView.setVisibility(View.VISIBLE);
                alipaySelectIcon.setImageResource(R.mipmap.ic_transaction_pay_normal);
                wechatSelectIcon.setImageResource(R.mipmap.ic_transaction_pay_select);
                break;
        }
    }

    private void startPay(final int payWay) {
        // With no view model the confirm tap does nothing.
        if(mViewModel != null) {
            mViewModel.pay(goodsId, payWay, new DataCallback<PayBeanVo>() {
                @Override
                public void a(PayBeanVo vo) {
                    // The code becomes a string so handlePayResult can compare it with "1".
                    handlePayResult(String.valueOf(payWay), vo);
                }
            });
        }
    }

    private void handlePayResult(final String payType, PayBeanVo vo) {
        // A non-OK state or missing data shows the server message and stops, so the code below can
        // rely on data being non-null.
        if (!vo.isStateOK() || vo.getData() == null) {
            ToastUtils.a(_mActivity, vo.getMsg());
            return;
        }

        PayBeanVo.DataBean data = vo.getData();
        // Only code "1", the Alipay row, leads into the payment flow below.
        if (payType.equals("1")) {
            // Saved before launching so the cancel and failure callbacks cancel this exact order.
            outTradeNo = data.getOut_trade_no();
            AlipayHelper.getInstance().a(_mActivity, data.getPay_str(), new AlipayCallback() {

                @Override
                public void a() {
                    ToastUtils.b(_mActivity, "支付成功");
                    onPaySuccess();
                }

                @Override
                public void b() {
                    ToastUtils.show(_mActivity, "支付取消");
                    onPayFailed();
                }

                @Override
                public void a(String resultStatus) {
                    Logger.debug("resultStatus:" + resultStatus);
                    ToastUtils.show(_mActivity, "支付失败");
                    onPayFailed();
                }
            });
        }
    }

    private void onPaySuccess() {
        paid = true;
        Toast.makeText(_mActivity, "支付成功", Toast.LENGTH_SHORT).show();

        // -1 is the value of Activity.RESULT_OK; the result is set before pop() so the previous
        // screen can receive it.
        setFragmentResult(-1, null);
        pop();
    }

    private void onPayFailed() {
        Toast.makeText(_mActivity, "支付失败", Toast.LENGTH_SHORT).show();
        // Uses the order number saved in handlePayResult, so every cancel or failure asks the view
        // model to cancel that order.
        cancelOrder(outTradeNo);
    }

    private void cancelOrder(String outTradeNo) {
        paid = true;
        if (mViewModel != null) {
            mViewModel.cancelOrder(outTradeNo);
        }
    }
}
