/*
 * Drives DealActivity, the trading home, and the pages it launches: the bottom-bar tabs, the goods
 * list with sorting, paging and game filtering, goods detail and purchase, and the sell form with
 * its record. Where counts matter, tests compute expectations from the server seed, then click and
 * watch the parameters of the last trade_goods_list or trade_sell request. Robolectric only
 * records started activities, so follow builds each queued FragmentHolderActivity intent into a
 * running holder, and results from the search page are delivered back by hand. laidOut gives a
 * RecyclerView a fixed size so its rows exist as children that can be read and clicked.
 */
package com.sy277.app.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.appstore.DealActivity;
import com.sy277.app.appstore.DealMeFragment;
import com.sy277.app.appstore.DealTransactionMainFragment;
import com.sy277.app.appstore.DealTransactionSellFragment;
import com.sy277.app.audit.view.transaction.buy.AuditTransactionBuyFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.message.MessageMainFragment;
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.transaction.TransactionSearchFragment;
import com.sy277.app.newproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** The trading home DealActivity (what the splash route opens for the deal store). */
@RunWith(AppTestRunner.class)
public class DealTest {
    /**
     * Kept by open so a test can later pause and resume the same activity, as the sell test does
     * to act out returning to the home.
     */
    private ActivityController<DealActivity> controller;

