/*
 * Runs the audit registration screen: account, password and confirm fields, two visibility
 * toggles, and an agreement checkbox that gates the register button. The agreement text toggles
 * the box. The agreement and privacy links open BrowserActivity with request code 6000, and a
 * result with that code checks the box again. A register tap runs the local checks in
 * submitRegister; when all pass, register sends username and password to the view model.
 * onRegisterResult saves a successful account through AuditUserModel and finishes the hosting
 * activity.
 */
package com.sy277.app.audit.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.AuditUserModel;
import com.bytedance.bdtracker.AppValues;
import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.AccountValidator;
import com.sy277.app.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.audit.vm.login.AuditLoginViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.newproject.AppConfig;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

public class AuditRegisterFragment extends BaseFragment<AuditLoginViewModel> implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private CheckBox passwordVisibleCheck;
    private EditText confirmPasswordInput;
    private CheckBox confirmPasswordVisibleCheck;
    private CheckBox agreementCheck;
    private TextView registerAgreementText;
    private TextView userAgreementText;
    private SuperButton registerButton;
    private TextView userPrivacyText;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_audit_register;
    }

    @Override
    public int getContentResId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return LiveBusKeys.KEY_REGISTER;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContent();
        setTitleText("");
        setTitleBarVisibility(View.GONE);

        initViews();
    }

    private void initViews() {
        accountInput = findViewById(R.id.et_register_account);
        passwordInput = findViewById(R.id.et_register_account_password);
        passwordVisibleCheck = findViewById(R.id.cb_password_visible);
        confirmPasswordInput = findViewById(R.id.et_register_account_password_confirm);
        confirmPasswordVisibleCheck = findViewById(R.id.cb_password_visible_confirm);
        agreementCheck = findViewById(R.id.cb_agreement);
        registerAgreementText = findViewById(R.id.tv_register_agreement);
        userAgreementText = findViewById(R.id.tv_user_agreement);
        registerButton = findViewById(R.id.btn_register);
        userPrivacyText = findViewById(R.id.tv_user_privacy);

        registerButton.setOnClickListener(this);

        passwordVisibleCheck.setOnCheckedChangeListener(passwordVisibleListener);
        // Both checkboxes share one listener, which picks the field by the checkbox id.
        confirmPasswordVisibleCheck.setOnCheckedChangeListener(passwordVisibleListener);
        // The listener is attached first, so this initial check runs it and shows the confirm
        // field's text.
        confirmPasswordVisibleCheck.setChecked(true);
        initAgreement();
    }

    /**
     * A field initializer, so it is set when the fragment is constructed and is already non-null
     * when initViews uses it above.
     */
    CheckBox.OnCheckedChangeListener passwordVisibleListener = (buttonView, isChecked) -> {
        onPasswordVisibleChanged(buttonView, isChecked);
    };

    private void onPasswordVisibleChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_password_visible: {
                setPasswordVisible(passwordInput, isChecked);
                break;
            }
            case R.id.cb_password_visible_confirm: {
                setPasswordVisible(confirmPasswordInput, isChecked);
                break;
            }
        }
    }

    private void setPasswordVisible(EditText editText, boolean visible) {
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Puts the cursor back at the end after the input type switch.
        editText.setSelection(editText.getText().length());
    }

    private void initAgreement() {
        agreementCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAgreementChanged(buttonView, isChecked);
        });
        // setChecked only notifies the listener on a real change, so if the layout already checks
        // the box, the next line applies the enabled state directly.
        agreementCheck.setChecked(true);
        updateAgreementState(agreementCheck, true);

        registerAgreementText.setOnClickListener(v -> {
            // Tapping the agreement text flips the checkbox, which runs the same state update as
            // tapping the box itself.
            toggleAgreement(v);
        });
        userAgreementText.setOnClickListener(v -> {
            // The user-agreement text opens the agreement page rather than toggling the box.
            openRegisterAgreement(v);
        });

        // The privacy link is set up only when AppConfig.showPrivacy is true; otherwise
        // userPrivacyText keeps its layout text and has no click handler.
        if (AppConfig.showPrivacy) {
            StringBuilder sb = new StringBuilder("和《隐私协议》");
            SpannableString spannableString = new SpannableString(sb.toString());
            // The span covers index 0 up to 1, so only the first character, 和, gets color_333333
            // and the rest keeps the view's text color.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, trecyclerview.com.mvvm.R.color.color_333333)),
                    0,
                    1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            userPrivacyText.setText(spannableString);
            userPrivacyText.setOnClickListener(v -> {
                openPrivacyPolicy(v);
            });
        }
    }

    private void onAgreementChanged(CompoundButton buttonView, boolean isChecked) {
        updateAgreementState(buttonView, isChecked);
    }

    private void toggleAgreement(View v) {
        agreementCheck.setChecked(!agreementCheck.isChecked());
    }

    private void openRegisterAgreement(View v) {
        Intent intent = new Intent(_mActivity, BrowserActivity.class);
        intent.putExtra("url", AppValues.agreementUrl);
        // Request code 6000 is shared with the privacy page, so onFragmentResult treats a return
        // from either one the same way.
        _mActivity.startActivityForResult(intent, 6000);
    }

    private void openPrivacyPolicy(View v) {
        Intent intent = new Intent(_mActivity, BrowserActivity.class);
        intent.putExtra("url", AppValues.privacyUrl);
        _mActivity.startActivityForResult(intent, 6000);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any result for code 6000 checks the box, whatever resultCode is, and the listener then
        // enables the register button.
        if (requestCode == 6000) {
            agreementCheck.setChecked(true);
        }
    }

    private void updateAgreementState(CompoundButton buttonView, boolean isChecked) {
        // The button background gets main when agreed and color_cbcbcb otherwise, passed through
        // the chained a calls.
        registerButton.a(ContextCompat.getColor(_mActivity,
                        isChecked ? R.color.main : R.color.color_cbcbcb))
                .a();
        registerButton.setTextColor(ContextCompat.getColor(_mActivity,
                isChecked ? com.allen.library.R.color.white : R.color.color_e8e8e8));
        // Register stays disabled while the box is unchecked, so submitRegister runs only after
        // agreement.
        registerButton.setEnabled(isChecked);
        // The box itself uses checked and unchecked drawables instead of its default look.
        buttonView.setButtonDrawable(isChecked ? R.mipmap.ic_login_check : R.mipmap.ic_login_un_check);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register: {
                submitRegister();
                break;
            }
        }
    }

    private void submitRegister() {
        String username = accountInput.getText().toString().trim();
        // The username must pass AccountValidator.isValidUsername. A failure shows the field hint.
        if (!AccountValidator.isValidUsername(username)) {
            ToastUtils.f(_mActivity, accountInput.getHint());
            return;
        }
        String password = passwordInput.getText().toString().trim();
        // Checks run in this order and stop at the first failure: Chinese characters, empty,
        // length, empty confirm, mismatch. Chinese is tested before emptiness.
        if (AppUtils.containsChinese(password)) {
            ToastUtils.f(_mActivity, "密码不支持中文");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.f(_mActivity, passwordInput.getHint());
            return;
        }
        // Length must be 6 to 18 characters after trimming, both ends included: a 5-character
        // password shows the hint, 18 passes, and 19 fails.
        if (password.length() < 6 || password.length() > 18) {
            ToastUtils.f(_mActivity, passwordInput.getHint());
            return;
        }
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.f(_mActivity, confirmPasswordInput.getHint());
            return;
        }
        // The confirm value is trimmed too, so "abc123 " and "abc123" match.
        if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtils.f(_mActivity, "两次密码不一致");
            return;
        }
        register(username, password);
    }

    /**
     * Only the username is kept for the callback, where it is stored on success.
     */
    private void register(final String username, String password) {
        if (mViewModel != null) {
            mViewModel.register(username, password, new DataCallback<LhhUserInfoVo>() {
                @Override
                public void b() {
                    super.b();
                    showLoading("正在注册...");
                }

                @Override
                public void a() {
                    super.a();
                    hideLoading();
                }

                @Override
                public void a(LhhUserInfoVo vo) {
                    onRegisterResult(username, vo);
                }
            });
        }
    }

    private void onRegisterResult(String username, LhhUserInfoVo vo) {
        hideLoading();
        // Success needs both a state-OK flag and data. A response failing either shows its
        // message, and a null response shows nothing.
        if (vo != null) {
            if (vo.isStateOK() && vo.getData() != null) {
                Logger.debug(vo.getData().toString());
                ToastUtils.b("注册成功");

                // The typed username is stored, then the user data, and then the whole hosting
                // activity is finished rather than only this fragment popped.
                AuditUserModel.getInstance().b(username);
                AuditUserModel.getInstance().a(vo.getData());
                _mActivity.finish();
            } else {
                ToastUtils.a(_mActivity, vo.getMsg());
            }
        }
    }
}
