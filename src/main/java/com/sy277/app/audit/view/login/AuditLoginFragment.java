/*
 * Runs the audit login screen. It prefills the last username, offers saved accounts in a dialog,
 * checks the two fields and sends them to the view model. In the login callback, the b() override
 * shows a loading view and the no-argument a() override hides it. A response carrying data is
 * saved to AuditUserModel along with the typed username, and then the fragment pops itself.
 * Register and forgot-password taps push their fragments on top of this one.
 */
package com.sy277.app.audit.view.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.AuditUserModel;
import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.audit.vm.login.AuditLoginViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

import java.util.List;

public class AuditLoginFragment extends BaseFragment<AuditLoginViewModel> implements View.OnClickListener {

    private AppCompatEditText usernameInput;
    private AppCompatEditText passwordInput;
    private ImageView historyAccountButton;
    private CheckBox passwordVisibleCheck;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetPasswordText;
    private ImageView logoImage;
    /**
     * Created together with the fragment, so it already exists when initViews attaches it to the
     * visibility checkbox.
     */
    CheckBox.OnCheckedChangeListener passwordVisibleListener = (buttonView, isChecked) -> {
        onPasswordVisibleChanged(buttonView, isChecked);
    };

    public static AuditLoginFragment newInstance() {
        AuditLoginFragment fragment = new AuditLoginFragment();
        // An empty argument bundle is attached, so getArguments is non-null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_audit_login;
    }

    @Override
    public int getContentResId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Content is shown at once because this screen has no initial load, and the title bar is
        // hidden.
        showContent();
        setTitleText("");
        setTitleBarVisibility(View.GONE);

        initViews();
    }

    private void initViews() {
        usernameInput = findViewById(R.id.et_username);
        passwordInput = findViewById(R.id.et_password);
        historyAccountButton = findViewById(R.id.btn_history_account);
        passwordVisibleCheck = findViewById(R.id.cb_password_visible_phone);
        loginButton = findViewById(R.id.btn_login);
        registerText = findViewById(R.id.btn_register);
        forgetPasswordText = findViewById(R.id.btn_forget_password);
        logoImage = findViewById(R.id.iv_login_logo);
        // Tapping the logo pops this fragment, the same exit a successful login takes.
        logoImage.setOnClickListener(this::onLogoClick);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        historyAccountButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        passwordVisibleCheck.setOnCheckedChangeListener(passwordVisibleListener);

        String username = AuditUserModel.getInstance().h();
        // A non-empty stored name is placed in the field with the cursor moved to its end.
        if (!TextUtils.isEmpty(username)) {
            usernameInput.setText(username);
            usernameInput.setSelection(usernameInput.getText().length());
        }

        List<String> account = AuditUserModel.getInstance().g();
        // The history button appears only when g() returns a non-empty list; showHistoryAccounts
        // repeats the same check when tapped.
        if (account == null || account.size() == 0) {
            historyAccountButton.setVisibility(View.GONE);
        } else {
            historyAccountButton.setVisibility(View.VISIBLE);
        }
    }

    private void onLogoClick(View v) {
        pop();
    }

    @Override
    public Object getStateEventKey() {
        return LiveBusKeys.KEY_AUDIT_LOGIN;
    }

    private void onPasswordVisibleChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the phone-layout checkbox toggles the password field; any other id is ignored.
        if (buttonView.getId() == R.id.cb_password_visible_phone) {
            setPasswordVisible(passwordInput, isChecked);
        }
    }

    private void setPasswordVisible(EditText editText, boolean visible) {
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_history_account:{
                showHistoryAccounts();
                break;
            }
            case R.id.btn_login: {
                // Input is trimmed before the check, so a whitespace-only value such as "   "
                // becomes empty and the field hint is shown as a toast instead of logging in.
                String username = usernameInput.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.f(_mActivity, usernameInput.getHint());
                    return;
                }
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.f(_mActivity, passwordInput.getHint());
                    return;
                }
                // Reached only when both trimmed fields are non-empty; the trimmed values, not the
                // raw text, are sent.
                login(username, password);
                break;
            }
            case R.id.btn_register: {
                // Register and reset-password screens are pushed on top of this fragment.
                start(new AuditRegisterFragment());
                break;
            }
            case R.id.btn_forget_password: {
                start(new AuditResetPasswordFragment());
                break;
            }
        }
    }

    private void login(String username, String password) {
        // Without a view model the tap does nothing.
        if (mViewModel != null) {
            mViewModel.login(username, password, new DataCallback<LhhUserInfoVo>() {
                @Override
                public void b() {
                    super.b();
                    AuditLoginFragment.this.showLoading("正在登录...");
                }

                @Override
                public void a() {
                    super.a();
                    AuditLoginFragment.this.hideLoading();
                }

                @Override
                public void a(LhhUserInfoVo vo) {
                    // Success is judged by non-null data alone. A response without data shows its
                    // message, and a null response shows nothing.
                    if (vo != null && vo.getData() != null) {
                        Logger.debug(vo.getData().toString());
                        ToastUtils.b("登录成功");
                        // The typed username is stored first, then the returned user data, before
                        // this fragment pops.
                        AuditUserModel.getInstance().b(username);
                        AuditUserModel.getInstance().a(vo.getData());
                        pop();
                    } else if (vo != null) {
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            });
        }
    }

    public void showHistoryAccounts() {
        List<String> account = AuditUserModel.getInstance().g();
        if (account == null || account.size() == 0) {
            return;
        }
        for (String c : account) {
            Logger.debug("account:" + c);
        }
        // The same array feeds both the dialog items and the selection handler, so the tapped
        // index maps to the name shown; for example, which 1 picks the second listed account.
        String[] accountArr = account.toArray(new String[account.size()]);
        new AlertDialog.Builder(_mActivity)
                .setTitle("请选择账号")
                .setItems(accountArr, (dialog, which) -> onAccountSelected(accountArr, dialog, which))
                .create()
                .show();
    }

    private void onAccountSelected(String[] accounts, DialogInterface dialog, int which) {
        // Replaces the username field with the chosen account and moves the cursor to its end; the
        // password field is left as it is.
        usernameInput.setText(accounts[which]);
        usernameInput.setSelection(usernameInput.getText().length());
    }
}
