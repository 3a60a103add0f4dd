/*
 * Hosts the audit main screen. launch passes module codes as the index_module extra, and initView
 * loads an AuditMainFragment built from them into fl_container, skipping it when the extra is
 * missing. The btn_app view opens MainActivity. While AuditMainFragment is on top, back must be
 * pressed twice within 2000 ms to exit the app.
 */
package com.sy277.app.audit.view.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.ResourceReleaser;

public class AuditMainActivity extends BaseActivity {
    private long lastBackPressTime;
    private final int backExitIntervalMillis = 2000;

    public static void launch(Activity activity, String[] indexModuleArrays) {
        Intent intent = new Intent();
        intent.setClass(activity, AuditMainActivity.class);
        intent.putExtra("index_module", indexModuleArrays);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_audit_main;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        KefuLauncher.instance.startChat(this);
        initStatusBar();
        String[] indexModuleArrays = getIntent().getStringArrayExtra("index_module");
        if (indexModuleArrays != null) {
            AuditMainFragment mainFragment = AuditMainFragment.newInstance(indexModuleArrays);
            this.loadRootFragment(R.id.fl_container, mainFragment);
        }

        findViewById(R.id.btn_app).setOnClickListener(this::openMainActivity);
    }

    /**
     * 打开主界面
     */
    private void openMainActivity(View view) {
        final Intent contentIntent = new Intent(this, MainActivity.class);
        startActivity(contentIntent);
    }

    /**
     * 覆写 按下返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.getTopFragment() != null
                && (this.getTopFragment() instanceof AuditMainFragment)
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastBackPressTime starts at 0, so the first press takes this branch. Example: a
            // press at T shows the prompt and stores T. A second press at T+1500 exits, while one
            // at T+2500 shows the prompt again and stores the new time.
            if (System.currentTimeMillis() - lastBackPressTime > backExitIntervalMillis) {
                ToastUtils.show(this, "再按一次退出" + getResources().getString(com.game277.store.R.string.app_277_name));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ResourceReleaser.getInstance().exitApp();
            }
            // The event is consumed in both branches, so the default back handling does not close
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
