/*
 * Binds a new mobile number or unbinds the current one, with the mode chosen by the
 * "isSetBindPhone" argument read in initView. initViews sets up the layout for that mode, and
 * onClick sends the send-code and submit buttons to the bind or unbind path. Each path calls the
 * view model with a DataCallback whose b() hook shows a loading indicator and whose a() hook hides
 * it. A successful code request posts countdownRunnable on the shared handler, which swaps the
 * send-code link for the resend row until the count runs out. A successful bind or unbind sets an
 * OK fragment result, updates the AuditUserModel singleton and pops the fragment, and onDestroy
 * removes any pending countdown tick.
 */
package com.sy277.app.audit.view.user;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.AuditUserModel;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.game277.store.R;
import com.sy277.app.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.audit.vm.login.AuditUserViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.BindPhoneTempVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.utils.AppUtils;

/**
 * 审核专用绑定手机号
 */
public class AuditBindPhoneFragment extends BaseFragment<AuditUserViewModel> implements View.OnClickListener {


    private LinearLayout flUnbind;
    private TextView tvUnbindTips;
    private LinearLayout llBindPhone;
    private EditText etBindPhoneUnbind;
    private LinearLayout llBindCode;
    private EditText etVerificationCodeUnbind;
    private TextView tvSendCodeUnbind;
    private LinearLayout llReSendUnbind;
    private TextView tvSecondUnbind;
    private Button btnBindPhone;
    private TextView tvUnablePhone;

    // 标记：true 表示当前是“已绑定状态 -> 解绑流程”，false 表示“首次绑定流程”
    private boolean isSetBindPhone = false;
    /**
     * Mobile number passed in under the "mob" argument key.
     */
    private String mobile;

    private LinearLayout llContentLayout;
    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    // 倒计时相关
    private int countdownSeconds = 60;
    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the fragment,
     * so countdown ticks run on that thread and can update the views.
     */
    Handler handler = new Handler();

    /**
     * The keys "isSetBindPhone" and "mob" must match the keys initView reads back. When they are
     * missing, the fragment falls back to bind mode with a null mobile.
     */
    public  static AuditBindPhoneFragment newInstance(boolean isSetBindPhone, String mobile){
        AuditBindPhoneFragment fragment = new AuditBindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetBindPhone", isSetBindPhone);
        bundle.putString("mob", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The arguments are read before the title and views are set up, because both depend on the
        // mode. With no arguments, isSetBindPhone stays false and the screen opens in bind mode.
        if (getArguments() != null) {
            isSetBindPhone = getArguments().getBoolean("isSetBindPhone");
            mobile = getArguments().getString("mob");
        }
        super.initView(savedInstanceState);
        initActionBar();
        setTitleText(isSetBindPhone == false ? "绑定手机" : "解绑手机");
        initViews();
    }

    private void initViews() {
        llContentLayout = findViewById(R.id.ll_content_layout);

        flUnbind = findViewById(com.sy277.app.newproject.R.id.fl_unbind);
        tvUnbindTips = findViewById(com.sy277.app.newproject.R.id.tv_unbind_tips);

        llBindPhone = findViewById(com.sy277.app.newproject.R.id.ll_bind_phone);
        etBindPhoneUnbind = findViewById(com.sy277.app.newproject.R.id.et_bind_phone_unbind);

        llBindCode = findViewById(com.sy277.app.newproject.R.id.ll_bind_code);
        etVerificationCodeUnbind = findViewById(com.sy277.app.newproject.R.id.et_verification_code_unbind);
        tvSendCodeUnbind = findViewById(com.sy277.app.newproject.R.id.tv_send_code_unbind);
        llReSendUnbind = findViewById(com.sy277.app.newproject.R.id.ll_re_send_unbind);
        tvSecondUnbind = findViewById(com.sy277.app.newproject.R.id.tv_second_unbind);

        btnBindPhone = findViewById(com.sy277.app.newproject.R.id.btn_bind_phone);
        tvUnablePhone = findViewById(com.sy277.app.newproject.R.id.tv_unable_phone);

        // This must run after the lookups above, because applyBackgrounds dereferences
        // llBindPhone, llBindCode and btnBindPhone.
        applyBackgrounds();

        // 监听
        tvSendCodeUnbind.setOnClickListener(this);
        btnBindPhone.setOnClickListener(this);
        tvUnablePhone.setOnClickListener(this);
        /**
         * 首次绑定手机号流程
         */
        if (!isSetBindPhone) {
            // Bind mode: the user types the new number, so the field stays editable and the unbind
            // tips stay hidden.
            etBindPhoneUnbind.setEnabled(true);

            btnBindPhone.setText("绑定手机");
            tvUnablePhone.setVisibility(View.GONE);
            tvUnbindTips.setVisibility(View.GONE);
            /**
             * 解绑手机号流程
             */
        } else {
            // Unbind mode: the cached user's number is shown through AppUtils.formatMobile and the
            // field is locked. If no user is cached, the field stays empty but enabled.
            LhhUserInfoVo.DataBean userInfo = AuditUserModel.getInstance().c();
            if (userInfo != null) {
                etBindPhoneUnbind.setEnabled(false);
                etBindPhoneUnbind.setText(AppUtils.formatMobile(userInfo.getMobile()));
            }
            // This VISIBLE is overridden by the GONE at the end of initViews, so the entry ends up
            // hidden in both modes.
            tvUnablePhone.setVisibility(View.VISIBLE);
            tvUnbindTips.setVisibility(View.VISIBLE);
            btnBindPhone.setText("确认解绑");
        }


        /**
         * 隐藏“手机号不可用”入口
         */
        tvUnablePhone.setVisibility(View.GONE);
    }

    /**
     * Sizes are scaled by density, so with density 2.0 the input rows get 6px corners and a 2px
     * stroke. The (int) cast truncates the stroke, so density 1.5 gives a 1px stroke. One drawable
     * instance is set as the background of both input rows.
     */
    private void applyBackgrounds() {
        // 输入框背景：绘制灰底描边
        GradientDrawable input = new GradientDrawable();
        input.setCornerRadius(3 * density);
        input.setColor(ContextCompat.getColor(_mActivity, com.sy277.app.newproject.R.color.color_f5f5f5));
        input.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, com.sy277.app.newproject.R.color.color_e2e2e2));

