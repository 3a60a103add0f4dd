/*
 * Robolectric tests of a game's detail page: its header, the count badges on its tabs, pull to
 * refresh, the collapsing title, the welfare blocks, paged comments, trades and the favourite
 * toggle. openDetail, detail and top are shared with GameDetailActionsTest. openDetail shows the
 * page in a FragmentHolderActivity and waits for the header name; detail finds the visible page
 * fragment; top finds the last SupportFragment added. Adapters and listeners the page keeps
 * private are read by field name through HomeTests.field. Counts that depend on seed data are
 * checked against AppTestRunner.SERVER's seed.
 */
package com.sy277.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonElement;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.AppTestRunner;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.newproject.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class GameDetailTest {

    @Before
    public void setUp() throws Exception {
        HomeTests.startedApp();
        HomeTests.signOut();
    }

    @After
    public void tearDown() {
        HomeTests.signOut();
    }

    /** The detail page of gameid, once its header shows name. */
    static FragmentHolderActivity openDetail(int gameid, int type, String name) {
        // HomeTests.open hosts the fragment. The wait for the header's name means the game's data
        // has been shown, so callers can read the header at once.
        FragmentHolderActivity activity = HomeTests.open(GameDetailInfoFragment.newInstance(gameid, type));
        HomeTests.until(() -> name.contentEquals(((TextView) activity.findViewById(R.id.tv_game_name)).getText()));
        return activity;
    }

    static GameDetailInfoFragment detail(FragmentHolderActivity activity) {
        // Only a visible GameDetailInfoFragment counts. The first in the manager's order is
        // returned, or null when none is visible.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GameDetailInfoFragment && f.isVisible()) return (GameDetailInfoFragment) f;
        }
        return null;
    }

    static Fragment top(FragmentHolderActivity activity) {
        List<Fragment> all = new ArrayList<>();
        // Keeps the manager's listing order and returns the last SupportFragment in it, taken as
        // the page most recently pushed; returns null when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof me.yokeyword.fragmentation.SupportFragment) all.add(f);
        }
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static List<Object> list(GameDetailInfoFragment page, String adapterField) {
        // Copies the adapter's data so later changes to the adapter leave the returned list as it
        // was.
        BaseRecyclerAdapter<?> adapter = HomeTests.field(page, adapterField);
        return new ArrayList<>(adapter.getData());
    }

    private static String badge(FragmentHolderActivity activity, int tab) {
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tab_layout);
        // Looks up the view tabs.c returns for the tab index. Unless it is VISIBLE the badge
        // counts as absent and the result is null; otherwise the result is its text.
        View badge = tabs.c(tab);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
    }

    private static int goodsOnSale(String gameid) {
        int n = 0;
        // Counts the seed goods of gameid whose goods_status is 3; goods with any other status are
        // left out. Both the trades badge and the trades list are checked against this number.
        for (JsonElement e : AppTestRunner.SERVER.seed().getAsJsonArray("trade_goods")) {
            if (gameid.equals(e.getAsJsonObject().get("gameid").getAsString())
                    && e.getAsJsonObject().get("goods_status").getAsInt() == 3) n++;
        }
        return n;
    }

    private static boolean loginStarted(FragmentHolderActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.getComponent().getClassName().endsWith("LoginActivity");
    }

    @Test
    public void headerShowsTheGameAndTheTabsCarryTheirCounts() {
        FragmentHolderActivity activity = openDetail(101, 1, "仙剑奇缘");
        assertEquals("356.5M", ((TextView) activity.findViewById(R.id.tv_game_size)).getText().toString());
        assertTrue(HomeTests.texts(activity.findViewById(R.id.ll_game_type)).contains("角色扮演"));
        assertEquals("\"仙剑奇缘，经典之作，等你来战\"", ((TextView) activity.findViewById(R.id.tv_game_intro)).getText().toString());
        assertTrue(HomeTests.texts(activity.findViewById(R.id.flexbox_layout)).contains("福利多"));
        // Game 101 has no discount, so its discount frame is gone; game 201 below shows the frame
        // with 3.8.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_discount).getVisibility());
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tab_layout);
        assertEquals("点评", tabs.getTitleView(1).getText().toString());
        // Tab 1 is the reviews tab. Its badge fills in once the comment count arrives: 14 for game
        // 101, the same 12 + 2 the paging test loads.
        HomeTests.until(() -> "14".equals(badge(activity, 1)));
        int goods = goodsOnSale("101");
        // Tab 2's badge shows the on-sale count from the seed, and is expected hidden (null) when
        // that count is zero.
        assertEquals(goods > 0 ? String.valueOf(goods) : null, badge(activity, 2));

        FragmentHolderActivity discounted = openDetail(201, 2, "王者荣耀");
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.fl_discount).getVisibility());
        assertEquals("3.8", ((TextView) discounted.findViewById(R.id.tv_game_discount)).getText().toString());
    }

    @Test
    public void pullToRefreshLoadsTheGameAgainAndStopsTheSpinner() {
        FragmentHolderActivity activity = openDetail(101, 1, "仙剑奇缘");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        // Requests are counted from here, so sent(before, ...) sees only those the refresh causes.
        int before = HomeTests.requestCount();
        // setRefreshing does not notify the listener, so the private mListener is called directly,
        // as a real pull would.
        swipe.setRefreshing(true);
        SwipeRefreshLayout.OnRefreshListener listener = HomeTests.field(swipe, "mListener");
        listener.onRefresh();
        HomeTests.until(() -> !swipe.isRefreshing());
        // One refresh reloads the game, its comments and its trades, exactly once each.
        assertEquals(1, HomeTests.sent(before, "game_detail").size());
        assertEquals(1, HomeTests.sent(before, "comment_list").size());
        assertEquals(1, HomeTests.sent(before, "trade_goods_list").size());
    }

    @Test
    public void collapsingTheHeaderShowsTheNameInTheTitleBar() {
        FragmentHolderActivity activity = openDetail(101, 1, "仙剑奇缘");
        AppBarLayout appBar = activity.findViewById(R.id.appBarLayout);
        TextView title = activity.findViewById(R.id.ll_game_title).findViewById(com.game277.store.R.id.tv_title);
        // The AppBarLayout's private listeners are read so the test can report a full collapse
        // without scrolling.
        List<AppBarLayout.OnOffsetChangedListener> listeners = HomeTests.field(appBar, "listeners");
        // The range is at least 1, so the offset passed is never 0 even when the bar has a scroll
        // range of 0 before layout.
        int range = Math.max(1, appBar.getTotalScrollRange());
        for (AppBarLayout.OnOffsetChangedListener l : listeners) l.onOffsetChanged(appBar, -range);
        assertEquals("仙剑奇缘", title.getText().toString());
        // Fully collapsed, the title shows the name in opaque 0xCCCCCC grey and pull to refresh is
        // switched off. Back at offset 0 the same colour has alpha 0 and refresh is on again.
        assertEquals(0xFFCCCCCC, title.getCurrentTextColor());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isEnabled());
        for (AppBarLayout.OnOffsetChangedListener l : listeners) l.onOffsetChanged(appBar, 0);
        assertEquals(0x00CCCCCC, title.getCurrentTextColor());
        assertTrue(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isEnabled());
    }

    @Test
    public void theWelfareTabListsTheGamesBlocks() {
        FragmentHolderActivity activity = openDetail(101, 1, "仙剑奇缘");
        List<Class<?>> kinds = new ArrayList<>();
        for (Object o : list(detail(activity), "welfareAdapter")) kinds.add(o.getClass());
        // Game 101 has every block, in this order, ending with the no-more row. Game 112 below
        // shows only description, servers, cards and the end row.
        assertEquals(List.of(TryGameItemVo.DataBean.class, GameWelfareVo.class, GameRebateVo.class, GameActivityVo.class,
                GameDesVo.class, GameServerListVo.class, GameCardListVo.class, GameLikeListVo.class, NoMoreDataVo.class), kinds);

        FragmentHolderActivity plain = openDetail(112, 1, "战神无双");
        List<Class<?>> plainKinds = new ArrayList<>();
        for (Object o : list(detail(plain), "welfareAdapter")) plainKinds.add(o.getClass());
        assertEquals(List.of(GameDesVo.class, GameServerListVo.class, GameCardListVo.class, NoMoreDataVo.class), plainKinds);
    }

    @Test
    public void commentsPageByTwelveAndAGameWithoutAnyShowsTheEmptyRow() {
        FragmentHolderActivity activity = openDetail(101, 1, "仙剑奇缘");
        GameDetailInfoFragment page = detail(activity);
        // The first comment page holds 12 rows.
        HomeTests.until(() -> list(page, "commentAdapter").size() == 12);
        // The comment list's loadingListener is fetched so the test can ask for the next page
        // directly.
        XRecyclerView.LoadingListener more = HomeTests.field(activity.findViewById(R.id.viewpager) == null ? null
                : HomeTests.field(page, "commentRecycler"), "loadingListener");
        more.onLoadMore();
        // the short second page ends with the no-more row
        HomeTests.until(() -> list(page, "commentAdapter").size() == 15);
        // Fourteen comments, 12 plus the 2 on the second page, then one no-more row make 15 rows,
        // the last at index 14.
        assertTrue(list(page, "commentAdapter").get(14) instanceof NoMoreDataVo);
        // The first row is the fourteenth comment, so the newest comes first.
        assertEquals("第14条点评：游戏很好玩！", ((CommentInfoVo.DataBean) list(page, "commentAdapter").get(0)).getContent());
        // Once the end is reached, load more sends no further comment_list request.
        int before = HomeTests.requestCount();
        more.onLoadMore();
        HomeTests.idle();
        assertEquals(0, HomeTests.sent(before, "comment_list").size());

        FragmentHolderActivity none = openDetail(102, 2, "龙城霸业");
        // Game 102 has no comments, so its list gets a single empty-data row.
        HomeTests.until(() -> !list(detail(none), "commentAdapter").isEmpty());
        assertTrue(list(detail(none), "commentAdapter").get(0) instanceof EmptyDataVo);
    }

    @Test
    public void aCommentIsLikedAndAnsweredThroughItsRowOnceSignedIn() {
        FragmentHolderActivity activity = openDetail(101, 1, "仙剑奇缘");
        GameDetailInfoFragment page = detail(activity);
        HomeTests.until(() -> list(page, "commentAdapter").size() == 12);
        XRecyclerView comments = HomeTests.field(page, "commentRecycler");
        HomeTests.layout(comments);
        // XRecyclerView's own header takes position 0, so adapter item 0, the first comment, sits
        // at position 1.
        View row = comments.findViewHolderForAdapterPosition(1).itemView;
        // Signed out, liking starts login.
        row.findViewById(R.id.tv_comment_like).performClick();
        assertTrue(loginStarted(activity));

        HomeTests.signIn();
        int before = HomeTests.requestCount();
        CommentInfoVo.DataBean first = (CommentInfoVo.DataBean) list(page, "commentAdapter").get(0);
        // likes is read before the click, so the test can check that it rose by exactly one and
        // that me_like became 1 on the same bean.
        int likes = first.getLike_count();
        row.findViewById(R.id.tv_comment_like).performClick();
        HomeTests.until(() -> first.getMe_like() == 1);
        assertEquals(likes + 1, first.getLike_count());
        // The cid sent is the bean's id, compared as a string because request values are strings.
        assertEquals(String.valueOf(first.getCid()), HomeTests.sent(before, "comment_like").get(0).get("cid"));

        // The reply dialog opens at once. Sending closes it, and the reply becomes the bean's
        // first reply and the content of the comment_reply request.
        row.findViewById(R.id.tv_comment_reply).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_reply_content)).setText("我也觉得不错");
        dialog.findViewById(R.id.tv_reply_send).performClick();
        HomeTests.until(() -> !dialog.isShowing());
        assertEquals("回复成功", HomeTests.lastToast());
        assertEquals("我也觉得不错", first.getReply_list().get(0).getContent());
        assertEquals("我也觉得不错", HomeTests.sent(before, "comment_reply").get(0).get("content"));
    }

    @Test
    public void tradesListTheGamesGoodsAndARowOpensItsDetail() {
        FragmentHolderActivity activity = openDetail(101, 1, "仙剑奇缘");
        GameDetailInfoFragment page = detail(activity);
        HomeTests.until(() -> !list(page, "tradeAdapter").isEmpty());
        List<Object> trades = list(page, "tradeAdapter");
        // The list holds exactly the goods that goodsOnSale counts for 101, and every one belongs
        // to game 101.
        assertEquals(goodsOnSale("101"), trades.size());
        for (Object t : trades) assertEquals("101", ((TradeGoodInfoVo) t).getGameid());
        XRecyclerView tradeList = HomeTests.field(page, "tradeRecycler");
        HomeTests.layout(tradeList);
        // Position 1 is the first trade row, after XRecyclerView's header.
        tradeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        HomeTests.until(() -> top(activity) instanceof com.sy277.app.core.view.transaction.TransactionGoodDetailFragment);
    }

    @Test
    public void favouriteNeedsSignInThenToggles() {
        // Game 104 starts unfavourited, labelled 收藏.
        FragmentHolderActivity activity = openDetail(104, 4, "仙侠情缘");
        TextView favourite = activity.findViewById(R.id.tv_game_detail_favorite);
        assertEquals("收藏", favourite.getText().toString());
        favourite.performClick();
        assertTrue(loginStarted(activity));
        // A signed-out click starts login and leaves the label unchanged.
        assertEquals("收藏", favourite.getText().toString());

        HomeTests.signIn();
        // Each signed-in click flips the state once the server replies: first to 已收藏 with the 收藏成功
        // toast, then back to 收藏 with 已取消收藏.
        favourite.performClick();
        HomeTests.until(() -> "已收藏".contentEquals(favourite.getText()));
        assertEquals("收藏成功", HomeTests.lastToast());
        favourite.performClick();
        HomeTests.until(() -> "收藏".contentEquals(favourite.getText()));
        assertEquals("已取消收藏", HomeTests.lastToast());
    }
}
