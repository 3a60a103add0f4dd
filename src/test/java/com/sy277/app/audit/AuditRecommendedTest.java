/*
 * Robolectric tests for the recommended and game-circle tabs of the audit home, built with the
 * helpers from AuditHomeTest. Each test lays out the tab's RecyclerView and checks the texts of
 * its cards. It then clicks entries and checks which fragment comes on top and which request
 * parameters went out, pressing back and laying out again between clicks. One test breaks the
 * first seeded genre so the game-circle card cannot be built, and checks that the other cards
 * still show.
 */
package com.sy277.app.audit;

import static com.sy277.app.audit.AuditHomeTest.home;
import static com.sy277.app.audit.AuditHomeTest.mainOf;
import static com.sy277.app.audit.AuditHomeTest.page;
import static com.sy277.app.audit.AuditTests.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.audit.data.model.recommended.InformationVo;
import com.sy277.app.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.audit.view.game.AuditGameMainFragment;
import com.sy277.app.audit.view.information.AuditInformationListFragment;
import com.sy277.app.audit.view.main.AuditGameListFragment;
import com.sy277.app.audit.view.main.AuditMainActivity;
import com.sy277.app.audit.view.main.AuditMainFragment;
import com.sy277.app.audit.view.main.AuditRecommendedListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AuditRecommendedTest {

    @Test
    public void recommendedTabShowsItsCardsAndTheirLinks() {
        // With codes 1 and 2, page 0 is the recommended tab and page 1 is the game circle, which
        // the "more" click below switches to.
        AuditMainActivity activity = home("1", "2");
        AuditMainFragment main = mainOf(activity);
        AuditRecommendedListFragment recommended = (AuditRecommendedListFragment) page(main, 0);
        // Waiting for an InformationVo means the list has loaded past its top cards.
        until(() -> items(recommended).stream().anyMatch(i -> i instanceof InformationVo));
        RecyclerView list = list(recommended);
        layout(list);
        List<String> shown = texts(list);
        // menu, everybody watching, game circle, amway wall, information rows and "more"
        for (String text : new String[]{"游戏资讯", "全部游戏", "大家都在看", "龙城霸业", "游戏圈", "BT游戏", "角色扮演", "安利墙",
                "剧情好，福利多，强烈推荐！", "资讯1：新版本上线，活动同步开启", "资讯3：新版本上线，活动同步开启", "更多资讯"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // Rows 1 and 3 appear but row 4 does not, so the home shows only the first three
        // information rows.
        assertFalse(shown.contains("资讯4：新版本上线，活动同步开启"));
        // The recommended list holds exactly one game-circle card.
        assertEquals(1, items(recommended).stream().filter(i -> i instanceof ReGameCircleVo).count());

        // the game circle's "more" turns to the game-circle tab
        click(list, "更多");
        ViewPager pager = field(main, "viewPager");
        assertEquals(1, pager.getCurrentItem());
        // The pager goes back to tab 0, then idles and lays out again, so the recommended rows are
        // attached before the next click.
        pager.setCurrentItem(0);
        idle();
        layout(list);

        // a game type opens its page, a genre its game list, both over the whole home
        click(list, "H5游戏");
        until(() -> top(activity) instanceof AuditGameMainFragment);
        // Back pops the fragment pushed over the home and returns to the list.
        activity.onBackPressed();
        idle();
        layout(list);
        int from = requestCount();
        click(list, "休闲益智");
        until(() -> top(activity) instanceof AuditGameItemListFragment);
        until(() -> !sent(from, "gamelist_v3").isEmpty());
        // The genre click sends gamelist_v3 with that genre's id.
        assertEquals("3", sent(from, "gamelist_v3").get(0).get("genre_id"));
        activity.onBackPressed();
        idle();
        layout(list);

        // the menu: a game list with the entry's api and description, and the information list
        int from2 = requestCount();
        click(list, "游戏测评");
        until(() -> top(activity) instanceof AuditGameItemListFragment);
        until(() -> !sent(from2, "audit_gamelist_hot").isEmpty());
        // The list page shows the menu entry's title, so the title travels with the entry along
        // with its audit_gamelist_hot api.
        assertNotNull(textView(top(activity).getView(), "游戏测评"));
        activity.onBackPressed();
        idle();
        layout(list);
        click(list, "更多资讯");
        until(() -> top(activity) instanceof AuditInformationListFragment);
    }

    @Test
    public void aGameCircleCardThatDoesNotFitIsSkippedAndTheOtherCardsShow() {
        JsonObject genre = AppTestRunner.SERVER.seed().getAsJsonArray("audit_genres").get(0).getAsJsonObject();
        JsonElement name = genre.get("genre_name");
        // genre_name becomes an object instead of a string, so the game-circle card cannot be
        // built from it. The finally block restores the original value.
        genre.add("genre_name", new JsonObject());
        try {
            AuditRecommendedListFragment recommended = (AuditRecommendedListFragment) page(mainOf(home("1")), 0);
            until(() -> items(recommended).stream().anyMatch(i -> i instanceof InformationVo));
            // No ReGameCircleVo is built, yet the information rows still load.
            assertEquals(0, items(recommended).stream().filter(i -> i instanceof ReGameCircleVo).count());
        } finally {
            genre.add("genre_name", name);
        }
    }

    @Test
    public void gameCircleTabListsTypesAndGenres() {
        AuditMainActivity activity = home("2");
        AuditMainFragment main = mainOf(activity);
        AuditGameListFragment circle = (AuditGameListFragment) page(main, 0);
        until(() -> items(circle).size() == 5);
        RecyclerView list = list(circle);
        layout(list);
        List<String> shown = texts(list);
        for (String text : new String[]{"BT游戏", "折扣手游", "H5游戏", "单机游戏", "角色扮演", "动作冒险", "休闲益智", "单机策略"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        click(list, "折扣手游");
        until(() -> top(activity) instanceof AuditGameMainFragment);
        // The discount entry passes game_type 2 in the fragment's arguments.
        assertEquals(2, ((AuditGameMainFragment) top(activity)).getArguments().getInt("game_type"));
        activity.onBackPressed();
        idle();
        layout(list);
        int from = requestCount();
        click(list, "动作冒险");
        until(() -> top(activity) instanceof AuditGameItemListFragment);
        until(() -> !sent(from, "gamelist_v3").isEmpty());
        Map<String, String> request = sent(from, "gamelist_v3").get(0);
        assertEquals("2", request.get("genre_id"));
        // The first request for a genre list asks for page 1.
        assertEquals("1", request.get("page"));
        AuditGameItemListFragment games = (AuditGameItemListFragment) top(activity);
        until(() -> items(games).size() == 6);
        assertNotNull(textView(games.getView(), "动作冒险"));
    }
}
