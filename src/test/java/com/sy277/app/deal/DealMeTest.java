/*
 * Drives the trading home's me tab and the pages it launches under Robolectric, checking visible
 * texts, view visibility, queued activity intents, toasts and counted requests. openMe starts the
 * app, builds DealActivity, switches its bottom bar to the me tab and waits until that fragment
 * exists; me then looks the tab's view up afresh on each call. Pages that are not tabs are built
 * through holder, which queues a FragmentHolderActivity intent from a throwaway activity and then
 * builds the holder from that intent. Sign-in state is set before openMe, so the header reflects
 * it from the first draw.
 */
package com.sy277.app.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.UserInfoModel;
import com.qk.plugin.customservice.a;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.appstore.DealActivity;
import com.sy277.app.appstore.DealMeFragment;
import com.sy277.app.appstore.DealSettingManagerFragment;
import com.sy277.app.appstore.DealTransactionInstructionsFragment;
import com.sy277.app.appstore.DealTransactionNoticeFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.message.MessageMainFragment;
import com.sy277.app.glide.GlideModuleConfig;
import com.sy277.app.newproject.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The trading home's me page and the pages it opens (settings, notice, records, ...). */
@RunWith(AppTestRunner.class)
public class DealMeTest {

    /**
     * Selecting the tab is enough to show the me page. The wait covers fragment creation that
     * finishes after the selection call returns.
     */
    private DealActivity openMe() throws Exception {
        DealTestSupport.startedApp();
        DealActivity activity = Robolectric.buildActivity(DealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DealActivity.class)).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bnv)).setSelectedItemId(R.id.nav_me);
        TestSupport.await(() -> DealTestSupport.fragment(activity, DealMeFragment.class) != null);
        return activity;
    }

    /**
     * Fetched on each call rather than cached, so assertions read the view of whichever
     * DealMeFragment is attached at that moment.
     */
    private static View me(DealActivity activity) {
        return DealTestSupport.fragment(activity, DealMeFragment.class).getView();
    }

    /**
     * Robolectric records the started intent but never runs the activity, so the holder is built
     * here from the intent that startFragmentInActivity queued on the caller. page must be a
     * SupportFragment with an accessible no-argument constructor; otherwise the reflection or the
     * cast throws.
     */
    private static FragmentHolderActivity holder(Class<?> page) throws Exception {
        DealTestSupport.startedApp();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHolderActivity.startFragmentInActivity(caller,
                (me.yokeyword.fragmentation.SupportFragment) page.getDeclaredConstructor().newInstance());
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        DealTestSupport.idle();
        return holder;
    }

    @Test
    public void signedOutTheHeaderInvitesToLoginAndTheUserRowAsksForIt() throws Exception {
        DealActivity activity = openMe();
        List<String> texts = DealTestSupport.texts(me(activity));
        // Passing the texts as the message prints everything found when a header text is missing.
        assertTrue(texts.toString(), texts.containsAll(List.of("欢迎您~", "请点击登录/注册")));
        // qmuiLL4 is hidden while signed out and shown once signed in, as the next test asserts.
        assertEquals(View.GONE, me(activity).findViewById(R.id.qmuiLL4).getVisibility());
        me(activity).findViewById(R.id.vUserAction).performClick();
        assertEquals("com.sy277.app.core.view.login.LoginActivity", DealTestSupport.nextStarted(activity));
        // Records also require login: a signed-out tap queues LoginActivity instead of the record
        // page.
        me(activity).findViewById(R.id.trRecord).performClick();
        assertEquals("com.sy277.app.core.view.login.LoginActivity", DealTestSupport.nextStarted(activity));
    }

    @Test
    public void signedInTheHeaderShowsTheUserAndEachRowOpensItsPage() throws Exception {
        DealTestSupport.signIn(1);
        DealActivity activity = openMe();
        View page = me(activity);
        List<String> texts = DealTestSupport.texts(page);
        assertTrue(texts.toString(), texts.containsAll(List.of("用户名 : sy277test", "小七", "绑定手机 : 13800000001")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.qmuiLL4).getVisibility());
        // two unread messages and no message tap for a day: the dot shows
        TestSupport.await(() -> page.findViewById(R.id.vMessageDot).getVisibility() == View.VISIBLE);

        // Signed in, each row queues a FragmentHolderActivity intent whose hosted page name is
        // compared. The exceptions are the two agreement rows, which open BrowserActivity with the
        // URL taken from a string resource.
        page.findViewById(R.id.vUserAction).performClick();
        assertEquals("com.sy277.app.core.view.user.UserInfoFragment", DealTestSupport.page(shadowOf(activity).getNextStartedActivity()));
        page.findViewById(R.id.trRecord).performClick();
        assertEquals("com.sy277.app.core.view.transaction.record.TransactionRecordFragment", DealTestSupport.page(shadowOf(activity).getNextStartedActivity()));
        page.findViewById(R.id.trKnow).performClick();
        assertEquals(DealTransactionNoticeFragment.class.getName(), DealTestSupport.page(shadowOf(activity).getNextStartedActivity()));
        page.findViewById(R.id.trSettings).performClick();
        assertEquals(DealSettingManagerFragment.class.getName(), DealTestSupport.page(shadowOf(activity).getNextStartedActivity()));
        page.findViewById(R.id.trPrivacy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(activity.getString(R.string.url_privacy_agreement_page), privacy.getStringExtra(BrowserActivity.EXTRA_URL));
        page.findViewById(R.id.trProtocol).performClick();
        assertEquals(activity.getString(R.string.url_register_agreement_page),
                shadowOf(activity).getNextStartedActivity().getStringExtra(BrowserActivity.EXTRA_URL));

        a.b().clear();
        page.findViewById(R.id.trKefu).performClick();
        DealTestSupport.idle();
        // The customer-service row first shows a dialog. The test answers it by clicking the
        // option with that label before inspecting the result.
        DealTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忽略");
        assertEquals(a.OPEN, a.b().calls().get(a.b().calls().size() - 1).kind);

        // The message row starts no activity: it switches the bottom bar to the message tab and
        // stores the tap time under MESSAGE_TIMES. The 60 second window allows for test run time.
        page.findViewById(R.id.trMessage).performClick();
        TestSupport.await(() -> DealTestSupport.fragment(activity, MessageMainFragment.class) != null);
        assertEquals(R.id.nav_message, ((BottomNavigationView) activity.findViewById(R.id.bnv)).getSelectedItemId());
        assertTrue(System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("MESSAGE_TIMES", 0) < 60_000);
    }

    @Test
    public void deletingTheAccountRemovesItAndSignsOut() throws Exception {
        // A freshly created account is used, so deleting it leaves untouched the seeded users that
        // other tests sign in as.
        DealTestSupport.signInNewUser(9016, "deal_delete_me");
        DealActivity activity = openMe();
        // Counting before the click lets awaitRequest wait for a request beyond that count instead
        // of matching an earlier one.
        int sent = DealTestSupport.requestCount("destroy_account");
        me(activity).findViewById(R.id.trDestroy).performClick();
        DealTestSupport.awaitRequest("destroy_account", sent);
        assertEquals("账户注销成功!", DealTestSupport.toast());
        // After success the server no longer has the user, the local session is signed out, and
        // the header shows the signed-out greeting again.
        assertFalse(DealTestSupport.serverHasUser(9016));
        assertFalse(UserInfoModel.getInstance().isLogin());
        assertTrue(DealTestSupport.texts(me(activity)).contains("欢迎您~"));
    }

    @Test
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        DealTestSupport.startedApp();
        // Writes 3 * 1024 = 3072 bytes into Glide's disk cache directory. The settings page is
        // expected to report this as 3.00K, since 3072 / 1024 = 3.00.
        File cache = GlideModuleConfig.getDiskCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "deal-test-image"))) {
            out.write(new byte[3 * 1024]);
        }
        FragmentHolderActivity settings = holder(DealSettingManagerFragment.class);
        View root = settings.getWindow().getDecorView();
        // Awaited because the size shows up after the page itself.
        TestSupport.await(() -> DealTestSupport.texts(root).contains("3.00K"));
        assertTrue(DealTestSupport.texts(root).containsAll(List.of("更多设置", "切换线路", "优选", "清理缓存")));

        // Switching line only shows a toast here. Clearing the cache asks for confirmation in a
        // dialog; after confirming, the label reads 0K and the directory is empty.
        DealTestSupport.clickText(root, "切换线路");
        assertEquals("切换成功", DealTestSupport.toast());
        DealTestSupport.clickText(root, "清理缓存");
        DealTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertEquals("清理缓存成功", DealTestSupport.toast());
        TestSupport.await(() -> DealTestSupport.texts(root).contains("0K"));
        assertEquals(0, cache.listFiles().length);
    }

    @Test
    public void theNoticeAndInstructionsPagesShowTheirText() throws Exception {
        // Each page must show its title and, as a single text, the full content of its string
        // resource.
        FragmentHolderActivity notice = holder(DealTransactionNoticeFragment.class);
        List<String> texts = DealTestSupport.texts(notice.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("交易须知"));
        assertTrue(texts.contains(notice.getString(R.string.deal_notice_text)));
        FragmentHolderActivity instructions = holder(DealTransactionInstructionsFragment.class);
        texts = DealTestSupport.texts(instructions.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("使用说明"));
        assertTrue(texts.contains(instructions.getString(R.string.deal_instructions_text)));
    }
}
