/*
 * Runs a top-up screen: it shows the cached username and getPingtaibi balance, lets the user pick
 * a preset amount from a three-column grid or type one, and lets them choose between the Alipay
 * and WeChat tabs. The recharge button validates the amount and asks the view model for pay info,
 * and startPay hands that info to the matching payment helper. coinAmount is shared by the grid,
 * the text field and the button, and the field's focus and text listeners blank it so a typed
 * value takes over. Alipay's callback handles its result directly, while WeChat's result arrives
 * later as an event in onEvent; both can end in resetInput, which clears the field and refreshes
 * user data.
 */
package com.sy277.app.core.view.user;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.PurchaseReporter;
import com.bytedance.bdtracker.WxPayControl;
import com.bytedance.bdtracker.AlipayCallback;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.AlipayHelper;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.EventCenter;
import com.bytedance.bdtracker.WxPayCallBack;
import com.bytedance.bdtracker.UserInfoModel;
import com.bytedance.bdtracker.WxPayHelper;
import com.sy277.app.adapter.CoinChooseAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.user.TopUpViewModel;
import com.sy277.app.newproject.R;
import com.sy277.app.receiver.WxPayReceiver;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopUpFragment extends BaseFragment<TopUpViewModel> implements View.OnClickListener {

    private TextView tvAccount;
    private TextView tvPtbCount;
    private RecyclerView recyclerCoin;
    private LinearLayout llEtAmount;
    private EditText etPtbCount;
    private RadioGroup rgRecharge;
    private RadioButton tabWechatRecharge;
    private RadioButton tabAlipayRecharge;
    private Button btnRecharge;
    private View viewSpace;

    /**
     * Stays null until setupCoinList runs, which happens after initViews has already installed the
     * focus listener, so onInputFocusChanged checks it for null.
     */
    private CoinChooseAdapter coinAdapter;

    /**
     * Holds the preset amount as text, or "" when no preset applies; a non-empty typed value
     * replaces it only when the button is pressed.
     */
    private String coinAmount;
    /**
     * Is 3 for the Alipay tab and 5 for the WeChat tab, and stays 0 until the radio group reports
     * a check.
     */
    private int payType;

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_top_up;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContent();
        initTitle("代币充值");
        setupPage();
        requestData();
    }

    private void initViews() {
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvPtbCount = (TextView) findViewById(R.id.tv_ptb_count);
        recyclerCoin = (RecyclerView) findViewById(R.id.recyclerView_coin);
        llEtAmount = (LinearLayout) findViewById(R.id.ll_et_amount);
        etPtbCount = (EditText) findViewById(R.id.et_ptb_count);
        rgRecharge = (RadioGroup) findViewById(R.id.rg_recharge);
        tabWechatRecharge = (RadioButton) findViewById(R.id.tab_wechat_recharge);
        tabAlipayRecharge = (RadioButton) findViewById(R.id.tab_alipay_recharge);
        btnRecharge = (Button) findViewById(R.id.btn_recharge);
        viewSpace = findViewById(R.id.view_space);
        refreshUserInfo();
        // Focusing the field drops the grid selection so the typed amount is the only source;
        // losing focus restores only the grey border.
        etPtbCount.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        updateInputBorder(false);
        etPtbCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field clears coinAmount, and typed digits are not copied here, so
                // typing "50" then deleting it leaves nothing to submit and the button shows the
                // prompt.
                String text = etPtbCount.getText().toString().trim();
                if (TextUtils.isEmpty(text)){
                    coinAmount = "";
                }
            }
        });
        btnRecharge.setOnClickListener(this);
    }

    private void onInputFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (coinAdapter != null) {
                coinAmount = "";
                coinAdapter.clearSelection();
            }
        }
        updateInputBorder(hasFocus);
    }

    public void refreshUserInfo() {
        UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
        // With no cached user, both labels keep whatever text they had.
        if (userInfo == null) return;
        tvAccount.setText(userInfo.getUsername());
        tvPtbCount.setText(String.valueOf(userInfo.getPingtaibi()));
    }

    private void updateInputBorder(boolean focus) {
        if (llEtAmount != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Corner radius and stroke scale with density, so at density 3 the radius is 15 px and
            // the stroke is 3 px; at density 1.5 the stroke casts down to 1 px.
            gradientDrawable.setCornerRadius(5 * density);
            gradientDrawable.setColor(ContextCompat.getColor(_mActivity, com.sy277.app.core.R.color.white));
            if (focus) {
                gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_main));
            } else {
                gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_eeeeee));
            }
            llEtAmount.setBackground(gradientDrawable);
        }
    }

    private void setupPage() {
        initViews();
        setupCoinList();
        // The listener is attached before the check below, so that check sets payType to 3;
        // reversing the order would leave payType at 0.
        rgRecharge.setOnCheckedChangeListener(((group, checkedId) -> onRechargeTypeChanged(group, checkedId)));
        // The WeChat tab and its spacer are shown only when WxPayControl.isWxPayOn() is true. Either way, Alipay
        // starts selected.
        if (WxPayControl.isWxPayOn()){
            tabWechatRecharge.setVisibility(View.VISIBLE);
            viewSpace.setVisibility(View.VISIBLE);
        }else {
            tabWechatRecharge.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
        }
        rgRecharge.check(R.id.tab_alipay_recharge);
    }

    private void onRechargeTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_alipay_recharge) {//支付宝
            // These codes are sent as the payTypeCode string and compared again in startPay.
            payType = 3;
        } else if (checkedId == R.id.tab_wechat_recharge) {//微信
            payType = 5;
        }
    }

    private void setupCoinList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 3);
        recyclerCoin.setLayoutManager(gridLayoutManager);
        String[] coinArr = getActivity().getResources().getStringArray(R.array.coin_list);
        coinAdapter = new CoinChooseAdapter(getActivity(), Arrays.asList(coinArr));
        recyclerCoin.setAdapter(coinAdapter);
        coinAdapter.setOnItemClickListener((view, position, data) -> onCoinItemClick(coinArr, view, position, data));
        // The preselected fourth cell and the starting "100" are set separately here; the code
        // does not read 100 from the array.
        coinAdapter.setSelectedPosition(3);
        coinAmount = "100";
    }

    private void onCoinItemClick(String[] coinArr, View view, int position, Object data) {
        // Clearing the field fires afterTextChanged, which blanks coinAmount, so the assignment
        // below has to come after it. clearFocus calls onInputFocusChanged with false, which only
        // resets the border.
        etPtbCount.getText().clear();
        etPtbCount.clearFocus();
            // Keeps the text before the first "@", so an entry "100@x" gives "100"; an entry with
            // no "@" is used whole.
            coinAmount = coinArr[position].split("@")[0];
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge) {
            String inputValue = etPtbCount.getText().toString().trim();
            if (TextUtils.isEmpty(coinAmount) && TextUtils.isEmpty(inputValue)) {
                ToastUtils.f(_mActivity, "请输入充值代币数量");
                return;
            }
            // A typed value wins over any preset.
            if (!TextUtils.isEmpty(inputValue))
                coinAmount = inputValue;
            try {
                // A non-numeric value throws, is caught below and only printed, with no message
                // shown. "9.5" fails the 10 minimum and "12.5" passes.
                float amount = Float.parseFloat(coinAmount);
                if (amount <= 0f) {
                    ToastUtils.f(_mActivity, "请输入正确的代币数量！");
                    return;
                }
                if (amount < 10f) {
                    ToastUtils.f(_mActivity, "代币数量10个起充！");
                    return;
                }
                if (checkLogin()) requestPay(String.valueOf(payType), amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestPay(String payTypeCode, final float amount) {
        if (mViewModel != null) {
            // The float is sent as text, so 100 becomes "100.0".
            mViewModel.getPayInfo(payTypeCode, String.valueOf(amount), new DataCallback<PayInfoVo>() {
                @Override
                public void b() {
                    super.b();
                    showLoading();
                }

                @Override
                public void a() {
                    super.a();
                    hideLoading();
                }

                @Override
                public void a(PayInfoVo data) {
                    // A null response or a null getData ends here silently; only a failed state
                    // shows getMsg.
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null)
                                startPay(data.getData(), amount);
                        } else {
                            ToastUtils.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void startPay(PayInfoVo.DataBean dataVo, float amount) {
        // payChannel stays null if payType is neither 3 nor 5, and that null is still passed to
        // PurchaseReporter.a.
        String payChannel = null;
        // Reads the current payType field, not the code that was sent with the request.
        if (payType == 3) {
            AlipayCallback callback = new AlipayCallback() {
                @Override
                public void a() {
                    ToastUtils.b(_mActivity, "支付成功");
                    resetInput();
                }

                @Override
                public void b() {
                    ToastUtils.show(_mActivity, "支付取消");
                    resetInput();
                }

                @Override
                public void a(String msg) {
                    Logger.debug("resultStatus:" + msg);
                    ToastUtils.show(_mActivity, "支付失败");
                }
            };
            //启动支付宝
            if ("v1".equalsIgnoreCase(dataVo.getVersion())) {
                AlipayHelper.getInstance().a(_mActivity, dataVo.getPay_str(), callback);
            } else if ("v2".equalsIgnoreCase(dataVo.getVersion())) {
                AlipayHelper.getInstance().b(_mActivity, dataVo.getPay_str(), callback);
            }
            payChannel = "alipay";
        } else if (payType == 5) {
            // No callback is passed here; the WeChat outcome comes back through onEvent.
            WxPayHelper.getInstance().a(_mActivity, dataVo);
            payChannel = "wechat";
        }
        try {
            // The amount is truncated, so 12.5 is reported as 12; a failure here is only printed
            // and does not affect the payment already started.
            PurchaseReporter.report(dataVo.getOut_trade_no(), (int) amount, payChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter event) {
        super.onEvent(event);
        // Other event codes are left to the base class. For this code, event.c() is cast to
        // WxPayCallBack, and res.a() is matched against "SUCCESS", "FAIL" and "CANCEL" without
        // regard to case; any other value does nothing.
        if (event.a() == WxPayReceiver.PAY_EVENT_CODE) {
            WxPayCallBack res = (WxPayCallBack) event.c();
            if ("SUCCESS".equalsIgnoreCase(res.a())) {
                ToastUtils.b(_mActivity, "支付成功");
                resetInput();
            } else if ("FAIL".equalsIgnoreCase(res.a())) {
                Logger.debug("resultStatus:" + res.d());
                ToastUtils.show(_mActivity, "支付失败");
            } else if ("CANCEL".equalsIgnoreCase(res.a())) {
                // Unlike Alipay's cancel path, this branch does not call resetInput.
                ToastUtils.show(_mActivity, "支付取消");
            }
        }
    }

    @Override
    protected void onUserInfoChanged() {
        super.onUserInfoChanged();
        // Reloads the labels from UserInfoModel's cached user.
        refreshUserInfo();
    }

    private void resetInput(){
        // The field is checked for null because pay callbacks and events call this method; the
        // user data refresh below runs either way.
        if (etPtbCount!=null) {
            etPtbCount.getText().clear();
            etPtbCount.clearFocus();
        }
        requestData();
    }

    private void requestData(){
        // With no view model, no refresh is requested.
        if (mViewModel != null){
            mViewModel.refreshUserData();
        }
    }
}
