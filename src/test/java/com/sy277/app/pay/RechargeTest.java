/*
 * Exercises the recharge page and its pay dialogs. Each test signs in a seeded user, opens
 * RechargeFragment and waits for its seven-entry channel grid. It then taps channels, picks up the
 * list or pay-page dialog from ShadowDialog, and checks amounts, currencies, toasts and the
 * pay_gold requests the server received. order() skips the UI and calls PayApi.createPayOrder
 * directly, waiting for its callback, to test the server's refusals. Tests that change the shared
 * seed put the change back, or only add records for their own new uid, so later tests see the
 * default channels.
 */
package com.sy277.app.pay;

import static com.sy277.app.pay.PayTests.open;
import static com.sy277.app.pay.PayTests.sent;
import static com.sy277.app.pay.PayTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.bdtracker.PayApi;
import com.bytedance.bdtracker.PayCallback;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayTypeBean;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.user.PayInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserFragment;
import com.sy277.app.core.view.currency.CurrencyMainFragment;
import com.sy277.app.core.view.pay.RechargeFragment;
import com.sy277.app.core.view.pay.StoreTypeAdapter;
import com.sy277.app.core.view.user.CertificationFragment;
import com.sy277.app.newproject.R;
import com.sy277.app.receiver.WxPayReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(AppTestRunner.class)
public class RechargeTest {
    /** The channel grid, in the seed's pay_sort order (GASH adds its telecom entry). */
    private static final int ALIPAY = 0, WECHAT = 1, MYCARD = 2, PAYPAL = 3, MOL = 6;

    @Before
    public void start() throws Exception {
        PayTests.startedApp();
    }

    /** The recharge page as the me page's coin row opens it, once its channels have arrived. */
    private static FragmentHolderActivity rechargePage() {
        // The channels arrive asynchronously, so the grid is awaited at seven items. The extra
        // idle lays out its rows before any tap looks them up.
        FragmentHolderActivity page = open(RechargeFragment.Companion.newInstance(true));
        RecyclerView grid = page.findViewById(R.id.rlvAll);
        TestSupport.await(() -> grid.getAdapter().getItemCount() == 7);
        PayTests.idle();
        return page;
    }

