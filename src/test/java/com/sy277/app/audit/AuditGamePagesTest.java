/*
 * UI tests of the audit game pages. Each test opens a fragment with AuditTests' open, waits for
 * its items from the shared server, and checks item types, visible texts, the paging requests and
 * what taps open. Paging is followed until the page field turns -1, after which another load-more
 * must send nothing. The tall 4000dp screen qualifier lets long lists lay out enough rows for
 * their texts to be found.
 */
package com.sy277.app.audit;

import static com.sy277.app.audit.AuditTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.AppTestRunner;
import com.sy277.app.audit.data.model.game.AuditGameCollectionHeaderVo;
import com.sy277.app.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.data.model.mainpage.banner.AuditBannerListVo;
import com.sy277.app.audit.data.model.mainpage.boutique.AuditBoutiqueGameListVo;
import com.sy277.app.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;
import com.sy277.app.audit.data.model.mainpage.tabgame.AuditTabGameInfoVo;
import com.sy277.app.audit.data.model.recommended.InformationVo;
import com.sy277.app.audit.view.game.AuditGameCollectionListFragment;
import com.sy277.app.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.audit.view.game.AuditGameMainFragment;
import com.sy277.app.audit.view.information.AuditInformationListFragment;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.newproject.R;
import com.sy277.app.widget.banner.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AuditGamePagesTest {

    @Test
    public void gameTypePageShowsItsBlocksAndPagesTheSelectedList() {
        // Game type 1. The 13 items and their order come from the server's seeded data for that
        // type.
        AuditGameMainFragment page = AuditGameMainFragment.newInstance(1);
        FragmentHolderActivity activity = open(page);
        // Waits until the list holds more than the three leading blocks.
        until(() -> items(page).size() > 3);
        List<Object> items = items(page);
        assertTrue(items.get(0) instanceof AuditBannerListVo);
        assertTrue(items.get(1) instanceof AuditBoutiqueGameListVo);
        assertTrue(items.get(2) instanceof AuditTabGameInfoVo);
        // the selected list: each row by its tp_type
        assertTrue(items.get(3) instanceof AuditGameInfoVo);
        assertTrue(items.get(5) instanceof AuditGameFigurePushVo);
        assertTrue(items.get(8) instanceof AuditGameAlbumVo);
        assertTrue(items.get(11) instanceof AuditGameAlbumListVo);
        assertEquals(13, items.size());

        RecyclerView list = list(page);
        layout(list);
        // The banner block holds two banners.
        assertEquals(2, views(list, BannerView.class).get(0).getBannerCount());
        List<String> shown = texts(list);
        for (String text : new String[]{"精品推荐", "热门", "最新", "本周主推", "新游速递", "大家都在玩", "仙剑奇缘", "申请\n返利", "福利\n详情"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // hot first; newest shows the newest games and clears the red dot
        View redDot = list.findViewById(R.id.view_red_dot);
        assertEquals(View.VISIBLE, redDot.getVisibility());
        // The first tab is checked at the start.
        assertTrue(((RadioButton) list.findViewById(R.id.rb_tab_discount_1)).isChecked());
        RecyclerView tabList = list.findViewById(R.id.recycler_view);
        layout(tabList);
        assertTrue(texts(tabList).contains("屠龙传说"));
        tap(list.findViewById(R.id.rb_tab_discount_2));
        // The tab switch replaces the inner list's rows, so it is laid out again before its texts
        // are read.
        layout(tabList);
        assertTrue(texts(tabList).contains("天涯明月"));
        assertEquals(View.GONE, redDot.getVisibility());

        // load more: 10 a page until an empty page ends the list with a footer
        int from = requestCount();
        // At most 3 load-mores, stopping once the page field is no longer positive. Each one waits
        // for the list to grow, which also holds for the final empty page because it adds the
        // NoMoreDataVo footer.
        for (int i = 0; i < 3 && (int) field(page, "page") > 0; i++) {
            int before = items(page).size();
            page.onLoadMore();
            until(() -> items(page).size() > before);
        }
        List<Map<String, String>> more = sent(from, "audit_game_list");
        // The first load-more asks for page 2, 10 per page, and keeps the game type.
        assertEquals("2", more.get(0).get("page"));
        assertEquals("10", more.get(0).get("pagecount"));
        assertEquals("1", more.get(0).get("game_type"));
        until(() -> (int) field(page, "page") == -1);
        assertTrue(items(page).get(items(page).size() - 1) instanceof NoMoreDataVo);
        int end = requestCount();
        page.onLoadMore();
        // idle gives any stray request time to be sent before the log is checked.
        idle();
        assertTrue(sent(end, "audit_game_list").isEmpty());

        // refresh starts again from the first page
        page.onRefresh();
        // The refresh rebuilds the same 13 items, and the index request made after from carries
        // page 1.
        until(() -> items(page).size() == 13);
        assertEquals("1", sent(from, "audit_game_index").get(0).get("page"));

        // a normal row opens the game's detail page
        layout(list);
        tap(textView(list, "屠龙传说"));
        until(() -> top(activity).getClass().getSimpleName().equals("GameDetailInfoFragment"));
        // 111 is the id of the tapped game in the seeded data.
        assertEquals(111, top(activity).getArguments().getInt("gameid"));
    }

    @Test
    public void gameTypePageShowsTheServersRefusal() {
        // The server refuses game type 7. The refusal appears as a toast and the list stays empty.
        AuditGameMainFragment page = AuditGameMainFragment.newInstance(7);
        open(page);
        untilToast("游戏类型错误");
        assertTrue(items(page).isEmpty());
    }

    @Test
    public void gameListPageAndCollectionPage() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "gamelist_v3");
        // The given parameters become the list request's parameters, and sent() filters on api
        // gamelist_v3.
        AuditGameItemListFragment page = AuditGameItemListFragment.newInstance("全部游戏", "全部的游戏", params);
        FragmentHolderActivity activity = open(page);
        // 13 items are the header plus 12 rows, matching pagecount 12. Page 2 adds 12 (25) and
        // page 3 adds 11 (36).
        until(() -> items(page).size() == 13);
        assertTrue(items(page).get(0) instanceof AuditGameCollectionHeaderVo);
        assertNotNull(textView(activity.getWindow().getDecorView(), "全部游戏"));
        int from = requestCount();
        page.onLoadMore();
        until(() -> items(page).size() == 25);
        Map<String, String> second = sent(from, "gamelist_v3").get(0);
        assertEquals("2", second.get("page"));
        assertEquals("12", second.get("pagecount"));
        page.onLoadMore();
        until(() -> items(page).size() == 36);
        // the empty fourth page ends the paging
        page.onLoadMore();
        until(() -> (int) field(page, "page") == -1);
        int end = requestCount();
        page.onLoadMore();
        idle();
        assertTrue(sent(end, "gamelist_v3").isEmpty());
        // a row opens its game
        AuditGameItemListVo.DataBean first = (AuditGameItemListVo.DataBean) items(page).get(1);
        RecyclerView list = list(page);
        layout(list);
        tap(textView(list, first.getGamename()));
        until(() -> top(activity).getClass().getSimpleName().equals("GameDetailInfoFragment"));
        assertEquals(first.getGameid(), top(activity).getArguments().getInt("gameid"));

        AuditGameCollectionListFragment collection = AuditGameCollectionListFragment.newInstance(1);
        open(collection);
        // Collection 1 has five items, the first a header carrying the description.
        until(() -> items(collection).size() == 5);
        assertEquals("审核精选的好游戏", ((AuditGameCollectionHeaderVo) items(collection).get(0)).getDescription());
        AuditGameCollectionListFragment empty = AuditGameCollectionListFragment.newInstance(2);
        open(empty);
        until(() -> !items(empty).isEmpty());
        // Collection 2 has no games, and its list shows a single EmptyDataVo.
        assertTrue(items(empty).get(0) instanceof EmptyDataVo);
    }

    @Test
    public void informationListPagesAndOpensTheBrowser() {
        AuditInformationListFragment page = new AuditInformationListFragment();
        FragmentHolderActivity activity = open(page);
        // The first page has 12 entries and the second adds 3.
        until(() -> items(page).size() == 12);
        assertNotNull(textView(activity.getWindow().getDecorView(), "游戏资讯"));
        page.onLoadMore();
        until(() -> items(page).size() == 15);
        // the empty third page ends the paging
        page.onLoadMore();
        until(() -> (int) field(page, "pageIndex") == -1);
        int end = requestCount();
        page.onLoadMore();
        idle();
        assertTrue(sent(end, "audit_information_list").isEmpty());
        RecyclerView list = list(page);
        layout(list);
        InformationVo first = (InformationVo) items(page).get(0);
        tap(textView(list, first.getTitle()));
        // The tap starts BrowserActivity rather than pushing a fragment, so the test reads the
        // recorded intent and its url extra.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(first.getUrl(), browser.getStringExtra("url"));
        assertTrue(first.getUrl().endsWith("/agreement/register?news=1"));
    }
}
