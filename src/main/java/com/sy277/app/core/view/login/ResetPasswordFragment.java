/*
 * Lets a user set a new password by phone number: one tap asks for a verification code, and the
 * complete button sends the phone number, the code and the new password through LoginViewModel.
 * Both requests pass DataCallback overrides that show and hide a loading view and toast the reply.
 * Once a code is accepted, a Runnable posted on a Handler ticks once a second, keeping the send
 * button disabled and showing the seconds left until it enables it again. A checkbox switches the
 * new-password field between plain and masked input.
 */
package com.sy277.app.core.view.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.vm.login.LoginViewModel;

/**
 * <p>
 * 找回密码界面
 * </p>
 */
public class ResetPasswordFragment extends BaseFragment<LoginViewModel> implements View.OnClickListener {

    private LinearLayout ll_content_layout;
    private EditText et_account;
    private EditText et_verification_code;
    private TextView tv_send_code;
    private EditText et_password;
    private CheckBox cb_password_visible;
    private Button btn_complete;
    private TextView tv_contact_kefu;

    /**
     * Routed through onPasswordVisibleChanged, which acts only when the sender is the
     * cb_password_visible box.
     */
    CompoundButton.OnCheckedChangeListener passwordCheckListener = this::onPasswordVisibleChanged;

    @Override
    public int getContentLayoutId() {
        return R.id.ll_content_layout;
    }

    @Override
    public int getLayoutResId() {
        return com.sy277.app.newproject.R.layout.fragment_reset_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContentView();
        initViews();
        initTitleBar("");
        setTitleLineVisibility(View.GONE);
    }

    private void initViews() {
        ll_content_layout = (LinearLayout) findView(R.id.ll_content_layout);
        et_account = (EditText) findView(com.sy277.app.newproject.R.id.et_account);
        et_verification_code = (EditText) findView(com.sy277.app.newproject.R.id.et_verification_code);
        tv_send_code = (TextView) findView(com.sy277.app.newproject.R.id.tv_send_code);
        et_password = (EditText) findView(com.sy277.app.newproject.R.id.et_password);
        cb_password_visible = (CheckBox) findView(com.sy277.app.newproject.R.id.cb_password_visible);
        btn_complete = (Button) findView(com.sy277.app.newproject.R.id.btn_complete);
        tv_contact_kefu = (TextView) findView(com.sy277.app.newproject.R.id.tv_contact_kefu);

        setCountdownState(false);
        cb_password_visible.setOnCheckedChangeListener(passwordCheckListener);
        // The listener is attached on the line above so that, if this call changes the checked
        // state, the field switches to visible text at once.
        cb_password_visible.setChecked(true);


        tv_send_code.setOnClickListener(this);
        tv_contact_kefu.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
    }

    private void onPasswordVisibleChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == com.sy277.app.newproject.R.id.cb_password_visible) {
            setPasswordVisible(et_password, isChecked);
        }
    }

    /**
     * Picks plain or masked text through the input type, then moves the cursor to the end of the
     * current text so that typing continues after the last character.
     */
    private void setPasswordVisible(EditText editText, boolean isChecked) {
        if (isChecked) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        Editable editable = editText.getText();
        editText.setSelection(editable.length());
    }

    /**
     * Seconds left before another code can be asked for. It counts down from 60 and is put back to
     * 60 when it runs out.
     */
    private int countdown = 60;
    Handler handler = new Handler();
    /**
     * Each run takes one off countdown and posts itself again 1000 ms later. From 60, the first
     * run shows "59s". The run after the one showing "0s" drops countdown to -1. That run restores
     * the button text, enables the button and resets countdown to 60 without posting again, so the
     * button stays disabled for about 60 seconds.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown < 0) {
                tv_send_code.setText("再次发送");
                tv_send_code.setEnabled(true);
                setCountdownState(false);
                countdown = 60;
                // Drops any copy of this task still queued, so no earlier post keeps the count
                // going after the reset.
                handler.removeCallbacks(countdownTask);
                return;
            }
            setCountdownState(true);
            // While the button is disabled it cannot be tapped, so no second countdown is posted
            // over a running one.
            tv_send_code.setEnabled(false);
            tv_send_code.setText(countdown + "s");
            handler.postDelayed(countdownTask, 1000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the task does not touch tv_send_code after the fragment is
        // destroyed.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sy277.app.newproject.R.id.btn_complete) {
            submitResetPassword();
        } else if (id == com.sy277.app.newproject.R.id.tv_contact_kefu) {
            openKefu();
        } else if (id == com.sy277.app.newproject.R.id.tv_send_code) {
            sendVerificationCode();
        }
    }

    /**
     * Only the phone field is checked here. After trimming, an empty value shows the phone number
     * tip and no request is made.
     */
    public void sendVerificationCode() {
        String account = et_account.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            ToastUtils.b(_mActivity, com.sy277.app.newproject.R.string.string_phone_number_tips);
            return;
        }

        //发送验证码
        requestVerificationCode(account);
    }

    public void openKefu() {
        KefuLauncher.INSTANCE.openKefu(_mActivity, true);
    }

    /**
     * The fields are checked in the order phone, new password, code, and only the first empty one
     * is reported. Each value is trimmed, so input made only of spaces counts as empty, and the
     * trimmed password is the one sent.
     */
    public void submitResetPassword() {
        String account = et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.b(_mActivity, com.sy277.app.newproject.R.string.string_phone_number_tips);
            return;
        }
        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.f(_mActivity, "请输入新密码");
            return;
        }
        String verificationCode = et_verification_code.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtils.b(_mActivity, com.sy277.app.newproject.R.string.string_verification_code_tips);
            return;
        }

        //重置密码
        resetPassword(account, verificationCode, password);
    }

    private void requestVerificationCode(String phone) {
        // With no view model the tap does nothing, and no loading view or toast appears.
        if (null == mViewModel) return;
        mViewModel.getVerificationCode(phone, 2, new DataCallback<VerificationCodeVo>() {

            @Override
            public void b() {
                super.b();
                showLoadingWithMessage("正在发送验证码");
            }

            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void a(VerificationCodeVo data) {
                // A null reply is ignored. Only a state-OK reply starts the countdown. Otherwise
                // the server message is toasted and the button stays enabled for another try.
                if (data != null) {
                    if (data.isStateOK()) {
                        ToastUtils.b(_mActivity, _mActivity.getResources().getString(com.sy277.app.newproject.R.string.string_verification_code_sent));
                        handler.post(countdownTask);
                    } else {
                        ToastUtils.a(_mActivity, data.getMsg());
                    }
                }
            }
        });
    }

    private void resetPassword(String phone, String verificationCode, String password) {
        if (mViewModel == null) return;
        mViewModel.resetPassword(phone, verificationCode, password, new DataCallback<BaseVo>() {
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
            public void a(BaseVo data) {
                // On success the toast is shown and then pop() is called. On a failed state only
                // the server message is toasted, so the entered values stay on screen. A null
                // reply changes nothing.
                if (data != null) {
                    if (data.isStateOK()) {
                        ToastUtils.b(_mActivity, "修改成功");
                        pop();
                    } else {
                        ToastUtils.a(data.getMsg());
                    }
                }
            }
        });
    }


    private void setCountdownState(boolean isCountdown) {
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
