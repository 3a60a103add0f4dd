/*
 * Drives MainActivity's game pager against the fake server. The tests cover the tab titles built
 * from the stored frame list, the per-type game pages, paging and refreshing a page's list, the
 * search button that scrolling reveals, reloading through the home tab, and the colours of a
 * stored app style. page() finds a MainGamePageFragment by its list type rather than by pager
 * position, because the order follows the stored frame. Tests that write into FileCache put a
 * value back afterwards, so later tests in the same app open the usual pages.
 */
package com.sy277.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.ClickStats;
import com.bytedance.bdtracker.FileCache;
import com.flyco.tablayout.SlidingTabLayout;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.main.MainActivity;
import com.sy277.app.core.view.main.MainGamePageFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(com.sy277.app.AppTestRunner.class)
public class MainPagesTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs the app's background set-up to have finished before MainActivity is
        // built.
        HomeTests.startedApp();
    }

    /**
     * Returns null until the pager has created a fragment of that type; when two share a type, the
     * first one in the manager's list is returned.
     */
    private static MainGamePageFragment page(FragmentActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainGamePageFragment && ((MainGamePageFragment) f).getListType() == type) {
                return (MainGamePageFragment) f;
            }
        }
        return null;
    }

    private static List<GameInfoVo> games(MainGamePageFragment page) {
        List<GameInfoVo> out = new ArrayList<>();
        // Only GameInfoVo items are kept, so header or empty rows never count toward the sizes the
        // tests compare.
        for (Object o : HomeTests.items(page)) if (o instanceof GameInfoVo) out.add((GameInfoVo) o);
        return out;
    }

    private static List<String> tabTitles(FragmentActivity activity) {
        SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tab_layout);
        List<String> titles = new ArrayList<>();
        // Titles are read from the tab views in index order, which is also the pager's page order.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTitleView(i).getText().toString());
        return titles;
    }

    @Test
    public void homePagerShowsTheFourPagesByDefaultAndTheStoredFrameOtherwise() {
        MainActivity activity = HomeTests.openHome();
        // With no frame stored, the pager shows these four pages in this order.
        assertEquals(List.of("BT版", "折扣", "H5", "单机"), tabTitles(activity));

        // The frame is read when MainActivity is created, so a second activity is needed to see
        // it; the first one keeps its tabs.
        FileCache.of(activity).put("APP_MAIN_PAGE_FRAME_JSON_KEY", "[4,9,2]");
        MainActivity second = HomeTests.openHome();
        // an unknown code (9) gets neither a tab nor a page
        assertEquals(List.of("单机", "折扣"), tabTitles(second));
        // A four-code frame is written back, so later tests open the same four pages.
        FileCache.of(activity).put("APP_MAIN_PAGE_FRAME_JSON_KEY", "[1,2,3,4]");
    }

    @Test
    public void switchingPagesShowsThatTypesGamesAndCountsTheSwitch() {
        MainActivity activity = HomeTests.openHome();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Index 1 in the default order is the list-type-2 page, which is why page(activity, 2) is
        // awaited.
        pager.setCurrentItem(1);
        // The pager creates the page lazily and the page fills from the server asynchronously, so
        // the test waits for both.
        HomeTests.until(() -> page(activity, 2) != null && !games(page(activity, 2)).isEmpty());
        // Every game on that page has game_type 2, the page's own list type.
        for (GameInfoVo game : games(page(activity, 2))) assertEquals(2, game.getGame_type());
        // The pager switch is the latest recorded click event, and both of its values are compared
        // exactly as stored.
        int[] last = ClickStats.getInstance().events().get(ClickStats.getInstance().events().size() - 1);
        assertEquals(2, last[0]);
        assertEquals(18, last[1]);
    }

    @Test
    public void aPageListsTwentyGamesThenTheShortLastPageEndsLoadingMore() {
        MainActivity activity = HomeTests.openHome();
        // The first page holds 20 games; load-more adds 2 more for 22 in all, and that short page
        // sets the footer to no-more.
        HomeTests.until(() -> page(activity, 1) != null && games(page(activity, 1)).size() == 20);
        MainGamePageFragment page = page(activity, 1);
        // requestCount marks where this test's requests begin, so sent(before, ...) ignores the
        // requests made while opening.
        int before = HomeTests.requestCount();
        page.onLoadMore();
        HomeTests.until(() -> games(page).size() == 22);
        assertTrue(((com.sy277.app.base.BaseListFragment.LoadMoreFooter) HomeTests.field(page, "loadMoreLayout")).isNoMore());
        // The load-more request asks for page 2.
        assertEquals("2", HomeTests.sent(before, "game_list").get(0).get("page"));

        // Once no-more is set, another onLoadMore sends nothing, so the count of game_list
        // requests stays at 1.
        page.onLoadMore();
        HomeTests.idle();
        assertEquals(1, HomeTests.sent(before, "game_list").size());

        // Refresh asks for page 1 again and replaces the list, so the 22 items drop back to 20.
        page.onRefresh();
        HomeTests.until(() -> HomeTests.sent(before, "game_list").size() == 2 && games(page).size() == 20);
        assertEquals("1", HomeTests.sent(before, "game_list").get(1).get("page"));
    }

    @Test
    public void scrollingShowsTheSearchButtonWhichOpensSearch() {
        MainActivity activity = HomeTests.openHome();
        HomeTests.until(() -> page(activity, 1) != null && games(page(activity, 1)).size() == 20);
        MainGamePageFragment page = page(activity, 1);
        View button = page.getView().findViewById(R.id.iv_list_action_1);
        RecyclerView list = page.getView().findViewById(R.id.rv_base_list);
        HomeTests.layout(list);
        // The list is still at the top after layout, so the action button stays GONE.
        assertEquals(View.GONE, button.getVisibility());
        // Scrolling 900 pixels down inside the 1920-pixel box makes the button VISIBLE.
        list.scrollBy(0, 900);
        HomeTests.idle();
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        // The click starts a new FragmentHolderActivity rather than adding a fragment here, so the
        // test builds that activity from the intent to find the search field.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        FragmentHolderActivity search = (FragmentHolderActivity) org.robolectric.Robolectric
                .buildActivity(FragmentHolderActivity.class, next).setup().get();
        HomeTests.idle();
        assertNotNull(search.findViewById(R.id.et_search_keyword));
        // The click also records an event, and its two values are checked exactly as stored.
        int[] last = ClickStats.getInstance().events().get(ClickStats.getInstance().events().size() - 1);
        assertEquals(1, last[0]);
        assertEquals(13, last[1]);
    }

    @Test
    public void reloadCurrentPageGoesBackToTheTopAndLoadsPageOneAgain() {
        MainActivity activity = HomeTests.openHome();
        HomeTests.until(() -> page(activity, 1) != null && games(page(activity, 1)).size() == 20);
        RecyclerView list = page(activity, 1).getView().findViewById(R.id.rv_base_list);
        HomeTests.layout(list);
        // Scrolling away from the top gives the later position check something to prove.
        list.scrollBy(0, 600);
        HomeTests.idle();
        int before = HomeTests.requestCount();
        // Tapping the home tab while home is already shown reloads the current page: it asks for
        // page 1 and returns the list to position 0.
        activity.findViewById(R.id.tab_home).performClick();
        HomeTests.until(() -> HomeTests.sent(before, "game_list").size() == 1);
        assertEquals("1", HomeTests.sent(before, "game_list").get(0).get("page"));
        // A second layout pass makes findFirstVisibleItemPosition reflect the scroll reset.
        HomeTests.layout(list);
        assertEquals(0, ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aStoredAppStyleShowsTheHeaderPictureAndColoursTheTabs() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The picture and the style config both go into the theme folder, where MainActivity finds
        // them when it is built.
        java.io.File dir = com.bytedance.bdtracker.AppFolders.themeDir(context);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(300, 100, android.graphics.Bitmap.Config.ARGB_8888);
        // A 300 x 100 PNG under this file name is enough to make iv_top_bg shown.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, "img_main_page_top_bg.png"))) {
            picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Colours are given as #RRGGBB strings; with full alpha added they become 0xFF112233 and
        // 0xFFFF0000, as asserted below.
        FileCache.of(dir).put("APP_STYLE_CONFIGS_JSON_KEY",
                "{\"app_header_info\":{\"default_color\":\"#112233\",\"selected_color\":\"#FF0000\"}}");
        try {
            MainActivity activity = HomeTests.openHome();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_top_bg).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.view_top_line).getVisibility());
            com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator indicator = activity.findViewById(R.id.dynamic_pager_indicator);
            assertEquals(0xFFFF0000, indicator.selectedTextColor);
            assertEquals(0xFF112233, indicator.normalTextColor);
            SlidingTabLayout tabs = activity.findViewById(R.id.sliding_tab_layout);
            ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
            HomeTests.idle();
            assertEquals(0xFFFF0000, tabs.getTitleView(1).getCurrentTextColor());
            assertEquals(0xFF112233, tabs.getTitleView(0).getCurrentTextColor());
        } finally {
            // The style is cleared in finally, so a failing assertion still leaves later tests
            // with no stored style.
            FileCache.of(dir).put("APP_STYLE_CONFIGS_JSON_KEY", "");
        }
    }
}
