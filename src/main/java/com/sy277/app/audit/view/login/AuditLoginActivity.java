/*
 * Hosts the audit login: after base setup and status bar init, it places a new AuditLoginFragment
 * as the root fragment in fl_container, and returns null as its state event key.
 */
package com.sy277.app.audit.view.login;

import android.os.Bundle;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.newproject.R;

/**
 * 审核版登陆页
 */
public class AuditLoginActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_audit_login;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();
        loadRootFragment(R.id.fl_container, AuditLoginFragment.newInstance());
    }
}
