/*
 * Shows the login screen. After the base setup and status-bar styling, it loads a new
 * LoginFragment into fl_container of activity_login, and it supplies no view model.
 */
package com.sy277.app.core.view.login;

import android.os.Bundle;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.newproject.R;

public class LoginActivity extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();
        loadRootFragment(R.id.fl_container, LoginFragment.newInstance());
    }

    @Override
    public Object getViewModel() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