    /**
     * Waits for the first goods list request, so every test starts with the home list already
     * requested. Passing 0 as the earlier count means the first request ends the wait.
     */
    private DealActivity open() throws Exception {
        DealTestSupport.startedApp();
        controller = Robolectric.buildActivity(DealActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DealActivity.class)).setup();
        DealActivity activity = controller.get();
        DealTestSupport.awaitRequest("trade_goods_list", 0);
        return activity;
    }

    /**
     * idle after the change lets the bar's listener finish swapping fragments or starting
     * activities before the caller checks.
     */
    private static void select(DealActivity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bnv)).setSelectedItemId(item);
        DealTestSupport.idle();
    }

    /**
     * Robolectric draws no screen, so the list is measured and laid out at 1080 by 30000 pixels so
     * that many rows become children at once. Child 0 is the refresh header, so getChildAt(1) is
     * the first goods row.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 30000);
        return list;
    }

    /** Runs the page a FragmentHolderActivity intent carries. */
    private static FragmentHolderActivity follow(Intent intent) {
        // Fails here when a click queued no activity, before a holder is built from a missing
        // intent.
        assertNotNull(intent);
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        DealTestSupport.idle();
        return holder;
    }

    @Test
    public void theBottomBarSwitchesHomeMessageAndMe() throws Exception {
        DealTestSupport.signIn(1);
        DealActivity activity = open();
        assertNotNull(DealTestSupport.fragment(activity, DealTransactionMainFragment.class));
        select(activity, R.id.nav_message);
        assertNotNull(DealTestSupport.fragment(activity, MessageMainFragment.class));
        // The message tab fills its content asynchronously, so the test waits for one of its
        // texts.
        TestSupport.await(() -> DealTestSupport.texts(activity.getWindow().getDecorView()).contains("客服回复"));
        select(activity, R.id.nav_me);
        assertNotNull(DealTestSupport.fragment(activity, DealMeFragment.class));
        // Once the me tab is chosen, the message fragment can no longer be found in the activity.
        assertNull(DealTestSupport.fragment(activity, MessageMainFragment.class));
        select(activity, R.id.nav_home);
        assertNotNull(DealTestSupport.fragment(activity, DealTransactionMainFragment.class));
    }

    @Test
    public void theGoodsListSortsByPricePagesAndARowOpensItsDetail() throws Exception {
        // Counts the seed goods with goods_status 3, the ones the list is expected to show. It
        // also keeps the largest show_time and the lowest price among them for the assertions
        // below.
        int onSale = 0;
        long newest = 0;
        double cheapest = Double.MAX_VALUE;
        for (JsonElement e : AppTestRunner.SERVER.seed().getAsJsonArray("trade_goods")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("goods_status").getAsInt() != 3) continue;
            onSale++;
            newest = Math.max(newest, g.get("show_time").getAsLong());
            cheapest = Math.min(cheapest, Double.parseDouble(g.get("goods_price").getAsString()));
        }
        DealActivity activity = open();
        DealTransactionMainFragment home = DealTestSupport.fragment(activity, DealTransactionMainFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.xrecyclerView);
        // the refresh header, the first 12 goods, the footer
        assertEquals(Math.min(12, onSale) + 2, laidOut(list).getAdapter().getItemCount());
        // The first load is unsorted: scene is normal and no orderby parameter is sent at all.
        assertEquals("normal", DealTestSupport.lastRequest("trade_goods_list").get("scene"));
        assertNull(DealTestSupport.lastRequest("trade_goods_list").get("orderby"));

        int sent = DealTestSupport.requestCount("trade_goods_list");
        // One tap on the price tab reloads the list sorted ascending, so the first goods row must
        // carry the seed's lowest price.
        home.getView().findViewById(R.id.tab_transaction_screening_price).performClick();
        DealTestSupport.awaitRequest("trade_goods_list", sent);
        assertEquals("price_up", DealTestSupport.lastRequest("trade_goods_list").get("orderby"));
        TextView firstPrice = laidOut(list).getChildAt(1).findViewById(R.id.tv_transaction_price);
        // The price is shown without trailing zeros. A cheapest price of 6.50 is expected as ￥6.5
        // and 10.0 as ￥10; toPlainString turns the 1E+1 that stripTrailingZeros gives for 10 back
        // into 10.
        assertEquals("￥" + new java.math.BigDecimal(cheapest).stripTrailingZeros().toPlainString(), firstPrice.getText().toString());

        sent = DealTestSupport.requestCount("trade_goods_list");
        // A shorter 1600 pixel list lets the large scroll reach the footer, which asks for the
        // next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        list.scrollBy(0, 100_000);
        DealTestSupport.awaitRequest("trade_goods_list", sent);
        Map<String, String> second = DealTestSupport.lastRequest("trade_goods_list");
        assertEquals("2", second.get("page"));
        // The second page is anchored to the newest show_time among the on-sale goods. After it
        // loads, the adapter holds every on-sale good plus the header and footer.
        assertEquals(String.valueOf(newest), second.get("r_time"));
        assertEquals(onSale + 2, list.getAdapter().getItemCount());

        String title = ((TextView) laidOut(list).getChildAt(1).findViewById(R.id.tv_transaction_title)).getText().toString();
        // Tapping the first row queues the detail page. Running that page must show the same title
        // and the seed's description text.
        laidOut(list).getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionGoodDetailFragment.class.getName(), DealTestSupport.page(detail));
        FragmentHolderActivity page = follow(detail);
        TestSupport.await(() -> DealTestSupport.texts(page.getWindow().getDecorView()).contains(title));
        assertTrue(DealTestSupport.texts(page.getWindow().getDecorView()).toString().contains("角色满级"));
    }

    @Test
    public void aGoodsDetailBuysTheGoodsOnceSignedIn() throws Exception {
        DealActivity activity = open();
        RecyclerView list = DealTestSupport.fragment(activity, DealTransactionMainFragment.class).getView().findViewById(R.id.xrecyclerView);
        // The title is read before the click so the detail page can be matched to the row that
        // opened it.
        String title = ((TextView) laidOut(list).getChildAt(1).findViewById(R.id.tv_transaction_title)).getText().toString();
        laidOut(list).getChildAt(1).performClick();
        FragmentHolderActivity page = follow(shadowOf(activity).getNextStartedActivity());
        TestSupport.await(() -> DealTestSupport.texts(page.getWindow().getDecorView()).contains(title));
        page.findViewById(R.id.btn_good_detail_buy).performClick();
        // Signed out, the buy button queues LoginActivity. After signing in, the same button opens
        // the purchase fragment inside the same holder.
        assertEquals("com.sy277.app.core.view.login.LoginActivity", DealTestSupport.nextStarted(page));

        DealTestSupport.signIn(1);
        page.findViewById(R.id.btn_good_detail_buy).performClick();
        TestSupport.await(() -> DealTestSupport.fragment(page, AuditTransactionBuyFragment.class) != null);
        View buy = DealTestSupport.fragment(page, AuditTransactionBuyFragment.class).getView();
        assertTrue(DealTestSupport.texts(buy).contains(title));
        // The test expects confirming payment to end in the failure toast, with an
        // audit_trade_cancel request sent on the way.
        int sent = DealTestSupport.requestCount("audit_trade_cancel");
        buy.findViewById(R.id.btn_confirm_pay).performClick();
        DealTestSupport.awaitRequest("audit_trade_cancel", sent);
        assertEquals("支付失败", DealTestSupport.toast());
    }

    @Test
    public void theGameFilterOpensTheSearchAndItsChoiceFiltersTheList() throws Exception {
        DealActivity activity = open();
        DealTransactionMainFragment home = DealTestSupport.fragment(activity, DealTransactionMainFragment.class);
        home.getView().findViewById(R.id.tab_transaction_screening).performClick();
        // The game filter starts the search page for a result, so the intent is taken from the
        // for-result queue.
        Intent searchIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TransactionSearchFragment.class.getName(), DealTestSupport.page(searchIntent));

        FragmentHolderActivity search = follow(searchIntent);
        TransactionSearchFragment page = DealTestSupport.fragment(search, TransactionSearchFragment.class);
        ((EditText) page.getView().findViewById(R.id.et_search_game)).setText("三国");
        page.getView().findViewById(R.id.tv_search_game).performClick();
        RecyclerView games = page.getView().findViewById(R.id.rv_search_game);
        // Searching 三国 must list exactly one game. Tapping it finishes the search holder with a
        // result.
        TestSupport.await(() -> DealTestSupport.texts(laidOut(games)).equals(List.of("三国战记")));
        laidOut(games).getChildAt(0).performClick();
        assertTrue(search.isFinishing());

        int sent = DealTestSupport.requestCount("trade_goods_list");
        // Robolectric does not pass results between activities, so the recorded result code and
        // intent are handed to the home activity by hand. The home then reloads with gameid 103
        // and renames the filter tab to the game.
        shadowOf(activity).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        DealTestSupport.awaitRequest("trade_goods_list", sent);
        assertEquals("103", DealTestSupport.lastRequest("trade_goods_list").get("gameid"));
        assertEquals("三国战记", ((TextView) home.getView().findViewById(R.id.tab_transaction_screening)).getText().toString());
        // Texts containing 区 are taken as goods titles here, and each must start with the chosen
        // game's name.
        for (String text : DealTestSupport.texts(home.getView().findViewById(R.id.xrecyclerView))) {
            if (text.contains("区")) assertTrue(text, text.startsWith("三国战记"));
        }

        sent = DealTestSupport.requestCount("trade_goods_list");
        // The newest tab drops the game filter: no gameid is sent and the filter tab shows its
        // default label again.
        home.getView().findViewById(R.id.tab_transaction_new).performClick();
        DealTestSupport.awaitRequest("trade_goods_list", sent);
        assertNull(DealTestSupport.lastRequest("trade_goods_list").get("gameid"));
        assertEquals("游戏筛选", ((TextView) home.getView().findViewById(R.id.tab_transaction_screening)).getText().toString());

        // a list opened for one game starts filtered to it
        sent = DealTestSupport.requestCount("trade_goods_list");
        // newInstance takes the game name and id. The started list sends that id on its first
        // request and labels the filter tab with the name.
        FragmentHolderActivity.startFragmentInActivity(activity, DealTransactionMainFragment.newInstance("三国战记", "103"));
        FragmentHolderActivity forGame = follow(shadowOf(activity).getNextStartedActivity());
        DealTestSupport.awaitRequest("trade_goods_list", sent);
        assertEquals("103", DealTestSupport.lastRequest("trade_goods_list").get("gameid"));
        assertEquals("三国战记", ((TextView) forGame.findViewById(R.id.tab_transaction_screening)).getText().toString());
    }

    @Test
    public void sellNeedsLoginAndARealNameAndReturningReselectsThePreviousTab() throws Exception {
        DealActivity activity = open();
        // Signed out, the sell tab queues LoginActivity.
        select(activity, R.id.nav_sell);
        assertEquals("com.sy277.app.core.view.login.LoginActivity", DealTestSupport.nextStarted(activity));

        DealTestSupport.signIn(1);
        // Selecting me first makes it the tab to return to. User 1 then gets the certification
        // page and a toast requiring real-name verification, while user 3 reaches the sell page.
        select(activity, R.id.nav_me);
        select(activity, R.id.nav_sell);
        assertEquals("com.sy277.app.core.view.user.CertificationFragment", DealTestSupport.page(shadowOf(activity).getNextStartedActivity()));
        assertEquals("买号卖号均需实名认证", DealTestSupport.toast());

        DealTestSupport.signIn(3);
        select(activity, R.id.nav_sell);
        assertEquals(DealTransactionSellFragment.class.getName(), DealTestSupport.page(shadowOf(activity).getNextStartedActivity()));
        BottomNavigationView bar = activity.findViewById(R.id.bnv);
        assertEquals(R.id.nav_sell, bar.getSelectedItemId());
        // Pausing and resuming acts like coming back from the sell page. The bar leaves sell,
        // reselects me and attaches the me fragment.
        controller.pause().resume();
        DealTestSupport.idle();
        assertEquals(R.id.nav_me, bar.getSelectedItemId());
        assertNotNull(DealTestSupport.fragment(activity, DealMeFragment.class));
    }

    @Test
    public void theSellPageSubmitsTheAccountForReviewAndTheRecordShowsIt() throws Exception {
        DealTestSupport.startedApp();
        DealTestSupport.signIn(3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealActivity.class);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The sell page is opened through a throwaway caller, so a holder rather than DealActivity
        // hosts it and its finishing can be observed.
        FragmentHolderActivity.startFragmentInActivity(caller, DealTransactionSellFragment.newInstance());
        FragmentHolderActivity holder = follow(shadowOf(caller).getNextStartedActivity());
        DealTransactionSellFragment sell = DealTestSupport.fragment(holder, DealTransactionSellFragment.class);
        View form = sell.getView();

        ((EditText) form.findViewById(R.id.et_sell_title)).setText("我的三国号");
        ((EditText) form.findViewById(R.id.et_sell_price)).setText("88");
        ((EditText) form.findViewById(R.id.et_sell_description)).setText("满级 全套装备");
        // Title, price and description are filled but no game is chosen. Submitting still sends
        // trade_sell, the reply's message appears as a toast, and the page stays open.
        int sent = DealTestSupport.requestCount("trade_sell");
        form.findViewById(R.id.btn_sell_submit).performClick();
        DealTestSupport.awaitRequest("trade_sell", sent);
        assertEquals("请选择游戏", DealTestSupport.toast());
        assertTrue(!holder.isFinishing());

        // Tapping the game field opens the search fragment in the same holder. Waiting for more
        // than two children gives the list time to fill before a row is clicked by its text.
        form.findViewById(R.id.tv_sell_game).performClick();
        TestSupport.await(() -> DealTestSupport.fragment(holder, TransactionSearchFragment.class) != null);
        RecyclerView games = DealTestSupport.fragment(holder, TransactionSearchFragment.class).getView().findViewById(R.id.rv_search_game);
        TestSupport.await(() -> laidOut(games).getChildCount() > 2);
        // Choosing a game returns to the form with the field set to the game's name.
        DealTestSupport.clickText(games, "三国战记");
        assertEquals("三国战记", ((TextView) form.findViewById(R.id.tv_sell_game)).getText().toString());

        sent = DealTestSupport.requestCount("trade_sell");
        // With a game set, submission succeeds and the holder finishes. The request carries gameid
        // 103 and uid 3, the signed-in user.
        form.findViewById(R.id.btn_sell_submit).performClick();
        DealTestSupport.awaitRequest("trade_sell", sent);
        assertEquals("提交成功，等待审核", DealTestSupport.toast());
        assertTrue(holder.isFinishing());
        Map<String, String> request = DealTestSupport.lastRequest("trade_sell");
        assertEquals("103", request.get("gameid"));
        assertEquals("3", request.get("uid"));

        // The record page then lists the submitted title with its pending review status.
        FragmentHolderActivity.startFragmentInActivity(caller, new com.sy277.app.core.view.transaction.record.TransactionRecordFragment());
        FragmentHolderActivity record = follow(shadowOf(caller).getNextStartedActivity());
        TestSupport.await(() -> DealTestSupport.texts(record.getWindow().getDecorView()).contains("我的三国号"));
        assertTrue(DealTestSupport.texts(record.getWindow().getDecorView()).contains("待审核"));
    }

    @Test
    public void thePriceTabCyclesUpDownAndBackAndTheLastPageEndsPaging() throws Exception {
        DealActivity activity = open();
        DealTransactionMainFragment home = DealTestSupport.fragment(activity, DealTransactionMainFragment.class);
        View price = home.getView().findViewById(R.id.tab_transaction_screening_price);
        // Three taps cycle through ascending, descending and back to unsorted, where orderby is
        // absent. Each tap restarts at page 1.
        String[] expected = {"price_up", "price_down", null};
        for (String orderBy : expected) {
            int sent = DealTestSupport.requestCount("trade_goods_list");
            price.performClick();
            DealTestSupport.awaitRequest("trade_goods_list", sent);
            assertEquals(orderBy, DealTestSupport.lastRequest("trade_goods_list").get("orderby"));
            assertEquals("1", DealTestSupport.lastRequest("trade_goods_list").get("page"));
        }

        // A 1600 pixel list lets each large scroll reach the footer and ask for the next page.
        RecyclerView list = home.getView().findViewById(R.id.xrecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        for (int page = 2; page <= 3; page++) {
            int sent = DealTestSupport.requestCount("trade_goods_list");
            list.scrollBy(0, 100_000);
            DealTestSupport.awaitRequest("trade_goods_list", sent);
            assertEquals(String.valueOf(page), DealTestSupport.lastRequest("trade_goods_list").get("page"));
            // Laying out again after each load places the newly added rows, so the next scroll
            // reaches the new end.
            list.layout(0, 0, 1080, 1600);
        }
        // page 3 is empty: a "no more" row ends the list, and no page 4 is asked for
        TestSupport.await(() -> DealTestSupport.texts(laidOut(list)).contains("没有更多了"));
        list.layout(0, 0, 1080, 1600);
        // A further scroll must send nothing. idle and a short sleep give any late request time to
        // arrive before the counts are compared.
        int sent = DealTestSupport.requestCount("trade_goods_list");
        list.scrollBy(0, 100_000);
        DealTestSupport.idle();
        Thread.sleep(300);
        assertEquals(sent, DealTestSupport.requestCount("trade_goods_list"));
    }
}