        llBindPhone.setBackground(input);
        llBindCode.setBackground(input);

        // 按钮背景：主色
        GradientDrawable btnBg = new GradientDrawable();
        // With density 2.0 this gives 10px corners, filled with color_main.
        btnBg.setCornerRadius(5 * density);
        btnBg.setColor(ContextCompat.getColor(_mActivity, com.sy277.app.newproject.R.color.color_main));
        btnBindPhone.setBackground(btnBg);
    }

    @Override
    public Object getStateTag() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return com.sy277.app.newproject.R.layout.fragment_audit_user_bind_phone;
    }

    @Override
    public void onClick(View v) {
        // The same two buttons serve both modes, and isSetBindPhone decides which request each one
        // triggers.
        int id = v.getId();
        if (id == com.sy277.app.newproject.R.id.tv_send_code_unbind) {
            if (!isSetBindPhone) {
                // 发送验证码
                onSendCodeClick();
            } else {
                // 发送解绑验证码
                onUnbindSendCodeClick();
            }

        } else if (id == com.sy277.app.newproject.R.id.btn_bind_phone) {
            if (!isSetBindPhone) {
                // 绑定手机号
                submitBind();
            } else {
                // 解绑手机号
                submitUnbind();
            }

        } else if (id == com.sy277.app.newproject.R.id.tv_unable_phone) {
            start(new NewKeFuCenterFragment());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a queued countdown tick from running and touching views after the fragment is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
    }


    /**
     * 发送绑定验证码
     */
    private void onSendCodeClick() {
        // Only emptiness is checked here. The number's format is not validated before the request.
        String phone = etBindPhoneUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.a(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_phone_number_tips));
            return;
        }
        // 调用发送验证码接口
        sendBindCode(phone);
    }

    /**
     * 发送解绑验证码（需要当前用户名）
     */
    private void onUnbindSendCodeClick() {
        // The unbind code is requested by the cached username, not by the number in the field.
        // With no cached user, nothing happens and no message is shown.
        LhhUserInfoVo.DataBean userInfo = AuditUserModel.getInstance().c();
        if (userInfo == null) {
            return;
        }
        String username = userInfo.getUsername();
        sendUnbindCode(username);
    }


    /**
     * 发送绑定短信验证码到目标手机号
     */
    private void sendBindCode(String phone) {
        if (viewModel == null) return;
        // The view model receives the typed phone and the constant 1. In the result callback, a
        // null vo is ignored, and a failed state shows the server's message.
        viewModel.sendBindCode(phone, 1, new DataCallback<VerificationCodeVo>() {
            @Override
            public void b() {
                super.b();
                showLoading("");
            }

            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void a(VerificationCodeVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        ToastUtils.b(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_verification_code_sent));
                        // The first tick runs at once and shows 59. The send link is hidden while
                        // counting, so a second runnable is not normally posted on top of this
                        // one.
                        handler.post(countdownRunnable); // 启动60s倒计时
                    } else {
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 发送解绑短信验证码
     */
    private void sendUnbindCode(String username) {
        if (viewModel == null) return;
        viewModel.sendUnbindCode(username, new DataCallback<BaseVo>() {
            @Override
            public void b() {
                super.b();
                showLoading("");
            }

            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void a(BaseVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        ToastUtils.b(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_verification_code_sent));
                        // The countdown is shared with the bind path, so both modes restore the
                        // same send link when it ends.
                        handler.post(countdownRunnable); // 启动60s倒计时
                    } else {
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 执行解绑：校验验证码后提交当前绑定的手机号与验证码
     */
    private void submitUnbind() {

        // Only the code is validated here. The phone comes from the cached user rather than the
        // field, because the field holds the formatted number.
        String code = etVerificationCodeUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.f(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_verification_code_tips));
            return;
        }
        LhhUserInfoVo.DataBean userInfo = AuditUserModel.getInstance().c();
        // With no cached user, an empty string is sent as the phone.
        String phone = userInfo != null ? userInfo.getMobile() : "";
        requestUnbind(phone, code);
    }

    /**
     * 执行绑定：调用 bindMobile 方法
     */
    private void submitBind() {
        // The phone is checked before the code, so an empty phone is reported first even when both
        // are empty.
        String phone = etBindPhoneUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.f(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_phone_number_tips));
            return;
        }
        String code = etVerificationCodeUnbind.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.f(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_verification_code_tips));
            return;
        }
        requestBind(phone, code);
    }


    /**
     * On success, the OK result is set before pop() so the caller receives it. The new number is
     * then passed to AuditUserModel.a so cached user data follows the server. A null vo does
     * nothing, and a failed state shows the server's message.
     */
    private void requestBind(String myMobile, String verifyCode) {
        if (viewModel == null) return;
        viewModel.bindMobile(myMobile, verifyCode, new DataCallback<BindPhoneTempVo>() {
            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void b() {
                super.b();
                showLoading("");
            }

            @Override
            public void a(BindPhoneTempVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        ToastUtils.b(_mActivity, "绑定成功");
                        setFragmentResult(Activity.RESULT_OK, null);
                        // 更新用户信息中的手机号
                        AuditUserModel.getInstance().a(myMobile);

                        pop();
                    } else {
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 调用 unbindMobile 完成解绑
     */
    private void requestUnbind(String phone, String code) {
        // Mirrors requestBind. On success, it sets the OK result, calls AuditUserModel.e() and
        // pops the fragment.
        if (viewModel == null) return;
        viewModel.unbindMobile(phone, code, new DataCallback<BaseVo>() {
            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void b() {
                super.b();
                showLoading("");
            }

            @Override
            public void a(BaseVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        ToastUtils.b(_mActivity, "解绑成功");
                        setFragmentResult(Activity.RESULT_OK, null);
                        AuditUserModel.getInstance().e();
                        pop();
                    } else {
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Ticks once per second. Starting from 60, it shows 59, 58 and so on down to 0. The next tick
     * drops to -1, which brings back the send link, hides the resend row and resets the counter to
     * 60.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds < 0) {
                tvSendCodeUnbind.setVisibility(View.VISIBLE);
                llReSendUnbind.setVisibility(View.GONE);
                countdownSeconds = 60;
                // No repost is scheduled on this branch, and removeCallbacks also clears any other
                // queued copy of this runnable.
                handler.removeCallbacks(this);
            } else {

                tvSendCodeUnbind.setVisibility(View.GONE);
                llReSendUnbind.setVisibility(View.VISIBLE);
                tvSecondUnbind.setText(String.valueOf(countdownSeconds));
                handler.postDelayed(this, 1000);
            }
        }
    };
}
