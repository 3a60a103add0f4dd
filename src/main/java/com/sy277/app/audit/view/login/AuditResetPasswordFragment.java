/*
 * Lets a user reset a password by entering an account, a verification code and a new password,
 * working through AuditLoginViewModel. The send-code view calls sendCode. When the response state
 * is OK, it posts countdownRunnable, which ticks once a second on the shared handler, keeps the
 * view disabled while counting down from 59, then re-enables it. The complete button checks the
 * three fields and calls resetPassword, and the fragment calls pop() when that response state is
 * OK. The countdown field is shared between runnable runs and set back to 60 at the end, and
 * onDestroy removes any pending tick.
 */
package com.sy277.app.audit.view.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.game277.store.R;
import com.sy277.app.audit.vm.login.AuditLoginViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.kefu.KefuLauncher;

/**
 * 审核包重置密码
 */
public class AuditResetPasswordFragment extends BaseFragment<AuditLoginViewModel> implements View.OnClickListener {
    private LinearLayout contentLayout;
    private EditText accountInput;
    private EditText codeInput;
    private TextView sendCodeView;
    private EditText passwordInput;
    private CheckBox passwordVisibleBox;
    private Button completeButton;
    private TextView contactKefuView;
    /**
     * Routes check changes to onVisibilityChanged; initViews attaches it before the box is first
     * checked.
     */
    CompoundButton.OnCheckedChangeListener visibilityListener;
    /**
     * Seconds left in the resend countdown; 60 is the resting value, and each tick decrements
     * before it displays the number.
     */
    private int countdown;
    Handler handler;
    Runnable countdownRunnable;

    public AuditResetPasswordFragment() {
        this.visibilityListener = (button, isChecked) -> this.onVisibilityChanged(button, isChecked);
        this.countdown = 60;
        this.handler = new Handler();
        // Trace from a countdown of 60: the first run shows 59s and reposts itself after 1000 ms,
        // and the sixtieth run shows 0s. The sixty-first run drops the count to -1, shows the
        // resend text, enables the view and restores 60 without reposting, so the view stays
        // disabled for about 60 seconds.
        this.countdownRunnable = new Runnable() {
            @Override
            public void run() {
                --AuditResetPasswordFragment.this.countdown;
                if (countdown < 0) {
                    AuditResetPasswordFragment.this.sendCodeView.setText("再次发送");
                    AuditResetPasswordFragment.this.sendCodeView.setEnabled(true);
                    AuditResetPasswordFragment.this.setCountingDown(false);
                    countdown = 60;
                    AuditResetPasswordFragment.this.handler.removeCallbacks(this);
                    return;
                }
                AuditResetPasswordFragment.this.setCountingDown(true);
                AuditResetPasswordFragment.this.sendCodeView.setEnabled(false);
                AuditResetPasswordFragment.this.sendCodeView.setText(countdown + "s");
                AuditResetPasswordFragment.this.handler.postDelayed(this, 1000L);
            }
        };
    }

    @Override
    public int getLayoutResId() {
        return com.sy277.app.newproject.R.layout.fragment_audit_reset_password;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        this.showSuccess();
        this.initViews();
        this.initTitle("");
        this.setTitleBottomLineVisibility(View.GONE);
    }

    private void initViews() {
        this.contentLayout = findView(R.id.ll_content_layout);
        this.accountInput = findView(com.sy277.app.newproject.R.id.et_account);
        this.codeInput = findView(com.sy277.app.newproject.R.id.et_verification_code);
        this.sendCodeView = findView(com.sy277.app.newproject.R.id.tv_send_code);
        this.passwordInput = findView(com.sy277.app.newproject.R.id.et_password);
        this.passwordVisibleBox = findView(com.sy277.app.newproject.R.id.cb_password_visible);
        this.completeButton = findView(com.sy277.app.newproject.R.id.btn_complete);
        this.contactKefuView = findView(com.sy277.app.newproject.R.id.tv_contact_kefu);
        this.setCountingDown(false);
        // The listener is set before setChecked(true), so if the box starts unchecked, this first
        // check reaches setPasswordVisible and the password starts out as visible text.
        this.passwordVisibleBox.setOnCheckedChangeListener(this.visibilityListener);
        this.passwordVisibleBox.setChecked(true);
        this.sendCodeView.setOnClickListener(this);
        this.contactKefuView.setOnClickListener(this);
        this.completeButton.setOnClickListener(this);
    }

