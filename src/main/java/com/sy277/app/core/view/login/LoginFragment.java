/*
 * Wires up the login form. initView finds the views, routes the four buttons to onClick and fills
 * in the account field from UserInfoModel. onClick rejects an account or password that is blank
 * after trimming. Otherwise login passes both to LoginViewModel with a callback that shows and
 * hides a loading dialog. A good reply carrying user data records the login, saves the account and
 * pops this page. The history button lists the strings g() returns and writes the one picked into
 * the account field.
 */
package com.sy277.app.core.view.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.bdtracker.AdTracker;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.vm.login.LoginViewModel;
import com.sy277.app.newproject.R;

import java.util.List;

/**
 * The login form LoginActivity shows: account (username or bound mobile) and password, the accounts
 * signed in with before, and the ways to RegisterFragment and ResetPasswordFragment. A successful
 * login keeps the user in the session and leaves the form (pop: as LoginActivity's first page this
 * closes the activity).
 */
public class LoginFragment extends BaseFragment<LoginViewModel> implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView historyAccountButton;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public int getContainerId() {
        // The container id comes from the com.game277.store R class, not from this module's R.
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showContent();
        initActionBar();
        // An empty title and a hidden bottom line leave a bare action bar.
        setTitle("");
        setTitleBottomLine(View.GONE);

        accountInput = (EditText) findViewById(R.id.et_username);
        passwordInput = (EditText) findViewById(R.id.et_password);
        historyAccountButton = (ImageView) findViewById(R.id.btn_history_account);
        CheckBox passwordVisible = (CheckBox) findViewById(R.id.cb_password_visible_phone);
        Button loginButton = (Button) findViewById(R.id.btn_login);
        TextView registerText = (TextView) findViewById(R.id.btn_register);
        TextView forgetPasswordText = (TextView) findViewById(R.id.btn_forget_password);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        historyAccountButton.setOnClickListener(this);
        passwordVisible.setOnCheckedChangeListener((v, checked) -> {
            // Visible and hidden variants are both based on TYPE_CLASS_TEXT, so only the masking
            // changes.
            passwordInput.setInputType(checked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Changing the input type can move the cursor, so it is put back after the last
            // character.
            passwordInput.setSelection(passwordInput.getText().length());
        });

        // A non-empty string from h() is written into the account field with the cursor at its
        // end; a null or empty one leaves the field blank.
        String account = UserInfoModel.getInstance().h();
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            accountInput.setSelection(account.length());
        }
        // The history button is hidden when g() returns an empty list; showHistoryAccounts checks
        // the list again before it opens the dialog.
        historyAccountButton.setVisibility(UserInfoModel.getInstance().g().isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            // Trimming makes an account of only spaces count as empty; the field's hint is then
            // shown as the message.
            String account = accountInput.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                ToastUtils.f(_mActivity, accountInput.getHint());
                return;
            }
            // The password is trimmed as well, so leading and trailing spaces are never sent.
            String password = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.f(_mActivity, passwordInput.getHint());
                return;
            }
            login(account, password);
        } else if (id == R.id.btn_register) {
            start(new RegisterFragment());
        } else if (id == R.id.btn_forget_password) {
            start(new ResetPasswordFragment());
        } else if (id == R.id.btn_history_account) {
            showHistoryAccounts();
        }
    }

    private void login(String account, String password) {
        if (viewModel == null) return;
        viewModel.login(account, password, new DataCallback<UserInfoVo>() {
            @Override
            public void b() {
                super.b();
                // This override shows the loading dialog on top of what the base class does; the
                // no-argument a() override below hides it.
                showLoading("正在登录...");
            }

            @Override
            public void a() {
                super.a();
                hideLoading();
            }

            @Override
            public void a(UserInfoVo data) {
                // A null reply does nothing.
                if (data == null) return;
                // Both checks must pass; a good state without user data counts as a failure and
                // shows the message.
                if (data.isStateOK() && data.getData() != null) {
                    ToastUtils.b("登录成功");
                    AdTracker.getInstance().onLogin();
                    // The account the user typed is saved, not a value from the reply.
                    viewModel.saveLoginAccount(account, data.getData());
                    // The page closes only after the account is saved.
                    pop();
                } else {
                    ToastUtils.a(_mActivity, data.getMsg());
                }
            }
        });
    }

    private void showHistoryAccounts() {
        List<String> accounts = UserInfoModel.getInstance().g();
        if (accounts.isEmpty()) return;
        // setItems needs an array; which is an index into the same array.
        String[] items = accounts.toArray(new String[0]);
        new AlertDialog.Builder(_mActivity)
                .setTitle("请选择账号")
                .setItems(items, (dialog, which) -> {
                    accountInput.setText(items[which]);
                    accountInput.setSelection(items[which].length());
                })
                .create()
                .show();
    }
}
