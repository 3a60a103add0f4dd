/*
 * Hosts the trading section: a bottom navigation bar swaps the root fragment in dealContainer
 * between the transaction, me and message pages. Its sell item instead routes to login, identity
 * certification or the sell page in a separate activity. Because selecting sell leaves that item
 * highlighted, the listener records every other tab in pendingTabId, and onResume switches back to
 * it. selectTab lets callers pick a tab by position through the same listener, and views are
 * looked up once and kept in viewCache.
 */
package com.sy277.app.appstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.message.MessageMainFragment;
import com.sy277.app.core.view.user.CertificationFragment;
import com.sy277.app.newproject.R;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;

public final class DealActivity extends SupportActivity {

    /**
     * Item id of the last tab other than sell that was chosen through the listener; it stays 0
     * until then, because the first home page is loaded directly in onCreate without a selection
     * event.
     */
    private int pendingTabId;

    /**
     * Static bridge to the private openSellPage, used by the navigation listener below.
     */
    public static final void goToSell(DealActivity activity) {
        activity.openSellPage();
    }

    public final void setPendingTabId(int tabId) {
        this.pendingTabId = tabId;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        KefuLauncher.INSTANCE.startChat(this);
        setContentView(R.layout.activity_deal);
        // Shows the home page at start without calling the bar's listener, so pendingTabId is not
        // set here.
        loadRootFragment(R.id.dealContainer, new DealTransactionMainFragment());
        ((BottomNavigationView) findCachedViewById(R.id.bnv)).setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(MenuItem it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Every case except sell replaces the root fragment with a fresh instance, so a
                // page's state is not kept across tab switches; unknown ids fall back to the home
                // page.
                switch (it.getItemId()) {
                    case R.id.nav_home:
                        loadRootFragment(R.id.dealContainer, new DealTransactionMainFragment());
                        break;
                    case R.id.nav_me:
                        loadRootFragment(R.id.dealContainer, new DealMeFragment());
                        break;
                    case R.id.nav_message:
                        loadRootFragment(R.id.dealContainer, new MessageMainFragment());
                        break;
                    case R.id.nav_sell:
                        goToSell(DealActivity.this);
                        break;
                    default:
                        loadRootFragment(R.id.dealContainer, new DealTransactionMainFragment());
                        break;
                }
                // Sell is left out so that onResume can return to the tab that was showing before
                // sell was tapped.
                if (it.getItemId() != R.id.nav_sell) {
                    setPendingTabId(it.getItemId());
                }
                // Returning true marks the tapped item as selected, sell included, which is why
                // onResume has to move the selection back.
                return true;
            }
        });
    }

    /**
     * Leads to one of three pages. If userModel.isLogin() is false, it starts LoginActivity. If the bean
     * exists with a non-empty idcard, it opens the sell fragment. Otherwise, including a null
     * bean, it opens CertificationFragment.
     */
    private final void openSellPage() {
        UserInfoModel userModel = UserInfoModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(userModel, "UserInfoModel.getInstance()");
        if (userModel.isLogin()) {
            UserInfoModel userModel2 = UserInfoModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(userModel2, "UserInfoModel.getInstance()");
            UserInfoVo.DataBean bean = userModel2.getUserInfo();
            if (bean != null) {
                String idcard = bean.getIdcard();
                // Selling requires a verified identity card
                if (!Intrinsics.areEqual(idcard == null ? "" : (Object) idcard, (Object) "")) {
                    FragmentHolderActivity.startFragmentInActivity(this, DealTransactionSellFragment.newInstance());
                    return;
                }
            }
            FragmentHolderActivity.startFragmentInActivity(this, new CertificationFragment());
            ToastUtils.a((CharSequence) "买号卖号均需实名认证");
            return;
        }
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sell tab only opens another page, so restore the previously selected tab
        if (this.pendingTabId != 0) {
            BottomNavigationView bnv = (BottomNavigationView) findCachedViewById(R.id.bnv);
            Intrinsics.checkExpressionValueIsNotNull(bnv, "bnv");
            if (bnv.getSelectedItemId() == R.id.nav_sell) {
                // Setting the selected id fires the listener again, so the earlier tab's root
                // fragment is rebuilt and pendingTabId is recorded again.
                bnv.setSelectedItemId(this.pendingTabId);
            }
        }
        com.qk.plugin.customservice.a.b().c(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.qk.plugin.customservice.a.b().b((Activity) this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.qk.plugin.customservice.a.b().d(this);
    }

    /**
     * Maps position 0 to home, 1 to sell, 2 to message and 3 to me; any other position does
     * nothing. Position 1 goes through the listener, so it starts the sell flow rather than
     * showing a fragment.
     */
    public final void selectTab(int position) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position == 3) {
                        BottomNavigationView bnv = (BottomNavigationView) findCachedViewById(R.id.bnv);
                        Intrinsics.checkExpressionValueIsNotNull(bnv, "bnv");
                        bnv.setSelectedItemId(R.id.nav_me);
                        return;
                    }
                    return;
                }
                BottomNavigationView bnv = (BottomNavigationView) findCachedViewById(R.id.bnv);
                Intrinsics.checkExpressionValueIsNotNull(bnv, "bnv");
                bnv.setSelectedItemId(R.id.nav_message);
                return;
            }
            BottomNavigationView bnv = (BottomNavigationView) findCachedViewById(R.id.bnv);
            Intrinsics.checkExpressionValueIsNotNull(bnv, "bnv");
            bnv.setSelectedItemId(R.id.nav_sell);
            return;
        }
        BottomNavigationView bnv = (BottomNavigationView) findCachedViewById(R.id.bnv);
        Intrinsics.checkExpressionValueIsNotNull(bnv, "bnv");
        bnv.setSelectedItemId(R.id.nav_home);
    }

    /**
     * Raw map from boxed view id to View, created on the first lookup.
     */
    private HashMap viewCache;

    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        // A missing entry and a cached null look the same, so an id with no view is looked up
        // again on every call.
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }
}
