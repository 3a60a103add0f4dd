/*
 * Drives the top-up page through the test runner and the shared PayTests helpers. It checks what
 * the page shows, which amount inputs are refused before any request, and how Alipay and WeChat
 * orders are placed and their outcomes shown as toasts. Each test signs in a fresh user and opens
 * the page in a FragmentHolderActivity. Requests the page sends are read back from the helpers'
 * record by API name. The WeChat tab follows the static WxPayControl.wxControl, which start()
 * resets to 0 before every test.
 */
package com.sy277.app.pay;

import static com.sy277.app.pay.PayTests.open;
import static com.sy277.app.pay.PayTests.sent;
import static com.sy277.app.pay.PayTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bytedance.bdtracker.WxPayControl;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.user.TopUpFragment;
import com.sy277.app.newproject.R;
import com.sy277.app.receiver.WxPayReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(AppTestRunner.class)
public class TopUpTest {

    @Before
    public void start() throws Exception {
        PayTests.startedApp();
        // The field is static, so a test that sets it to 1 would otherwise leave the WeChat tab on
        // for the tests after it.
        WxPayControl.wxControl = 0;
    }

    /**
     * Returns the parameters of the newest recorded top_up request. It fails with an index error
     * if none has been sent, so call it only after awaiting an order's outcome.
     */
    private static Map<String, String> lastTopUp() {
        var all = sent("top_up");
        return all.get(all.size() - 1);
    }

    @Test
    public void thePageShowsTheUserThePresetsAndWeChatOnlyWhenSwitchedOn() {
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = open(new TopUpFragment());
        assertTrue(((TextView) page.findViewById(R.id.tv_account)).getText().toString().startsWith("payer"));
        assertEquals("25.00", ((TextView) page.findViewById(R.id.tv_ptb_count)).getText().toString());
        RecyclerView coins = page.findViewById(R.id.recyclerView_coin);
        assertEquals(6, coins.getAdapter().getItemCount());
        // Of the six presets, position 3 is selected when the page opens;
        // eachAmountCheckStopsThePayment relies on focusing the box to clear that selection.
        assertTrue(coins.findViewHolderForAdapterPosition(3).itemView.isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.tab_wechat_recharge).getVisibility());

        // The first page is not checked again: a fresh page is opened after the flag changes, and
        // that one shows the WeChat tab.
        WxPayControl.wxControl = 1;
        FragmentHolderActivity withWeChat = open(new TopUpFragment());
        assertEquals(View.VISIBLE, withWeChat.findViewById(R.id.tab_wechat_recharge).getVisibility());
    }

    @Test
    public void eachAmountCheckStopsThePayment() {
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = open(new TopUpFragment());
        EditText box = page.findViewById(R.id.et_ptb_count);
        View pay = page.findViewById(R.id.btn_recharge);
        // Baseline count, so the final assertion proves that none of the four refused inputs sent
        // a top_up.
        int before = sent("top_up").size();

        // Focusing the box deselects the preset, so the empty box itself is what the pay button
        // checks.
        box.requestFocus();
        PayTests.idle();
        RecyclerView coins = page.findViewById(R.id.recyclerView_coin);
        assertTrue(!coins.findViewHolderForAdapterPosition(3).itemView.isSelected());
        pay.performClick();
        assertEquals("请输入充值代币数量", toast());

        // Non-numeric text gets the same empty-input prompt. Then 0 is refused as an invalid
        // count, and 9.5 as below the 10-coin minimum.
        box.setText("abc");
        pay.performClick();
        assertEquals("请输入充值代币数量", toast());

        box.setText("0");
        pay.performClick();
        assertEquals("请输入正确的代币数量！", toast());

        box.setText("9.5");
        pay.performClick();
        assertEquals("代币数量10个起充！", toast());
        // Pending work is drained so that a late request would still be counted before the
        // comparison.
        PayTests.idle();
        assertEquals(before, sent("top_up").size());
    }

    @Test
    public void alipayOrderGoesToAlipayWhoseAnswerIsShown() {
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = open(new TopUpFragment());
        // Baseline of user-info requests, so the later await can see the reload that the payment
        // result triggers.
        int users = sent("get_userinfo").size();
        // With nothing typed, the selected preset is used: the order goes out with amount 100.0
        // and paytype 3.
        page.findViewById(R.id.btn_recharge).performClick();
        // No status is primed on PayTask before this first order, and its answer shows as a
        // cancel; the server keeps the order unpaid.
        TestSupport.await(() -> "支付取消".equals(toast()));
        assertEquals("3", lastTopUp().get("paytype"));
        assertEquals("100.0", lastTopUp().get("amount"));
        assertEquals("unpaid", PayTests.lastOrder().get("status").getAsString());
        // A cancel, like a success, reloads the user for the balance.
        TestSupport.await(() -> sent("get_userinfo").size() > users);

        // Primes the next PayTask answer with status 9000, which the page shows as success. The
        // typed 30 replaces the preset, and the box is emptied after success.
        PayTask.setNextResultStatus("9000");
        ((EditText) page.findViewById(R.id.et_ptb_count)).setText("30");
        page.findViewById(R.id.btn_recharge).performClick();
        TestSupport.await(() -> "支付成功".equals(toast()));
        assertEquals("30.0", lastTopUp().get("amount"));
        assertEquals("", ((EditText) page.findViewById(R.id.et_ptb_count)).getText().toString());
    }

    @Test
    public void weChatOrderIsHandedToWeChatAndItsResultEventIsShown() {
        // Set before the page opens, so the WeChat tab is visible and can be clicked.
        WxPayControl.wxControl = 1;
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = open(new TopUpFragment());
        page.findViewById(R.id.tab_wechat_recharge).performClick();
        page.findViewById(R.id.btn_recharge).performClick();
        // No WeChat app takes the request here, so the hand-over is refused.
        TestSupport.await(() -> "支付失败".equals(toast()));
        // The order is still sent with paytype 5 even though the hand-over then fails.
        assertEquals("5", lastTopUp().get("paytype"));

        // The outcome arrives separately, as a broadcast that WxPayReceiver handles. SUCCESS and
        // CANCEL each map to their own toast, whatever happened to the hand-over.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WxPayReceiver.ACTION)
                .putExtra(WxPayReceiver.EXTRA_RESULT, "SUCCESS"));
        // Lets the broadcast be delivered and handled before the toast is read.
        PayTests.idle();
        assertEquals("支付成功", toast());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WxPayReceiver.ACTION)
                .putExtra(WxPayReceiver.EXTRA_RESULT, "CANCEL"));
        PayTests.idle();
        assertEquals("支付取消", toast());
    }
}
