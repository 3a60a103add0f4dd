/*
 * Runs SplashActivity under Robolectric through its first-launch gates: the privacy dialog, then
 * the permission dialog. After those come either the init request and an ad with a skip countdown,
 * or, on a market channel, a market status check that routes elsewhere. Helpers launch the
 * activity and keep each controller, read the latest dialog and answer it. Another helper lists
 * the API names sent since setUp recorded the fake server's request count. Tests change static
 * AppConfig flags and the seeded market status; each clears its flags at its end, and the @After
 * puts the market status back to 1 after every test.
 */
package com.sy277.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.bdtracker.KeyValueStore;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.sy277.app.AppStartTest;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.appstore.DealActivity;
import com.sy277.app.appstore.StoreActivity;
import com.sy277.app.audit.view.main.AuditMainActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.splash.SplashActivity;
import com.sy277.app.newproject.AppConfig;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(AppTestRunner.class)
public class SplashFlowTest {
    /**
     * The three permissions the permission dialog asks for; answerPermissions grants or denies all
     * of them together.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Server request count taken in setUp, so apisSent sees only this test's requests.
     */
    private int requestsBefore;
    /**
     * Keeps every controller launched, so awaitStarted can destroy the finished splash it belongs
     * to.
     */
    private final List<ActivityController<SplashActivity>> launched = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppStartTest.startedApp();
        requestsBefore = AppTestRunner.SERVER.requests().size();
    }

    @After
    public void resetMarket() {
        AppTestRunner.SERVER.seed().getAsJsonObject("market").addProperty("status", 1);
    }

    private SplashActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume; idling afterwards lets the
        // dialog or posted work appear before the test looks.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        launched.add(controller);
        TestSupport.idle();
        return controller.get();
    }

    private SplashActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    private static Dialog dialog() {
        // This is always the most recently shown dialog, so after agree() it returns the
        // permission dialog rather than the privacy one.
        return ShadowDialog.getLatestDialog();
    }

    private List<String> apisSent() {
        List<Map<String, String>> all = AppTestRunner.SERVER.requests();
        // Returns the api parameter of each request in the order sent; a request without one gives
        // null in the list.
        return all.subList(requestsBefore, all.size()).stream().map(m -> m.get("api")).collect(Collectors.toList());
    }

    private static void agree() {
        dialog().findViewById(R.id.tvBtnSure).performClick();
    }

    /** The permission dialog's button: the app asks, and the user answers for all three. */
    private static void answerPermissions(SplashActivity splash, boolean grant) {
        // Tapping commit makes the app request the permissions. The results are then delivered by
        // hand below, because the request is not answered on its own here.
        dialog().findViewById(R.id.tv_commit).performClick();
        TestSupport.idle();
        // Granting on the application shadow also makes later permission checks pass, not only the
        // delivered results.
        if (grant) shadowOf(splash.getApplication()).grantPermissions(PERMISSIONS);
        int[] results = new int[PERMISSIONS.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The same result goes to every fragment, so whichever one issued the request receives it.
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            f.onRequestPermissionsResult(42, PERMISSIONS, results);
        }
        TestSupport.idle();
    }

    private Intent awaitStarted(SplashActivity splash) {
        // The market route waits 2000 ms on the main looper: let its clock run.
        TestSupport.await(() -> {
            // Each poll moves the main looper clock on by 100 ms, so a 2000 ms delay fires after
            // about 20 polls, well inside the 15-second limit.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }, 15_000);
        // getNextStartedActivity also consumes the intent, so a later call on the same splash
        // returns the one after it.
        Intent started = shadowOf(splash).getNextStartedActivity();
        // the system destroys a finished splash, which stops its skip timer
        launched.stream().filter(c -> c.get() == splash && splash.isFinishing()).forEach(ActivityController::destroy);
        return started;
    }

    @Test
    public void agreeingToThePrivacyDialogContinuesToThePermissionGate() {
        SplashActivity splash = launch();
        TextView title = dialog().findViewById(com.sy277.app.core.R.id.title);
        assertEquals("用户协议与隐私政策", title.getText().toString());
        agree();
        // Agreeing stores this MMKV flag; other tests skip the dialog by presetting the same key.
        assertTrue(MMKV.defaultMMKV().decodeBool("APP_FIRST_USER_PRIVACY_POLICY"));
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.tv_commit));
        assertFalse(splash.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void refusingThePrivacyDialogQuitsTheApp() {
        SplashActivity splash = launch();
        // The exit button calls System.exit. A SecurityManager whose checkExit throws turns that
        // call into a catchable exception carrying the status. Its checkPermission does nothing,
        // so every other action the test takes is still allowed.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            dialog().findViewById(R.id.tvBtnExit).performClick();
            fail("the app did not quit");
        } catch (SecurityException quit) {
            assertEquals("exit 0", quit.getMessage());
        } finally {
            // Restored in finally, so the next tests run without the throwing manager.
            System.setSecurityManager(previous);
        }
        assertTrue(splash.isFinishing());
        // Refusing leaves the privacy flag unset, so the dialog would show again on the next
        // launch.
        assertFalse(MMKV.defaultMMKV().decodeBool("APP_FIRST_USER_PRIVACY_POLICY"));
    }

    @Test
    public void privacyLinksOpenTheBrowserTheMailCopiesAndASecondTapWithinASecondIsRefused() {
        SplashActivity splash = launch();
        TextView content = dialog().findViewById(R.id.qmuiTouchFixTv);
        // The dialog text carries three touchable spans. The first opens the privacy agreement in
        // BrowserActivity, and the third copies the mail address; the second is tapped here inside
        // the one-second window.
        QMUITouchableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), QMUITouchableSpan.class);
        assertEquals(3, spans.length);
        spans[0].onSpanClick(content);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(splash.getString(R.string.url_privacy_agreement_page), opened.getStringExtra("url"));
        spans[1].onSpanClick(content);
        // The second tap comes straight after the first, so nothing starts and a toast asks the
        // user not to tap twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("请勿重复点击!", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void theMailSpanCopiesTheAddress() throws Exception {
        SplashActivity splash = launch();
        TextView content = dialog().findViewById(R.id.qmuiTouchFixTv);
        QMUITouchableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), QMUITouchableSpan.class);
        spans[2].onSpanClick(content);
        ClipboardManager clipboard = (ClipboardManager) splash.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("support@helpdesk.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void grantingThePermissionsSendsTheInitAndShowsTheAdThenOpensMainWithTheLaunchExtras() {
        // The json extra given to the splash is checked again when it reaches MainActivity,
        // unchanged.
        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN).putExtra("json", "{\"sdk\":1}"));
        agree();
        answerPermissions(splash, true);
        TestSupport.await(() -> apisSent().contains("app_init"), 15_000);
        assertTrue(apisSent().containsAll(List.of("splash", "app_init")));
        TextView countDown = splash.findViewById(R.id.tv_count_down);
        // Once the ad shows, the countdown text starts with the skip label; tapping it opens main
        // at once.
        TestSupport.await(() -> countDown.getText().toString().startsWith("跳过"));
        countDown.performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("{\"sdk\":1}", main.getStringExtra("json"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheAdOpensMainWithTheAdsJump() {
        // Presetting the privacy flag and granting the permissions beforehand skips both dialogs,
        // so the launch goes straight to the init and the ad.
        MMKV.defaultMMKV().encode("APP_FIRST_USER_PRIVACY_POLICY", true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = launch();
        TextView countDown = splash.findViewById(R.id.tv_count_down);
        // Any countdown text means the ad is up; clicking the ad then passes its jump data to
        // MainActivity as the splash_jump extra.
        TestSupport.await(() -> countDown.getText().length() > 0, 15_000);
        splash.findViewById(R.id.iv_splash).performClick();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getStringExtra("splash_jump").contains("\"page_type\":\"url\""));
    }

    @Test
    public void denyingThePermissionsShowsTheDialogAgain() {
        SplashActivity splash = launch();
        agree();
        answerPermissions(splash, false);
        assertTrue(dialog().isShowing());
        assertNotNull(dialog().findViewById(R.id.tv_commit));
        // After a denial, app_init is not sent and the flow does not pass the gate, so the same
        // dialog is shown again.
        assertFalse(apisSent().contains("app_init"));
    }

    @Test
    public void marketStatusZeroRoutesToTheAuditHomeOrAStore() {
        // With the market channel on and the seeded status 0, the splash routes away without
        // app_init. The target depends on isDealStore and appStore, which are tried in that order
        // below.
        AppConfig.isMarketChannel = true;
        AppTestRunner.SERVER.seed().getAsJsonObject("market").addProperty("status", 0);
        MMKV.defaultMMKV().encode("APP_FIRST_USER_PRIVACY_POLICY", true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = launch();
        assertEquals(AuditMainActivity.class.getName(), awaitStarted(splash).getComponent().getClassName());
        assertFalse(apisSent().contains("app_init"));
        // The status 0 from the server is also stored under SP_MARKET_INIT.
        assertEquals(0, new KeyValueStore(splash, "SP_MARKET_INIT").b("SP_MARKET_INIT_STATUS_VALUE"));

        AppConfig.isDealStore = true;
        // Each relaunch repeats the market check. awaitStarted has already destroyed the previous
        // finished splash, so only this launch can start an activity.
        SplashActivity again = launch();
        assertEquals(DealActivity.class.getName(), awaitStarted(again).getComponent().getClassName());
        AppConfig.isDealStore = false;

        AppConfig.appStore = true;
        Intent store = awaitStarted(launch());
        AppConfig.appStore = false;
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        // Besides its class, the store route must carry an index_module array extra.
        assertNotNull(store.getStringArrayExtra("index_module"));
        AppConfig.isMarketChannel = false;
    }

    @Test
    public void marketStatusOneGoesOnToTheInit() {
        AppConfig.isMarketChannel = true;
        MMKV.defaultMMKV().encode("APP_FIRST_USER_PRIVACY_POLICY", true);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launch();
        TestSupport.await(() -> apisSent().contains("app_init"), 15_000);
        // With status 1, the market request is sent first, and the flow then goes on to app_init
        // as it does on a normal channel.
        assertEquals("market_init", apisSent().get(0));
        AppConfig.isMarketChannel = false;
    }
}
