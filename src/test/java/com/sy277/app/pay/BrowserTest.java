/*
 * Exercises BrowserActivity's WebView screen through Robolectric's ShadowWebView. The tests cover
 * the URL loaded for the signed-in user, title, progress, back and close, the H5 game and gash
 * modes, SSL errors and downloads, and the sdkcall JavaScript bridge. Each test builds the
 * activity from an Intent, then calls the WebViewClient, WebChromeClient, download listener or
 * bridge methods directly, as the WebView would. Bridge calls that a page makes run on a thread
 * named JavaBridge and are joined before the looper is drained, so the toast, the loaded
 * javascript: URL or the finishing state is in place when the test checks.
 */
package com.sy277.app.pay;

import static com.sy277.app.pay.PayTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.bdtracker.UserInfoModel;
import com.bytedance.bdtracker.FileCache;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.browser.BrowserJsBridge;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(AppTestRunner.class)
public class BrowserTest {
    /**
     * The URL has no query, so the username and token that get appended can be compared exactly;
     * other tests add "?a=1" to it.
     */
    private static final String PAGE = "https://example.org/h5/page";

    @Before
    public void start() throws Exception {
        PayTests.startedApp();
    }

    /** Starts BrowserActivity as the app does with BrowserActivity.start(context, url) (url null: no extra). */
    private static BrowserActivity browser(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, BrowserActivity.class);
        // A null url leaves EXTRA_URL out entirely, and gash mode depends on that.
        if (url != null) intent.putExtra(BrowserActivity.EXTRA_URL, url);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        PayTests.idle();
        return activity;
    }

    private static WebView webView(BrowserActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    private static BrowserJsBridge bridge(BrowserActivity activity) {
        // The shadow keeps each JavaScript interface under its registered name, and "sdkcall" is
        // the name the activity uses.
        return (BrowserJsBridge) shadowOf(webView(activity)).getJavascriptInterface("sdkcall");
    }

    /** Calls the bridge as a page does: off the main thread (WebView's JavaBridge thread). */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread page = new Thread(call, "JavaBridge");
        page.start();
        // join waits only for the call itself; the work it posts to the main thread runs in the
        // idle that follows.
        page.join();
        PayTests.idle();
    }

    @Test
    public void aPageOpensWithTheSignedInUserItsTitleAndItsProgress() {
        UserInfoVo.DataBean user = PayTests.signInNewUser(false);
        BrowserActivity activity = browser(PAGE);
        WebView web = webView(activity);
        // For a signed-in user, the username and token are appended as query parameters, starting
        // with "?" because PAGE has none.
        assertEquals(PAGE + "?username=" + user.getUsername() + "&token=" + user.getToken(), shadowOf(web).getLastLoadedUrl());

        // The chrome client is called the way the WebView would call it when the page's title
        // arrives.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "活动页");
        assertEquals("活动页", ((TextView) activity.findViewById(R.id.ic_actionbar_title)).getText().toString());
        ProgressBar progress = activity.findViewById(R.id.progress);
        // Below 100 the bar is shown with that value; at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A store page (a web pay page) gets no user; signed out, no page does.
        MMKV.defaultMMKV().encode("BROWSER_STORE", true);
        // With the store flag set, the URL is loaded unchanged, even for a signed-in user.
        assertEquals(PAGE + "?a=1", shadowOf(webView(browser(PAGE + "?a=1"))).getLastLoadedUrl());
        UserInfoModel.getInstance().clearSession();
        assertEquals(PAGE, shadowOf(webView(browser(PAGE))).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughThePagesHistoryThenClosesAsTheCloseButtonDoes() {
        UserInfoModel.getInstance().clearSession();
        BrowserActivity activity = browser(PAGE);
        WebView web = webView(activity);
        // The shadow has no real history, so setCanGoBack stands in for it.
        shadowOf(web).setCanGoBack(true);
        // With history, back calls goBack once instead of finishing and shows the close button.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_close_page).getVisibility());
        shadowOf(web).setCanGoBack(false);
        // With no history left, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        BrowserActivity second = browser(PAGE);
        // The close button finishes the activity even though back was never pressed.
        second.findViewById(R.id.tv_close_page).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void anH5GameHidesTheToolbarAndBackRunsThePagesHandler() {
        UserInfoModel.getInstance().clearSession();
        BrowserActivity host = browser(PAGE);
        // Passing true as the third argument opens the game mode, with the given title and id.
        BrowserActivity.open(host, PAGE, true, "仙剑奇缘", "101");
        Intent intent = shadowOf(host).getNextStartedActivity();
        BrowserActivity game = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        PayTests.idle();
        assertEquals(View.GONE, game.findViewById(R.id.ll_toolbar).getVisibility());
        assertEquals("仙剑奇缘", ((TextView) game.findViewById(R.id.ic_actionbar_title)).getText().toString());
        // The game URL is loaded as given, with nothing appended, because the session was cleared.
        assertEquals(PAGE, shadowOf(webView(game)).getLastLoadedUrl());
        // In game mode, back does not leave the activity; it loads a javascript: URL that calls
        // the page's backfatherpage function.
        game.onBackPressed();
        assertEquals("javascript:backfatherpage()", shadowOf(webView(game)).getLastLoadedUrl());
    }

    @Test
    public void gashModeShowsTheCachedGashPage() {
        // The cached page is stored under the key "gash" and the BROWSER_GASH setting names that
        // key; the activity shows it through loadDataWithBaseURL instead of loading a URL.
        FileCache.of(RuntimeEnvironment.getApplication()).put("gash", "<html><body>GASH 儲值</body></html>");
        MMKV.defaultMMKV().encode("BROWSER_GASH", "gash");
        BrowserActivity activity = browser(null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView(activity)).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("GASH 儲值"));
        // Even with no url extra, the activity stays open in this mode.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sslErrorsCancelTheLoadAndDownloadsGoToAViewer() {
        BrowserActivity activity = browser(PAGE);
        WebView web = webView(activity);
        boolean[] cancelled = {false};
        // Only cancel is overridden, so the test records whether the client cancels the load.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, PAGE));
        assertTrue(cancelled[0]);

        // The download listener hands the URL unchanged to an ACTION_VIEW intent, so another app
        // handles the file.
        shadowOf(web).getDownloadListener().onDownloadStart("https://example.org/game.apk", "ua", "", "application/vnd.android.package-archive", 100);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://example.org/game.apk", viewer.getDataString());
    }

    @Test
    public void theBridgeAnswersThePagesQuestionsAndClosesWhenAsked() throws Exception {
        UserInfoVo.DataBean user = PayTests.signInNewUser(false);
        BrowserActivity activity = browser(PAGE);
        BrowserJsBridge bridge = bridge(activity);
        // getInterface returns the same name the interface is registered under.
        assertEquals("sdkcall", bridge.getInterface());
        assertEquals("1", bridge.getClientType());
        assertEquals(user.getToken(), bridge.getUserToken());
        // a page on another host, reached by a link, gets no token; the app's own host gets it again
        WebView web = webView(activity);
        // onPageStarted decides per URL: a page on another host gets an empty token, and a page on
        // PAGE's host gets the token back.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example.net/page", null);
        assertEquals("", bridge.getUserToken());
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE + "/next", null);
        assertEquals(user.getToken(), bridge.getUserToken());
        // An inivite jump is handled without finishing the activity.
        bridge.JumpAppAction("{\"page_type\":\"inivite\",\"param\":{}}");
        assertFalse(activity.isFinishing());

        // h5Goback, called from the page thread, finishes the activity.
        fromPage(bridge::h5Goback);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePagesAlipayOrderIsPaidThroughAlipayAndTheResultGoesBackToThePage() throws Exception {
        BrowserActivity activity = browser(PAGE);
        BrowserJsBridge bridge = bridge(activity);
        // The order JSON the page passes in: state "ok", plus a trade number, a version and a pay
        // string.
        String order = "{\"state\":\"ok\",\"data\":{\"out_trade_no\":\"H5-1\",\"version\":\"v2\",\"pay_str\":\"x\"}}";
        // This fixes what the next PayTask call reports; here that status ends in the success
        // toast.
        PayTask.setNextResultStatus("9000");
        fromPage(() -> bridge.aliPay(order));
        TestSupport.await(() -> "支付成功".equals(toast()));
        // The result goes back to the page as a backtogame call with state 1 and pay_type 1.
        assertEquals("javascript:backtogame('{\"state\":1,\"msg\":\"支付宝充值成功\",\"pay_type\":1}')",
                shadowOf(webView(activity)).getLastLoadedUrl());

        // The same order with version v1 ends as cancelled, and the callback carries state 3.
        fromPage(() -> bridge.aliPay(order.replace("v2", "v1")));
        TestSupport.await(() -> "支付取消".equals(toast()));
        assertTrue(shadowOf(webView(activity)).getLastLoadedUrl().contains("\"state\":3"));

        // A wxPay order that carries only an appid ends in the failure toast.
        fromPage(() -> bridge.wxPay("{\"state\":\"ok\",\"data\":{\"out_trade_no\":\"H5-2\",\"appid\":\"wx1\"}}"));
        TestSupport.await(() -> "支付失败".equals(toast()));
    }

    @Test
    public void thePagesPayResultIsShownAndClosesThePage() throws Exception {
        BrowserActivity paid = browser(PAGE);
        // State "1" shows the success toast, state "2" shows the failure toast, and both finish
        // the page.
        fromPage(() -> bridge(paid).payCallBack("{\"state\":\"1\",\"msg\":\"充值成功\"}"));
        assertEquals("儲值成功", toast());
        assertTrue(paid.isFinishing());

        BrowserActivity failed = browser(PAGE);
        fromPage(() -> bridge(failed).payCallBack("{\"state\":\"2\",\"msg\":\"充值失败\"}"));
        assertEquals("儲值失敗", toast());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void thePageOpensTheAppsGameDetailCollectionGiftKefuAndRewardPages() {
        PayTests.signInNewUser(false);
        BrowserActivity activity = browser(PAGE);
        BrowserJsBridge bridge = bridge(activity);
        // Each jump starts a FragmentHolderActivity whose fragment_holder_class extra names the
        // page, and openedPage reads that extra back.
        bridge.jump("gameinfo", "101", "1");
        assertEquals("com.sy277.app.core.view.game.GameDetailInfoFragment", openedPage(activity));
        bridge.jump("heji", "1", "");
        assertEquals("com.sy277.app.core.view.main.GameCollectionListFragment", openedPage(activity));
        bridge.goToGiftPage("token");
        assertEquals("com.sy277.app.core.view.user.welfare.GameWelfareFragment", openedPage(activity));
        bridge.goToAppKefuCenterPage();
        assertEquals("com.sy277.app.core.view.kefu.NewKeFuCenterFragment", openedPage(activity));
        bridge.goToH5Reward();
        assertEquals("com.sy277.app.core.view.community.task.NewTaskCenterFragment", openedPage(activity));
    }

    /** The page class of the FragmentHolderActivity activity started last. */
    private static String openedPage(BrowserActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started; otherwise the fragment class name from the intent's
        // extra.
        return next == null ? null : next.getStringExtra("fragment_holder_class");
    }
}
