/*
 * Robolectric tests of the audit trading flow, run against the seed data of AppTestRunner.SERVER.
 * They cover buying a listed goods with a cancelled payment, picking a game and one of its
 * sub-accounts to sell, the game search, the trading records in every status, and the countdown on
 * pending orders. Each test signs in seed user 1, then waits on list sizes, the top fragment or a
 * toast, because pages load asynchronously. Requests are checked by taking requestCount() before
 * an action and reading sent(from, api) after it, so only that action's requests are seen. The
 * seed JSON is also read and written directly to check or set the server's side.
 */
package com.sy277.app.audit;

import static com.sy277.app.audit.AuditTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.appstore.DealTransactionSellFragment;
import com.sy277.app.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.audit.view.main.AuditMainActivity;
import com.sy277.app.audit.view.main.AuditMainFragment;
import com.sy277.app.audit.view.transaction.AuditTransactionMainFragment;
import com.sy277.app.audit.view.transaction.buy.AuditTransactionBuyFragment;
import com.sy277.app.audit.view.transaction.record.AuditTransactionRecordFragment;
import com.sy277.app.audit.view.transaction.sell.AuditTransactionChooseGameFragment;
import com.sy277.app.audit.view.transaction.sell.AuditTransactionChooseXhFragment;
import com.sy277.app.audit.view.transaction.sell.AuditTransactionSearchGameFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AuditTradeTest {

    /**
     * Looks up a trade goods record in the seed by its gid string. It returns the live object, so
     * a later read reflects the server's changes, and it fails when the gid is absent.
     */
    private static JsonObject goods(String gid) {
        for (JsonElement e : AppTestRunner.SERVER.seed().getAsJsonArray("trade_goods")) {
            if (gid.equals(e.getAsJsonObject().get("gid").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no goods " + gid);
    }

    @Test
    public void buyingShowsTheGoodsAndACancelledPaymentCancelsTheOrder() {
        signIn(1);
        AuditTransactionMainFragment list = new AuditTransactionMainFragment();
        FragmentHolderActivity activity = open(list);
        // Waits for the first page of 12 goods. layout then turns the rows into views, so textView
        // can find a row's title.
        until(() -> items(list).size() == 12);
        RecyclerView rows = list(list);
        layout(rows);
        // tap sends the touch to the row's nearest clickable ancestor.
        tap(textView(rows, "仙剑奇缘 满级账号 4 区"));
        until(() -> top(activity) instanceof AuditTransactionBuyFragment);
        AuditTransactionBuyFragment buy = (AuditTransactionBuyFragment) top(activity);
        View page = buy.getView();
        for (String text : new String[]{"购买商品", "仙剑奇缘 满级账号 4 区", "仙剑奇缘", "45", "-45"}) {
            // Each text must be the whole text of some shown TextView; the failing text is the
            // assertion message.
            assertNotNull(text, textView(page, text));
        }
        // Alipay is chosen first; WeChat can be chosen instead, and back
        assertEquals(View.GONE, page.findViewById(R.id.tv_price_wechat).getVisibility());
        tap(page.findViewById(R.id.ll_transaction_pay_way_wechat));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_price_wechat).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_price_alipay).getVisibility());
        // payWay follows the chosen way: 3 after WeChat, 1 after Alipay. Only the chosen way's
        // tv_price_* is shown.
        assertEquals(3, (int) field(buy, "payWay"));
        tap(page.findViewById(R.id.ll_transaction_pay_way_alipay));
        assertEquals(1, (int) field(buy, "payWay"));

        // the Alipay stand-in answers "cancelled": the order is cancelled on the server
        int from = requestCount();
        tap(page.findViewById(R.id.btn_confirm_pay));
        // Waiting for the cancel request means the order was placed, so the buy request can be
        // read at index 0 without another wait.
        until(() -> !sent(from, "audit_trade_cancel").isEmpty());
        Map<String, String> order = sent(from, "audit_trade_buy").get(0);
        assertEquals("5004", order.get("gid"));
        assertEquals("1", order.get("pay_type"));
        String outTradeNo = sent(from, "audit_trade_cancel").get(0).get("out_trade_no");
        // The cancel carries the same out_trade_no the buy page kept, which ties it to this order.
        assertEquals(field(buy, "outTradeNo"), outTradeNo);
        untilToast("支付失败");
        // Polls the live seed record until goods 5004 reaches status 3.
        until(() -> goods("5004").get("goods_status").getAsInt() == 3);
        JsonObject last = null;
        // The loop keeps the last element, taken to be the order just made.
        for (JsonElement e : AppTestRunner.SERVER.seed().getAsJsonArray("audit_orders")) last = e.getAsJsonObject();
        assertEquals(outTradeNo, last.get("out_trade_no").getAsString());
        assertEquals("cancelled", last.get("status").getAsString());
    }

    @Test
    public void tradingRowsSellingAChosenSubAccountAndRecords() {
        signIn(1);
        // Page 0 of the audit main fragment is the trading list, as the cast shows.
        AuditMainActivity activity = AuditHomeTest.home("3");
        AuditTransactionMainFragment list = (AuditTransactionMainFragment) AuditHomeTest.page(AuditHomeTest.mainOf(activity), 0);
        until(() -> items(list).size() == 12);
        AuditTradeGoodInfoVo first = (AuditTradeGoodInfoVo) items(list).get(0);
        RecyclerView rows = list(list);
        layout(rows);
        // show_time is in seconds; it is multiplied by 1000 because formatTime takes milliseconds.
        assertNotNull(textView(rows, AppUtils.formatTime(first.getShow_time() * 1000L, "yyyy-MM-dd HH:mm")));

        // sell: choose a game, then one of its sub-accounts
        click(rows, "我要卖号");
        until(() -> top(activity) instanceof AuditTransactionChooseGameFragment);
        AuditTransactionChooseGameFragment games = (AuditTransactionChooseGameFragment) top(activity);
        // The seed offers four games to sell from.
        until(() -> items(games).size() == 4);
        layout(list(games));
        click(list(games), "仙剑奇缘");
        until(() -> top(activity) instanceof AuditTransactionChooseXhFragment);
        AuditTransactionChooseXhFragment xh = (AuditTransactionChooseXhFragment) top(activity);
        // The chosen game has two sub-accounts; one row shows a total recharge of 128.0.
        until(() -> items(xh).size() == 2);
        RecyclerView xhRows = list(xh);
        layout(xhRows);
        assertNotNull(textView(xhRows, "累计充值：128.0元"));
        click(xhRows, "小号二");
        // A second layout rebinds the rows so the selection's background is drawn before it is
        // checked.
        layout(xhRows);
        assertTrue(xh.isSelected(12));
        View chosen = (View) textView(xhRows, "小号二").getParent();
        // The chosen row is the direct parent of the name text. Its background must be a
        // ColorDrawable in color_fff8f1 for the cast and the check to pass.
        assertEquals(ContextCompat.getColor(activity, R.color.color_fff8f1), ((ColorDrawable) chosen.getBackground()).getColor());
        click(xhRows, "确定");

        // the choice fills the sell form; the server refuses a too-low price and takes a good one
        until(() -> top(activity) instanceof DealTransactionSellFragment);
        View form = top(activity).getView();
        assertEquals("仙剑奇缘", ((TextView) form.findViewById(R.id.tv_sell_game)).getText().toString());
        ((EditText) form.findViewById(R.id.et_sell_title)).setText("仙剑小号二出售");
        ((EditText) form.findViewById(R.id.et_sell_price)).setText("3");
        ((EditText) form.findViewById(R.id.et_sell_description)).setText("累计充值 128 元");
        // The same from covers both submits, so the accepted request is the second trade_sell at
        // index 1.
        int from = requestCount();
        tap(form.findViewById(R.id.btn_sell_submit));
        untilToast("售价不能低于6元");
        ((EditText) form.findViewById(R.id.et_sell_price)).setText("30");
        tap(form.findViewById(R.id.btn_sell_submit));
        untilToast("提交成功，等待审核");
        // A successful submit pops the stack back to the audit main page.
        until(() -> top(activity) instanceof AuditMainFragment);
        // gameid 101 shows the chosen game was carried from the chooser through the form into the
        // request.
        assertEquals("101", sent(from, "trade_sell").get(1).get("gameid"));

        // the game search lists what it finds
        click(rows, "我要卖号");
        until(() -> top(activity) instanceof AuditTransactionChooseGameFragment);
        layout(list(top(activity)));
        click(list(top(activity)), "搜索游戏");
        until(() -> top(activity) instanceof AuditTransactionSearchGameFragment);
        AuditTransactionSearchGameFragment search = (AuditTransactionSearchGameFragment) top(activity);
        layout(list(search));
        // The query box is the first shown EditText under the search list; "仙" matches two games.
        views(list(search), EditText.class).get(0).setText("仙");
        click(list(search), "搜索");
        until(() -> items(search).size() == 2);

        // records: every status
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        until(() -> top(activity) instanceof AuditMainFragment);
        // The list is laid out again so its rows are views after the pages above it were popped.
        layout(rows);
        click(rows, "交易记录");
        until(() -> top(activity) instanceof AuditTransactionRecordFragment);
        AuditTransactionRecordFragment records = (AuditTransactionRecordFragment) top(activity);
        // At least 7 items: the seed's records plus the sale submitted above.
        until(() -> items(records).size() >= 7);
        RecyclerView recordRows = list(records);
        layout(recordRows);
        List<String> shown = texts(recordRows);
        assertTrue(shown.contains("仙剑小号二出售"));
        for (String status : new String[]{"已下架", "审核未通过", "待审核", "审核中", "出售中", "已出售", "已购买", "详情"}) {
            // The message lists all shown texts, to show which status is missing.
            assertTrue(status + " in " + shown, shown.contains(status));
        }
    }

    @Test
    public void eachTradingRecordCountsDownItsOwnTimeLeft() {
        signIn(1);
        // Both orders are created now, so each still has time left on its countdown when the list
        // shows it.
        long now = System.currentTimeMillis() / 1000;
        for (String gid : new String[]{"5005", "5006"}) {
            JsonObject order = new JsonObject();
            order.addProperty("out_trade_no", "AUDIT-T" + gid);
            order.addProperty("uid", 1);
            order.addProperty("gid", gid);
            order.addProperty("status", "pending");
            order.addProperty("created", now);
            // Appended straight into the seed's audit_orders as pending orders of user 1, named
            // AUDIT-T5005 and AUDIT-T5006.
            AppTestRunner.SERVER.seed().getAsJsonArray("audit_orders").add(order);
        }
        AuditTransactionRecordFragment records = new AuditTransactionRecordFragment();
        open(records);
        // Waits until exactly the two goods behind these orders appear with goods_status 4.
        until(() -> items(records).stream().filter(i -> i instanceof AuditTradeGoodInfoVo && ((AuditTradeGoodInfoVo) i).getGoods_status() == 4).count() == 2);
        RecyclerView rows = list(records);
        layout(rows);
        // Advancing the main looper's clock by 2 s lets every row's timer tick at least once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        long counting = views(rows, TextView.class).stream()
                .filter(t -> t.getId() == R.id.tv_transaction_time && t.getVisibility() == View.VISIBLE && t.getText().toString().startsWith("（还剩"))
                .count();
        // Both rows must show a countdown; a single shared timer updating only one row would give
        // 1.
        assertEquals(2, counting);
    }
}
