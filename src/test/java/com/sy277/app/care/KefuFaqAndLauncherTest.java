/*
 * Covers two customer-service paths: FAQ cards in NewKeFuCenterFragment that open KefuItemFragment
 * scrolled to the question tapped, and KefuLauncher, which starts the chat session and opens the
 * service screen behind a permission dialog. Launcher results are read back from a.b(), through
 * its calls() entries and its lastSession(). clickAction and find tap dialog buttons by their
 * visible label rather than by id.
 */
package com.sy277.app.care;

import static com.sy277.app.care.CareTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.a;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.KefuCenterFragment;
import com.sy277.app.core.view.kefu.KefuItemFragment;
import com.sy277.app.core.view.kefu.KefuLauncher;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(com.sy277.app.AppTestRunner.class)
public class KefuFaqAndLauncherTest {

    @Before
    public void setUp() throws Exception {
        startedApp();
        a.b().clear();
    }

    @Test
    public void faqCardsOpenTheirQuestionsAtThePositionTapped() {
        FragmentHolderActivity activity = open(new NewKeFuCenterFragment());
        RecyclerView list = page(activity, NewKeFuCenterFragment.class).findViewById(R.id.rv_base_list);
        // Waits for four cards before taking card 1, whose grid must hold 6 questions.
        await(() -> rows(list).size() >= 4);
        View card = rows(list).get(1);
        assertEquals("账号问题", text(card, R.id.tv_kefu_title_1));
        GridView grid = card.findViewById(R.id.grid);
        assertEquals(6, grid.getAdapter().getCount());

        // performItemClick at position 2 with no view: the new page must still list all 6
        // questions but open with item 2 as the first visible row.
        grid.performItemClick(null, 2, 0);
        FragmentHolderActivity faq = follow();
        RecyclerView items = page(faq, KefuItemFragment.class).findViewById(R.id.rlv);
        assertEquals(6, items.getAdapter().getItemCount());
        assertEquals("账号可以注销吗？", text(rows(items, 150).get(0), R.id.tv_title));
        assertEquals(2, ((LinearLayoutManager) items.getLayoutManager()).findFirstVisibleItemPosition());

        // Tapping the card header instead opens the same list from the top, position 0.
        click(card.findViewById(R.id.ll_kefu_item));
        FragmentHolderActivity whole = follow();
        RecyclerView all = page(whole, KefuItemFragment.class).findViewById(R.id.rlv);
        rows(all, 150);
        assertEquals(0, ((LinearLayoutManager) all.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void theCentreLeadsToTheContactPage() {
        FragmentHolderActivity activity = open(new NewKeFuCenterFragment());
        RecyclerView list = page(activity, NewKeFuCenterFragment.class).findViewById(R.id.rv_base_list);
        await(() -> rows(list).size() >= 2);
        // The contact row of card 0 swaps in KefuCenterFragment inside the same activity, so no
        // follow() is needed.
        click(rows(list).get(0).findViewById(R.id.ll_kefu_contact));
        assertNotNull(fragment(activity, KefuCenterFragment.class));
    }

    @Test
    public void chatStartsOnceAndOpenKefuAsksThenLaunchesWithTheUserOrForgotPasswordBean() {
        signIn(1);
        Activity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        // Two startChat calls, through instance and through INSTANCE, must leave exactly one
        // START_SESSION entry: the second call starts no new session.
        KefuLauncher.instance.startChat(activity);
        KefuLauncher.INSTANCE.startChat(activity);
        assertEquals(1, a.b().calls().stream().filter(c -> c.kind.equals(a.START_SESSION)).count());
        assertEquals("sy277test(12.5)", a.b().lastSession().getUserName());

        // camera is not a permission the app has, so the request ends denied: the dialog asks first
        KefuLauncher.INSTANCE.openKefu(activity, false);
        idle();
        // Choosing the ignore button goes on to open the service screen: the last recorded call is
        // OPEN and its session carries uid 1 from signIn(1).
        clickAction(ShadowDialog.getLatestDialog(), "忽略");
        CustomServiceBean user = a.b().lastSession();
        assertEquals(a.OPEN, a.b().calls().get(a.b().calls().size() - 1).kind);
        assertEquals("1", user.getUid());
        assertEquals("YOUR_APP_KEY", user.getAppKey());

        // Passing true switches to the forgot-password session, seen in its user name and its
        // extra value.
        KefuLauncher.INSTANCE.openKefu(activity, true);
        idle();
        clickAction(ShadowDialog.getLatestDialog(), "忽略");
        assertEquals("忘記密碼", a.b().lastSession().getUserName());
        assertEquals("1", a.b().lastSession().getExtra());

        KefuLauncher.INSTANCE.openKefu(activity, false);
        idle();
        // The call count is taken before the dialog's other button is used; it must not grow,
        // since that button leads to the system settings instead of opening.
        int opened = a.b().calls().size();
        // Clearing started activities first makes getNextStartedActivity() below return the one
        // this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent settings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + RuntimeEnvironment.getApplication().getPackageName()));
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "Settings";
        // Registering a resolve entry lets Robolectric's package manager resolve the app-details
        // settings intent for this package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(settings, settingsApp);
        clickAction(ShadowDialog.getLatestDialog(), "前往开启");
        assertEquals(opened, a.b().calls().size());
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /**
     * Fails the test unless the dialog exists, is showing and holds a view labelled label; it then
     * taps the clickable view find() returns for it.
     */
    private static void clickAction(Dialog dialog, String label) {
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View action = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no action " + label, action);
        click(action);
    }

    /**
     * Searches depth-first in child order and stops at the first TextView whose text equals label;
     * returns null when no text matches.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