    private void onVisibilityChanged(CompoundButton button, boolean isChecked) {
        if (button.getId() == com.sy277.app.newproject.R.id.cb_password_visible) {
            this.setPasswordVisible(this.passwordInput, isChecked);
        }
    }

    private void setPasswordVisible(EditText editText, boolean isVisible) {
        if (isVisible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Once the input type is changed, the cursor is placed after the last character so typing
        // carries on at the end of the text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the runnable does not touch this fragment's views after it is
        // destroyed.
        this.handler.removeCallbacks(this.countdownRunnable);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == com.sy277.app.newproject.R.id.tv_contact_kefu) {
            this.openKefu();
        } else if (viewId == com.sy277.app.newproject.R.id.tv_send_code) {
            this.sendVerificationCode();
        } else if (viewId == com.sy277.app.newproject.R.id.btn_complete) {
            this.submitReset();
        }
    }

    public void sendVerificationCode() {
        // The account is trimmed, so an entry of only spaces counts as empty and stops here with
        // the phone-number tip string.
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.b(_mActivity, com.sy277.app.newproject.R.string.string_phone_number_tips);
            return;
        }
        this.requestVerificationCode(account);
    }

    public void openKefu() {
        KefuLauncher.instance.openKefu(_mActivity, true);
    }

    /**
     * Fields are checked in the order account, new password, code. The first empty one ends the
     * call with its own message, and the request is made only when all three are non-empty after
     * trimming.
     */
    public void submitReset() {
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.b(_mActivity, com.sy277.app.newproject.R.string.string_phone_number_tips);
            return;
        }
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.f(_mActivity, "请输入新密码");
            return;
        }
        String verificationCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.b(_mActivity, com.sy277.app.newproject.R.string.string_verification_code_tips);
            return;
        }
        // The argument order differs from the field order (account, code, then password) to match
        // submitResetPassword's parameters.
        this.submitResetPassword(account, verificationCode, password);
    }

    /**
     * With a null viewModel nothing is sent and nothing is shown to the user.
     */
    private void requestVerificationCode(String account) {
        if (this.viewModel != null) {
            this.viewModel.sendCode(account, 2, new DataCallback<VerificationCodeVo>() {
                // These overrides pair showLoadingMessage in b with hideLoading in a.
                @Override
                public void b() {
                    super.b();
                    AuditResetPasswordFragment.this.showLoadingMessage("正在发送验证码");
                }

                @Override
                public void a() {
                    super.a();
                    AuditResetPasswordFragment.this.hideLoading();
                }

                @Override
                public void a(VerificationCodeVo data) {
                    // A null response does nothing. An OK state starts the countdown, and any
                    // other state passes the server message to ToastUtils.a.
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.b(_mActivity,
                                    AuditResetPasswordFragment.this._mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_verification_code_sent));
                            // post is used rather than postDelayed, so the view switches to 59s
                            // without waiting a first second.
                            AuditResetPasswordFragment.this.handler.post(AuditResetPasswordFragment.this.countdownRunnable);
                        } else {
                            ToastUtils.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Same structure as requestVerificationCode, but the override of b uses the plain showLoading.
     */
    private void submitResetPassword(String account, String code, String newPassword) {
        if (this.viewModel != null) {
            this.viewModel.resetPassword(account, code, newPassword, new DataCallback<BaseVo>() {
                @Override
                public void b() {
                    super.b();
                    AuditResetPasswordFragment.this.showLoading();
                }

                @Override
                public void a() {
                    super.a();
                    AuditResetPasswordFragment.this.hideLoading();
                }

                @Override
                public void a(BaseVo data) {
                    // On an OK state the fragment calls pop() to leave this screen. Otherwise the
                    // message goes to ToastUtils.a, here without the activity argument.
                    if (data != null) {
                        if (data.isStateOK()) {
                            ToastUtils.b(_mActivity, "修改成功");
                            AuditResetPasswordFragment.this.pop();
                        } else {
                            ToastUtils.a(data.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void setCountingDown(boolean countingDown) {
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
