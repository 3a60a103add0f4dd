/*
 * Hosts two tab fragments in fl_container and finds them by tag. showTab adds a page the first
 * time and after that only shows or hides it, then colours the tab labels. A tap on home while
 * home is visible reloads its current page instead. The starting intent and any later one arriving
 * in onNewIntent are checked for a splash_jump JSON extra, which is removed once read and may open
 * a page in BrowserActivity.
 */
package com.sy277.app.core.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.ToastUtils;
import com.google.gson.Gson;
import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.me.MeFragment;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.ResourceReleaser;

/**
 * The main app's home: two tabs, the game lists (MainFragment) and the me page (MeFragment).
 * SplashActivity opens it with its launch extras; a tapped splash ad arrives as "splash_jump".
 */
public class MainActivity extends BaseActivity {
    /**
     * showTab and onTabClick find the pages again by these tags, also after the activity is
     * recreated.
     */
    private static final String TAG_HOME = "main_home";
    private static final String TAG_ME = "main_me";
    /**
     * It starts at 0, so the first back press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatusBar();
        findViewById(R.id.tab_home).setOnClickListener(v -> onTabClick(TAG_HOME));
        findViewById(R.id.tab_me).setOnClickListener(v -> onTabClick(TAG_ME));
        // After recreation the fragment manager restores the pages itself, so home is added only
        // on a fresh start.
        if (savedInstanceState == null) {
            showTab(TAG_HOME);
        }
        handleSplashJump(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleSplashJump(intent);
    }

    private void onTabClick(String tag) {
        Fragment home = getSupportFragmentManager().findFragmentByTag(TAG_HOME);
        // The instanceof check also rules out a null page.
        if (TAG_HOME.equals(tag) && home instanceof MainFragment && home.isVisible()) {
            ((MainFragment) home).reloadCurrentPage();
            return;
        }
        showTab(tag);
    }

    /** Shows one tab's page, creating it the first time; the other stays alive, hidden. */
    private void showTab(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Both tags are visited, so the chosen page is added or shown and the other, if it exists,
        // is hidden, all in one transaction.
        for (String other : new String[]{TAG_HOME, TAG_ME}) {
            Fragment page = fm.findFragmentByTag(other);
            if (other.equals(tag)) {
                if (page == null) {
                    transaction.add(R.id.fl_container, TAG_HOME.equals(tag) ? new MainFragment() : new MeFragment(), tag);
                } else {
                    transaction.show(page);
                }
            } else if (page != null) {
                transaction.hide(page);
            }
        }
        // The commit runs at once, so later lookups by tag already see a newly added page;
        // allowing state loss keeps a tap after onSaveInstanceState from throwing.
        transaction.commitNowAllowingStateLoss();
        int selected = ContextCompat.getColor(this, R.color.color_main);
        int normal = ContextCompat.getColor(this, R.color.main_tab_normal);
        ((TextView) findViewById(R.id.tab_home)).setTextColor(TAG_HOME.equals(tag) ? selected : normal);
        ((TextView) findViewById(R.id.tab_me)).setTextColor(TAG_ME.equals(tag) ? selected : normal);
    }

    /** A tapped splash ad: a "url" page opens in the browser. */
    private void handleSplashJump(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra("splash_jump");
        if (TextUtils.isEmpty(json)) return;
        // The extra is removed before it is used, so handling the same intent again does nothing.
        intent.removeExtra("splash_jump");
        // Any JSON the parse accepts is turned into a DataBean here.
        SplashVo.SplashBeanVo.DataBean bean = new Gson().fromJson(json, SplashVo.SplashBeanVo.DataBean.class);
        Logger.debug("splash_jump: " + json);
        // Only page_type url with a non-empty target_url opens anything; other page types are
        // ignored.
        if ("url".equals(bean.getPage_type()) && bean.getParam() != null
                && !TextUtils.isEmpty(bean.getParam().get("target_url"))) {
            BrowserActivity.start(this, bean.getParam().get("target_url"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The two tabs are the only pages here (others open in their own activities): back exits
        // after a second press within 2000 ms.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at 10000 ms followed by one at 11500 ms gives 1500, which is
            // not above 2000, so the app exits; a second press at 12500 ms would show the toast
            // again and restart the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(this, "再按一次退出" + getString(R.string.app_name));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ResourceReleaser.getInstance().exitApp();
            }
            // Returning true consumes the key, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
