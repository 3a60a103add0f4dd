/*
 * Opens GameSearchFragment and GameCollectionListFragment in a FragmentHolderActivity and checks
 * what they load from the fake server. Searching is driven the way a user does it: text goes into
 * the keyword box, the search button is clicked, and the test then waits until the page's item
 * list fills. Results are checked both as model items and as the texts the RecyclerView draws
 * after a forced layout. Opening a row is followed by waiting until the detail fragment is the
 * last one in the manager.
 */
package com.sy277.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.core.data.model.game.GameCollectionHeaderVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.game.GameSearchFragment;
import com.sy277.app.core.view.main.GameCollectionListFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(com.sy277.app.AppTestRunner.class)
public class SearchAndCollectionTest {

    @Before
    public void setUp() throws Exception {
        HomeTests.startedApp();
    }

    /**
     * The keyword is set before the click, so the page reads it from the box when tv_search fires.
     */
    private static void search(FragmentHolderActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.et_search_keyword)).setText(keyword);
        activity.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void searchShowsTheMatchingGamesWithTheirRowTexts() {
        GameSearchFragment page = new GameSearchFragment();
        FragmentHolderActivity activity = HomeTests.open(page);
        search(activity, "王者");
        // Results arrive asynchronously, and an empty item list means the answer has not arrived
        // yet.
        HomeTests.until(() -> !HomeTests.items(page).isEmpty());
        List<Object> items = HomeTests.items(page);
        assertEquals(1, items.size());
        assertEquals("王者荣耀", ((GameInfoVo) items.get(0)).getGamename());
        RecyclerView list = activity.findViewById(R.id.rv_base_list);
        // Rows only exist as views after a layout pass, so texts would find nothing without it.
        HomeTests.layout(list);
        List<String> texts = HomeTests.texts(list);
        // The whole text list is the failure message, so a missing text shows what was drawn
        // instead.
        assertTrue(texts.toString(), texts.contains("王者荣耀"));
        assertTrue(texts.toString(), texts.contains("3.8折"));
        assertTrue(texts.toString(), texts.contains("折扣手游"));
        assertTrue(texts.toString(), texts.contains("详情"));
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoMatchShowsTheEmptyRow() {
        GameSearchFragment page = new GameSearchFragment();
        FragmentHolderActivity activity = HomeTests.open(page);
        int before = HomeTests.requestCount();
        // A keyword of only spaces counts as empty: it shows a toast and sends no game_search
        // request.
        search(activity, "  ");
        HomeTests.idle();
        assertEquals("请输入游戏名", HomeTests.lastToast());
        assertEquals(0, HomeTests.sent(before, "game_search").size());

        search(activity, "没有这个游戏");
        // A keyword with no match still fills the list, with a single EmptyDataVo row.
        HomeTests.until(() -> !HomeTests.items(page).isEmpty());
        assertTrue(HomeTests.items(page).get(0) instanceof EmptyDataVo);
    }

    @Test
    public void aResultRowOpensTheGameDetailPage() {
        GameSearchFragment page = new GameSearchFragment();
        FragmentHolderActivity activity = HomeTests.open(page);
        search(activity, "仙剑");
        HomeTests.until(() -> !HomeTests.items(page).isEmpty());
        RecyclerView list = activity.findViewById(R.id.rv_base_list);
        HomeTests.layout(list);
        // The click goes to the row's ll_rootview, the view that opens the game.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_rootview).performClick();
        // The detail page is pushed as another fragment in the same activity, so the test waits
        // until it is the last one in the manager's list.
        HomeTests.until(() -> top(activity) instanceof GameDetailInfoFragment);
        // The game name comes from a later server answer, so the test waits for the text rather
        // than reading it once.
        HomeTests.until(() -> "仙剑奇缘".contentEquals(((TextView) activity.findViewById(R.id.tv_game_name)).getText()));
    }

    private static Fragment top(FragmentHolderActivity activity) {
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        // The last entry of getFragments, or null while the manager holds none.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void aCollectionShowsItsTitleDescriptionAndGames() {
        GameCollectionListFragment page = GameCollectionListFragment.newInstance(1);
        FragmentHolderActivity activity = HomeTests.open(page);
        // Collection 1 yields a header row plus four games, 5 items in all; index 0 is the header
        // and index 1 is the first game.
        HomeTests.until(() -> HomeTests.items(page).size() == 5);
        List<Object> items = HomeTests.items(page);
        // tv_title is looked up by an id from the other resource class, not from R.
        assertEquals("精品BT合集", ((TextView) activity.findViewById(com.game277.store.R.id.tv_title)).getText().toString());
        assertEquals("精选高返利BT手游，福利拿到手软", ((GameCollectionHeaderVo) items.get(0)).getDescription());
        assertEquals(101, ((GameInfoVo) items.get(1)).getGameid());
        assertNotNull(activity.findViewById(R.id.tv_collection_description));
    }

    @Test
    public void anUnknownCollectionShowsTheEmptyRow() {
        // Collection 99 does not exist on the fake server, so the list gets one EmptyDataVo row
        // and no header.
        GameCollectionListFragment page = GameCollectionListFragment.newInstance(99);
        HomeTests.open(page);
        HomeTests.until(() -> !HomeTests.items(page).isEmpty());
        assertEquals(1, HomeTests.items(page).size());
        assertTrue(HomeTests.items(page).get(0) instanceof EmptyDataVo);
    }
}
