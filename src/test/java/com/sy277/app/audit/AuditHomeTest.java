/*
 * Robolectric tests for the audit home screen that AuditMainActivity.launch opens. The static
 * helpers home, mainOf and page build that screen from a plain host activity, find the
 * AuditMainFragment among the support fragments, and read its private pageFragments list by
 * reflection. AuditRecommendedTest imports all three helpers. The first test checks that nine
 * module codes give nine titled tabs with their page classes, and that the indicator icons start
 * the login, the support toast, the full app and the user centre. The second checks that a
 * signed-in home asks for user info and that two back presses leave the app.
 */
package com.sy277.app.audit;

import static com.sy277.app.audit.AuditTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sy277.app.AppTestRunner;
import com.sy277.app.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.audit.view.game.AuditGameMainFragment;
import com.sy277.app.audit.view.information.AuditInformationListFragment;
import com.sy277.app.audit.view.login.AuditLoginActivity;
import com.sy277.app.audit.view.main.AuditGameListFragment;
import com.sy277.app.audit.view.main.AuditMainActivity;
import com.sy277.app.audit.view.main.AuditMainFragment;
import com.sy277.app.audit.view.main.AuditRecommendedListFragment;
import com.sy277.app.audit.view.news.AuditNewsListFragment;
import com.sy277.app.audit.view.server.AuditServerPagerFragment;
import com.sy277.app.audit.view.transaction.AuditTransactionMainFragment;
import com.sy277.app.audit.view.user.AuditUserMainFragment;
import com.sy277.app.core.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * The very tall screen qualifier gives lists room to lay out many rows at once, so rows far down
 * can be found by their text.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AuditHomeTest {

    /** The audit home as the splash route opens it: AuditMainActivity.launch with the module codes. */
    static AuditMainActivity home(String... modules) {
        started();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AuditMainActivity.launch(from, modules);
        // The cast requires the activity launched from the plain host to be the audit home; any
        // other class fails here with a ClassCastException.
        return (AuditMainActivity) follow(from);
    }

    static AuditMainFragment mainOf(AuditMainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AuditMainFragment) return (AuditMainFragment) f;
        }
        // Throwing here, instead of returning null, makes a missing home fragment fail at the
        // lookup rather than as a later NullPointerException.
        throw new AssertionError("no AuditMainFragment");
    }

    static Fragment page(AuditMainFragment main, int index) {
        // pageFragments is read by its field name, so renaming that field in AuditMainFragment
        // breaks every caller. index is the tab position, which follows the order of the module
        // codes given to home.
        List<Fragment> pages = field(main, "pageFragments");
        return pages.get(index);
    }

    @Test
    public void tabsFollowTheModuleCodesAndTheBarIconsLeadOn() {
        signOut();
        // Each code from 1 to 9 adds one tab in order, and the arrays below pair index i with code
        // i+1. For example, codes 5 to 8 all give AuditGameMainFragment.
        AuditMainActivity activity = home("1", "2", "3", "4", "5", "6", "7", "8", "9");
        AuditMainFragment main = mainOf(activity);
        ViewPager pager = field(main, "viewPager");
        String[] titles = {"首页", "游戏圈", "交易", "新服", "BT", "折扣", "H5", "单机", "攻略"};
        Class<?>[] pages = {AuditRecommendedListFragment.class, AuditGameListFragment.class, AuditTransactionMainFragment.class,
                AuditServerPagerFragment.class, AuditGameMainFragment.class, AuditGameMainFragment.class,
                AuditGameMainFragment.class, AuditGameMainFragment.class, AuditNewsListFragment.class};
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
            assertEquals(pages[i], page(main, i).getClass());
        }
        View bar = activity.getWindow().getDecorView();
        // Each title must also appear as a text view in the window, not only in the adapter.
        for (String title : titles) assertNotNull(title, textView(bar, title));

        ViewGroup icons = field(main, "indicatorLayout");
        // The first ImageView in indicatorLayout is taken as the account icon and the last as
        // customer service.
        List<ImageView> buttons = views(icons, ImageView.class);
        // account icon, signed out: the audit login
        buttons.get(0).performClick();
        idle();
        assertEquals(AuditLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // customer service: busy
        buttons.get(buttons.size() - 1).performClick();
        untilToast("客服忙,请稍后再来!");
        // the full app
        activity.findViewById(com.sy277.app.newproject.R.id.btn_app).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // account icon, signed in: the user centre on the same stack
        signIn(1);
        // The same icon now leads elsewhere without rebuilding the home. The user centre appears
        // as a fragment on the home's own stack instead of as a new activity.
        buttons.get(0).performClick();
        idle();
        until(() -> top(activity) instanceof AuditUserMainFragment);
    }

    @Test
    public void backTwiceLeavesTheHome() {
        // the home keeps the signed-in user fresh
        signIn(1);
        // The request count is taken before the home is built, so the get_userinfo lookup ignores
        // earlier traffic.
        int from = requestCount();
        AuditMainActivity activity = home("1", "9");
        until(() -> !sent(from, "get_userinfo").isEmpty());
        // The uid sent is the one given to signIn.
        assertEquals("1", sent(from, "get_userinfo").get(0).get("uid"));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true on the first press as well: the key is consumed, but that press
        // only shows the hint and leaves the activity running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(lastToast().startsWith("再按一次退出"));
        assertFalse(activity.isFinishing());
        // The toast count and the top activity are captured between the presses, so the second
        // press can be judged against them.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        Activity top = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // within 2 s: no second hint, the app leaves (ResourceReleaser.exitApp ends the task's activities)
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertTrue(top.isFinishing());
    }
}
