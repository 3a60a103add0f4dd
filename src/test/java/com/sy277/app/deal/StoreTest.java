/*
 * Robolectric tests of the store home, built as StoreActivity with an index_module array that
 * names its tabs. They check the tab titles, the account and customer-service icons beside the
 * tabs, the home game list and the type each game tab receives. They also check that choosing a
 * game on the trading tab filters its goods request, and that a second back press finishes the
 * activity. Every test goes through open, which waits for the app's start-up and drains the main
 * looper, and then reads views by id. Requests recorded by AppTestRunner.SERVER are read through
 * DealTestSupport.
 */
package com.sy277.app.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qk.plugin.customservice.a;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.appstore.DealTransactionMainFragment;
import com.sy277.app.appstore.StoreActivity;
import com.sy277.app.appstore.StoreHomeFragment;
import com.sy277.app.audit.view.game.AuditGameMainFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.transaction.TransactionSearchFragment;
import com.sy277.app.newproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The store home, StoreActivity with the tabs its index_module extra names. */
@RunWith(AppTestRunner.class)
public class StoreTest {

    private StoreActivity open(String... modules) throws Exception {
        // Start-up has to finish before the activity is built. setup() then takes the activity
        // through create, start and resume, and the idle runs the fragment work those steps
        // posted.
        DealTestSupport.startedApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class)
                .putExtra("index_module", modules);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        DealTestSupport.idle();
        return activity;
    }

    /** The account and customer-service icons the page adds beside the tabs. */
    private static View icon(StoreActivity activity, int gravity) {
        // The icons are told apart only by the gravity of their FrameLayout params, so callers
        // pass the exact gravity value. The first child with it is returned, and no match fails
        // the test.
        FrameLayout bar = activity.findViewById(R.id.fl_indicator_layout);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child.getLayoutParams() instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity == gravity) return child;
        }
        throw new AssertionError("no icon");
    }

    @Test
    public void theModuleListGivesTheTabsInItsOrder() throws Exception {
        // Modules 1, 3, 5 and 9 give four pages in the order listed. Their titles must also be
        // visible as text somewhere in the window.
        StoreActivity activity = open("1", "3", "5", "9");
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) titles.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
        assertEquals(List.of("首页", "交易", "BT", "攻略"), titles);
        assertTrue(DealTestSupport.texts(activity.getWindow().getDecorView()).containsAll(titles));
    }

    @Test
    public void theAccountIconOpensLoginOrTheUserPage() throws Exception {
        StoreActivity activity = open("1");
        // Signed out, the account icon starts the login activity.
        icon(activity, 16).performClick();
        assertEquals("com.sy277.app.core.view.login.LoginActivity", DealTestSupport.nextStarted(activity));

        // After signIn the same icon starts FragmentHolderActivity with the user page class as its
        // extra. nextStarted already consumed the login intent, so getNextStartedActivity returns
        // this newer start.
        DealTestSupport.signIn(1);
        icon(activity, 16).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.sy277.app.core.view.user.UserInfoFragment", DealTestSupport.page(next));
    }

    @Test
    public void theCustomerServiceIconOpensTheService() throws Exception {
        StoreActivity activity = open("1");
        a.b().clear();
        // The other gravity value picks the customer-service icon. The idle lets the permission
        // dialog appear before the existing step clicks through it.
        icon(activity, 21).performClick();
        DealTestSupport.idle();
        // the camera is not a permission the app has: the service opens after the permission dialog
        DealTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忽略");
        a.Call call = a.b().calls().get(a.b().calls().size() - 1);
        assertEquals(a.OPEN, call.kind);
        assertEquals(StoreActivity.class.getName(), call.activity);
    }

    @Test
    public void theHomeTabListsTheSixGames() throws Exception {
        StoreActivity activity = open("1");
        // The home fragment sits among child fragments, which fragment() searches recursively.
        StoreHomeFragment home = DealTestSupport.fragment(activity, StoreHomeFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.rlv);
        // A RecyclerView binds no rows until it is measured and laid out. A height of 20000 pixels
        // is enough for all six rows to be bound, so texts and getChildAt see every one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        assertEquals(6, list.getAdapter().getItemCount());
        List<String> texts = DealTestSupport.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("英雄联盟", "王者荣耀", "DOTA2", "和平精英", "云顶之弈", "QQ飞车")));
        // Child 1 is the second row, since rows are laid out from the top in adapter order.
        TextView des = list.getChildAt(1).findViewById(R.id.gameDes);
        assertTrue(des.getText().toString().startsWith("是由腾讯游戏天美工作室群开发"));
        assertNotNull(list.getChildAt(0).findViewById(R.id.icon));
    }

    @Test
    public void theGamePagesFollowTheirType() throws Exception {
        // Modules 5 to 8 give four game tabs.
        StoreActivity activity = open("5", "6", "7", "8");
        ViewPager pager = activity.findViewById(R.id.view_pager);
        List<Integer> types = new ArrayList<>();
        // The pager creates only pages near the current one. Each is made current in turn, without
        // animation, and the looper is idled, so all four fragments end up added.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            DealTestSupport.idle();
        }
        // The StoreFragment holding the pager owns the game pages as child fragments, listed in
        // the order they were added. The assertion expects them to carry game_type 1 to 4, one per
        // module 5 to 8.
        for (androidx.fragment.app.Fragment f : DealTestSupport.fragment(activity, com.sy277.app.appstore.StoreFragment.class)
                .getChildFragmentManager().getFragments()) {
            assertTrue(f instanceof AuditGameMainFragment);
            types.add(f.getArguments().getInt("game_type"));
        }
        assertEquals(List.of(1, 2, 3, 4), types);
    }

    @Test
    public void aResultReachesTheTabsTheTradingTabFiltersByTheChosenGame() throws Exception {
        StoreActivity activity = open("3");
        // With before at 0 this waits for the trading tab's first goods request, so the tab has
        // loaded before its filter is used.
        DealTestSupport.awaitRequest("trade_goods_list", 0);
        DealTransactionMainFragment trading = DealTestSupport.fragment(activity, DealTransactionMainFragment.class);
        trading.getView().findViewById(R.id.tab_transaction_screening).performClick();
        // The search page opens asynchronously, so the test polls until it is found.
        TestSupport.await(() -> DealTestSupport.fragment(activity, TransactionSearchFragment.class) != null);
        // The count taken here is the before value for the filtered request that the game click
        // will cause.
        int sent = DealTestSupport.requestCount("trade_goods_list");
        TransactionSearchFragment search = DealTestSupport.fragment(activity, TransactionSearchFragment.class);
        RecyclerView games = search.getView().findViewById(R.id.rv_search_game);
        // The game list fills from a server reply and is then laid out, so that row 0 exists to be
        // clicked.
        TestSupport.await(() -> games.getAdapter().getItemCount() > 0);
        games.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        games.layout(0, 0, 1080, 4000);
        games.getChildAt(0).performClick();
        DealTestSupport.awaitRequest("trade_goods_list", sent);
        Map<String, String> request = DealTestSupport.lastRequest("trade_goods_list");
        // The first listed game sends gameid 101, and its name becomes the label of the screening
        // tab.
        assertEquals("101", request.get("gameid"));
        assertEquals("仙剑奇缘", ((TextView) trading.getView().findViewById(R.id.tab_transaction_screening)).getText().toString());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        StoreActivity activity = open("1");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (onKeyDown returns true) and only shows the exit toast,
        // leaving the activity open.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出277游戏", DealTestSupport.toast());
        assertTrue(!activity.isFinishing());
        // The second back press finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }
}
