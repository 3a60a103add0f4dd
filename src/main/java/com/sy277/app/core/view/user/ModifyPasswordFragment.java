/*
 * Shows the user's bound mobile through AppUtils.formatMobile, sends a type-2 code to it through
 * LoginViewModel.getVerificationCode, and submits the code and new password through resetPassword
 * with the same mobile. A main-thread Handler drives the tick Runnable, which counts the send
 * button down from the countdown field once a second. onDestroyView removes pending ticks and
 * drops the button reference, so a tick that still runs finds null and stops.
 */
package com.sy277.app.core.view.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.vm.login.LoginViewModel;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/**
 * Changes the signed-in user's password with a code sent to their bound mobile (a type-2 code, as
 * resetting a password does): the code, then the new password (6 to 18 characters).
 */
public class ModifyPasswordFragment extends BaseFragment<LoginViewModel> {
    /**
     * Bound to the main looper so tick can change views directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView sendCodeView;
    private EditText codeInput;
    private EditText passwordInput;
    private int countdown;
    /**
     * Each run lowers countdown first: from 60 the first run shows 59s, and the run that reaches 0
     * re-enables the button as 重新发送 without posting again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (sendCodeView == null) return;
            if (--countdown <= 0) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText("重新发送");
            } else {
                sendCodeView.setEnabled(false);
                sendCodeView.setText(countdown + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static ModifyPasswordFragment newInstance() {
        ModifyPasswordFragment fragment = new ModifyPasswordFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_modify_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("修改密码");
        showSuccess();
        TextView mobileView = findViewById(R.id.tv_mobile);
        sendCodeView = findViewById(R.id.tv_send_code);
        codeInput = findViewById(R.id.et_verification_code);
        passwordInput = findViewById(R.id.et_password);
        Button confirm = findViewById(R.id.btn_confirm);
        mobileView.setText(AppUtils.formatMobile(mobile()));
        sendCodeView.setOnClickListener(v -> sendCode());
        confirm.setOnClickListener(v -> submit());
    }

    /**
     * Read again from UserInfoModel on every call and never null: a missing user or mobile gives
     * an empty string.
     */
    private String mobile() {
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        return user == null || user.getMobile() == null ? "" : user.getMobile();
    }

    private void sendCode() {
        // Without a bound mobile no request is made.
        if (TextUtils.isEmpty(mobile())) {
            ToastUtils.f(_mActivity, "您还未绑定手机号");
            return;
        }
        if (viewModel == null) return;
        viewModel.getVerificationCode(mobile(), 2, new DataCallback<VerificationCodeVo>() {
            @Override
            public void a(VerificationCodeVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    ToastUtils.b(_mActivity, getString(R.string.string_verification_code_sent));
                    // The countdown starts only after the server accepts the request; post runs
                    // the first tick at once, so the button is disabled straight away.
                    countdown = 60;
                    handler.post(tick);
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    private void submit() {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.f(_mActivity, getString(R.string.string_verification_code_tips));
            return;
        }
        String password = passwordInput.getText().toString().trim();
        // Length is checked after trimming: "abc12" (5 characters) is refused, 6 to 18 characters
        // pass, and the field's own hint is what gets passed to ToastUtils.f.
        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.f(_mActivity, passwordInput.getHint());
            return;
        }
        if (viewModel == null) return;
        // The mobile is read from the user record again, not from the screen.
        viewModel.resetPassword(mobile(), code, password, new DataCallback<BaseVo>() {
            @Override
            public void b() {
                showLoading("");
            }

            @Override
            public void a() {
                hideLoading();
            }

            @Override
            public void a(BaseVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    ToastUtils.b(_mActivity, "修改成功");
                    // On success the page closes itself.
                    pop();
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removing the callbacks stops the countdown; nulling sendCodeView makes any tick that
        // still runs return early.
        handler.removeCallbacks(tick);
        sendCodeView = null;
        super.onDestroyView();
    }
}