    private static void tapRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not bound. Scrolling and
        // idling first bind it, and the second idle lets the dialog the click opens actually show.
        list.scrollToPosition(position);
        PayTests.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        PayTests.idle();
    }

    private static Dialog tapChannel(FragmentHolderActivity page, int position) {
        tapRow(page.findViewById(R.id.rlvAll), position);
        // The most recently shown dialog is returned. If the tap opened none, this is whatever
        // dialog was shown last, or null.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Map<String, String> lastOrderRequest() {
        // The log is re-read on every call, so consecutive calls in one test see the same request
        // only when no order was sent in between.
        var all = sent("pay_gold");
        return all.get(all.size() - 1);
    }

    @Test
    public void thePageShowsTheUserTheChannelsAndTheFastPayOfTheLastPaidChannel() {
        // A pay_history record is seeded for this uid with paytype 4 and code id 28. That record
        // is what makes the fast-pay row visible and names its channel.
        UserInfoVo.DataBean user = PayTests.signInNewUser(true);
        JsonObject paid = new JsonObject();
        paid.addProperty("uid", user.getUid());
        paid.addProperty("paytype", 4);
        paid.addProperty("paytype_code_id", 28);
        synchronized (AppTestRunner.SERVER) {
            AppTestRunner.SERVER.seed().getAsJsonArray("pay_history").add(paid);
        }
        FragmentHolderActivity page = rechargePage();
        // The title view's id comes from com.game277.store.R, not the app's R. The balance shown
        // is the seeded pingtaibi value.
        assertEquals("代币储值", ((TextView) page.findViewById(com.game277.store.R.id.tv_title)).getText().toString());
        assertEquals(user.getUsername(), ((TextView) page.findViewById(R.id.tvNickName)).getText().toString());
        assertEquals("25.00", ((TextView) page.findViewById(R.id.tvBalance)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.rlvAll);
        // The item at MOL carries the recharge_type8 name, which confirms that grid positions
        // follow the order the constants assume.
        PayTypeBean mol = ((StoreTypeAdapter) grid.getAdapter()).getItem(MOL);
        assertEquals(R.string.recharge_type8, mol.getName());
        assertEquals(View.VISIBLE, page.findViewById(R.id.qmuiRllFast).getVisibility());
        assertEquals("信用卡", ((TextView) page.findViewById(R.id.tvFastText)).getText().toString());

        // Fast pay opens the pay page of that channel: MyCard's credit card, in TWD.
        page.findViewById(R.id.qmuiRllFast).performClick();
        // The fast-pay click opens the pay page of the seeded channel directly, without the
        // sub-channel list.
        Dialog payPage = ShadowDialog.getLatestDialog();
        assertEquals("信用卡", text(payPage, R.id.tvStoreDlgTitle1));
        assertEquals("TWD", text(payPage, R.id.tvCurrency));
    }

    /** Sends a pay_gold order through the app's PayApi and waits for its refusal message (null when accepted). */
    private static String order(int payType, int codeId, String amount, String currency) {
        // The override of b stores a message and a() sets done, so the result is null when b was
        // not called before done was set.
        AtomicReference<String> answer = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        new PayApi().createPayOrder("app", "app", payType, codeId, amount, currency, new PayCallback() {
            @Override
            public void a(PayInfoVo vo) {
            }

            @Override
            public void a(PayUrlVo vo) {
            }

            @Override
            public void a(PayH5UrlVo vo) {
            }

            @Override
            public void b(String msg) {
                answer.set(msg);
            }

            @Override
            public void a() {
                done.set(true);
            }
        });
        TestSupport.await(done::get);
        return answer.get();
    }

    @Test
    public void theServerRefusesAnOrderOfAnUnofferedChannelAnAmountBelowOneOrAnUnknownCurrency() {
        PayTests.signInNewUser(true);
        // Refused cases: paytype 7, amount 0 with paytype 5, and the EUR currency. Each refusal
        // text comes back through b.
        assertEquals("不支持的支付方式", order(7, 0, "100", "TWD"));
        assertEquals("请输入正确的金额", order(5, 0, "0", "USD"));
        assertEquals("不支持的币种", order(5, 0, "10", "EUR"));
        // Paytype 8 with amount 0 in MYR is accepted. The stored order keeps code id -2, because
        // this direct call sends the code id, while the page leaves out code ids below 1.
        assertEquals(null, order(8, -2, "0", "MYR"));
        assertEquals(-2, PayTests.lastOrder().get("paytype_code_id").getAsInt());
    }

    @Test
    public void withoutFastPayHistoryTheFastPayRowStaysHiddenAndTheCoinDetailListsTheOrders() {
        PayTests.signInNewUser(true);
        // An unpaid PayPal order of 20 USD is created through PayApi before the page opens. It is
        // the single record the coin detail list later shows.
        assertEquals(null, order(5, 0, "20", "USD"));
        FragmentHolderActivity page = rechargePage();
        // This user has no pay_history record, so the fast-pay row is gone.
        assertEquals(View.GONE, page.findViewById(R.id.qmuiRllFast).getVisibility());
        page.findViewById(R.id.qmuillBtn).performClick();
        PayTests.idle();
        // qmuillBtn pushes CurrencyMainFragment onto the same host. Its record list loads
        // asynchronously and is awaited at one row.
        assertTrue(page.getTopFragment() instanceof CurrencyMainFragment);
        RecyclerView records = page.findViewById(R.id.rlv_currency_records);
        TestSupport.await(() -> records.getAdapter().getItemCount() == 1);
        PayTests.idle();
        View row = records.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("代币储值 · PayPal", ((TextView) row.findViewById(R.id.tv_record_title)).getText().toString());
        assertEquals("20 USD", ((TextView) row.findViewById(R.id.tv_record_amount)).getText().toString());
        assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_record_status)).getText().toString());
        // The balance stays at the seeded value because the order is still unpaid.
        assertEquals("25.00", ((TextView) page.findViewById(R.id.tv_currency_balance)).getText().toString());
    }

    @Test
    public void aChannelWithSubChannelsListsThemAndOnlyCancelClosesTheList() {
        PayTests.signInNewUser(true);
        FragmentHolderActivity page = rechargePage();
        Dialog list = tapChannel(page, MYCARD);
        assertEquals("MyCard", text(list, R.id.tvStoreDlgTitle));
        RecyclerView rows = list.findViewById(R.id.storeDlgRlv);
        // MyCard's list holds five sub-channels. The back key leaves the list showing, so only its
        // own controls dismiss it.
        assertEquals(5, rows.getAdapter().getItemCount());
        list.onBackPressed();
        assertTrue(list.isShowing());

        // A sub-channel opens its pay page; closing that page brings the list back.
        tapRow(rows, 0);
        Dialog payPage = ShadowDialog.getLatestDialog();
        assertFalse(list.isShowing());
        assertEquals("信用卡", text(payPage, R.id.tvStoreDlgTitle1));
        payPage.findViewById(R.id.ivStoreDlgBack).performClick();
        PayTests.idle();
        // The pay page's back icon hides the pay page and shows the list again. Only
        // tvStoreDlgCancel closes the list.
        assertTrue(list.isShowing());
        list.findViewById(R.id.tvStoreDlgCancel).performClick();
        assertFalse(list.isShowing());
    }

    @Test
    public void thePayPageTakesAPresetOrACustomAmountAndShowsTheCoinsItGives() {
        PayTests.signInNewUser(true);
        FragmentHolderActivity page = rechargePage();
        Dialog payPage = tapChannel(page, PAYPAL);
        // The preset at the server's default index (2) in USD, at 7.1 coins a dollar.
        assertEquals("10", text(payPage, R.id.tvAmount));
        // At 7.1 coins a dollar, the 10 USD preset gives 10 × 7.1 = 71.00 coins.
        assertEquals("71.00", text(payPage, R.id.tvDaibi));
        assertEquals("USD", text(payPage, R.id.tvRight2));

        EditText custom = payPage.findViewById(R.id.etCustomNum);
        // A single ACTION_DOWN at (1, 1) switches the page to custom entry, which resets the shown
        // amount to 0 before anything is typed.
        custom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("0", text(payPage, R.id.tvAmount));
        // A typed 0 is cleared from the field, so the custom amount can never be zero.
        custom.setText("0");
        assertEquals("", custom.getText().toString());
        custom.setText("150");
        assertEquals("150", text(payPage, R.id.tvRight1));
        // The amount 150 gives 150 × 7.1 = 1065 coins, shown with a grouping separator and two
        // decimals.
        assertEquals("1,065.00", text(payPage, R.id.tvDaibi));

        RecyclerView presets = payPage.findViewById(R.id.storeAmountDlgRlv);
        tapRow(presets, 4);
        // Picking the preset at index 4 clears the custom field and shows that preset's 100 as the
        // amount.
        assertEquals("", custom.getText().toString());
        assertEquals("100", text(payPage, R.id.tvAmount));
    }

    @Test
    public void razerGoldsCurrencyPickerSwitchesTheCurrencyAndItsOrderOpensThePayUrl() {
        PayTests.signInNewUser(true);
        FragmentHolderActivity page = rechargePage();
        Dialog list = tapChannel(page, MOL);
        assertEquals("Razer Gold", text(list, R.id.tvStoreDlgTitle));
        tapRow(list.findViewById(R.id.storeDlgRlv), 0);
        Dialog payPage = ShadowDialog.getLatestDialog();
        // This sub-channel's pay page shows the rlvMol currency picker, which starts at MYR with a
        // 20 amount.
        assertEquals(View.VISIBLE, payPage.findViewById(R.id.rlvMol).getVisibility());
        assertEquals("MYR", text(payPage, R.id.tvCurrency));
        assertEquals("20", text(payPage, R.id.tvAmount));

        // Row 2 of the picker switches both currency labels to USD and reloads the preset to 10,
        // which gives 71.00 coins at 7.1.
        tapRow(payPage.findViewById(R.id.rlvMol), 2);
        assertEquals("USD", text(payPage, R.id.tvCurrency));
        assertEquals("USD", text(payPage, R.id.tvRight2));
        assertEquals("10", text(payPage, R.id.tvAmount));
        assertEquals("71.00", text(payPage, R.id.tvDaibi));

        int before = sent("pay_gold").size();
        payPage.findViewById(R.id.qmuiBtnRecharge).performClick();
        TestSupport.await(() -> sent("pay_gold").size() > before);
        // The request carries paytype 8, the USD currency and the amount 10, but no code id.
        assertEquals("8", lastOrderRequest().get("paytype"));
        assertEquals("USD", lastOrderRequest().get("currency_code"));
        assertEquals("10", lastOrderRequest().get("amount"));
        // Code ids below 1 are not sent.
        assertFalse(lastOrderRequest().containsKey("paytype_code_id"));
        // the answer's pay URL opens in the app's browser
        TestSupport.await(() -> page.getTopFragment() instanceof BrowserFragment);
        PayTests.idle();
        // The answer's pay URL is pushed as a BrowserFragment on the same host, and its url field
        // keeps the paytype of the order.
        assertTrue(((BrowserFragment) page.getTopFragment()).url.contains("paytype=8"));
    }

    @Test
    public void payingChecksWeChatTheAmountAndDoubleTaps() {
        PayTests.signInNewUser(true);
        FragmentHolderActivity page = rechargePage();
        int before = sent("pay_gold").size();
        Dialog weChat = tapChannel(page, WECHAT);
        // No WeChat package is installed here, so the recharge button only shows the not-installed
        // toast and sends nothing.
        weChat.findViewById(R.id.qmuiBtnRecharge).performClick();
        assertEquals("您还未安装微信", toast());
        weChat.findViewById(R.id.ivStoreDlgBack).performClick();

        Dialog alipay = tapChannel(page, ALIPAY);
        EditText custom = alipay.findViewById(R.id.etCustomNum);
        custom.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // With custom entry chosen and nothing typed, the amount stays 0, and the click sends no
        // order, as the unchanged count shows.
        alipay.findViewById(R.id.qmuiBtnRecharge).performClick();
        PayTests.idle();
        assertEquals(before, sent("pay_gold").size());

        custom.setText("30");
        alipay.findViewById(R.id.qmuiBtnRecharge).performClick();
        // The second click right after the first is refused with the too-frequent toast, and only
        // one pay_gold request arrives.
        alipay.findViewById(R.id.qmuiBtnRecharge).performClick();
        assertEquals("点击过于频繁，请稍后再试", toast());
        TestSupport.await(() -> sent("pay_gold").size() == before + 1);
    }

    @Test
    public void withoutARealNameTheOrderIsRefusedAndCertificationOpens() {
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = rechargePage();
        // The uncertified user's order is refused, and the page pushes CertificationFragment with
        // the same tips text form() uses in CertificationTest.
        tapChannel(page, ALIPAY).findViewById(R.id.qmuiBtnRecharge).performClick();
        TestSupport.await(() -> page.getTopFragment() instanceof CertificationFragment);
        PayTests.idle();
        assertEquals("储值前请先完成实名认证", ((TextView) page.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void anAlipayOrderGoesToAlipayAndItsAnswerIsShown() {
        PayTests.signInNewUser(true);
        FragmentHolderActivity page = rechargePage();
        int users = sent("get_userinfo").size();
        Dialog payPage = tapChannel(page, ALIPAY);
        payPage.findViewById(R.id.qmuiBtnRecharge).performClick();
        // With no preset result status, the Alipay answer ends as the cancel toast and the pay
        // page closes.
        TestSupport.await(() -> "支付取消".equals(toast()));
        assertFalse(payPage.isShowing());
        // the page is back from its loading state, so a second order can be placed
        assertTrue(page.findViewById(R.id.rlvAll).isShown());
        // The default Alipay order is paytype 2 for 30 CNY, and the server records it as unpaid.
        assertEquals("2", lastOrderRequest().get("paytype"));
        assertEquals("30", lastOrderRequest().get("amount"));
        assertEquals("CNY", lastOrderRequest().get("currency_code"));
        assertEquals("unpaid", PayTests.lastOrder().get("status").getAsString());
        // After the Alipay answer, the page asks the server for the user's info again.
        TestSupport.await(() -> sent("get_userinfo").size() > users);

        // A 9000 status makes the next PayTask answer a success. ShadowDialog.reset clears the
        // dialog record, so getLatestDialog returns only the newly opened pay page.
        PayTask.setNextResultStatus("9000");
        ShadowDialog.reset();
        tapChannel(page, ALIPAY);
        // The click is retried inside the wait, for up to 8 000 ms, until the success toast shows,
        // not made just once.
        TestSupport.await(() -> {
            ShadowDialog.getLatestDialog().findViewById(R.id.qmuiBtnRecharge).performClick();
            PayTests.idle();
            return "支付成功".equals(toast());
        }, 8_000);
    }

    @Test
    public void anH5OrderOpensItsPageInTheBrowserAndAWebOrderInTheAppsBrowser() {
        PayTests.signInNewUser(true);
        JsonObject payPage = AppTestRunner.SERVER.seed().getAsJsonObject("pay_page");
        // ali_pay_type h5 in the seed's pay_page switches Alipay orders to a web page. The finally
        // block puts back app, so later tests keep the SDK path.
        payPage.addProperty("ali_pay_type", "h5");
        try {
            FragmentHolderActivity page = rechargePage();
            tapChannel(page, ALIPAY).findViewById(R.id.qmuiBtnRecharge).performClick();
            // peekNextStartedActivity only looks at the next intent, while getNextStartedActivity
            // then takes it, so the wait does not consume it.
            TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            String url = browser.getData().toString();
            // The opened URL is the server's pay.html for the order. It ends with the scheme and
            // package parameters that lead the browser back to this app.
            assertTrue(url, url.contains("/static/pay.html?order=") && url.endsWith("&schemeUrl=sdk277sy&packageName="
                    + RuntimeEnvironment.getApplication().getPackageName()));
            assertEquals("h5", lastOrderRequest().get("ali_pay_type"));
        } finally {
            payPage.addProperty("ali_pay_type", "app");
        }

        FragmentHolderActivity page = rechargePage();
        tapChannel(page, PAYPAL).findViewById(R.id.qmuiBtnRecharge).performClick();
        TestSupport.await(() -> page.getTopFragment() instanceof BrowserFragment);
        BrowserFragment web = (BrowserFragment) page.getTopFragment();
        PayTests.idle();
        // A PayPal order opens pay.html in the app's own BrowserFragment, and that URL carries no
        // token parameter.
        assertTrue(web.url, web.url.contains("/static/pay.html?order=") && !web.url.contains("token="));
    }

    @Test
    public void aWeChatOrderGoesToWeChatAndItsResultEventIsShown() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm gets past the installed check that stopped the
        // WeChat order in payingChecksWeChatTheAmountAndDoubleTaps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PayTests.signInNewUser(true);
        FragmentHolderActivity page = rechargePage();
        tapChannel(page, WECHAT).findViewById(R.id.qmuiBtnRecharge).performClick();
        // No WeChat app takes the request here, so the hand-over is refused.
        TestSupport.await(() -> "支付失败".equals(toast()));
        // The order still reached the server as paytype 3 before the hand-over failed.
        assertEquals("3", lastOrderRequest().get("paytype"));

        int users = sent("get_userinfo").size();
        // A broadcast on WxPayReceiver.ACTION with the result success shows the success toast and
        // fetches the user info again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WxPayReceiver.ACTION)
                .putExtra(WxPayReceiver.EXTRA_RESULT, "success"));
        PayTests.idle();
        assertEquals("支付成功", toast());
        TestSupport.await(() -> sent("get_userinfo").size() > users);
        // An upper-case CANCEL result maps to the cancel toast, while the success result above was
        // lower-case.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WxPayReceiver.ACTION)
                .putExtra(WxPayReceiver.EXTRA_RESULT, "CANCEL"));
        PayTests.idle();
        assertEquals("支付取消", toast());
    }
}
