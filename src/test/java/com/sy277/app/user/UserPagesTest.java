/*
 * Robolectric tests of two user-side pages, each opened as the root of FragmentHolderActivity. The
 * announcement list is checked for newest-first order on its first page, and for asking the server
 * for page 2 and showing its items once scrolled to the end. The community user page is checked
 * for the name, UID line and points it loads. Texts are read from the laid-out view tree, so each
 * check lays the page out first.
 */
package com.sy277.app.user;

import static com.sy277.app.user.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.activity.ActivityAnnouncementFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class UserPagesTest {

    @Before
    public void setUp() throws Exception {
        startedApp();
    }

    @Test
    public void announcementsListNewestFirstAndPageAtTheEnd() {
        FragmentHolderActivity activity = open(new ActivityAnnouncementFragment());
        View page = page(activity, ActivityAnnouncementFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_base_list);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // layout(page) measures the tree so the RecyclerView creates its row views, which texts()
        // can then walk.
        List<String> first = texts(layout(page));
        assertTrue(first.contains("活动公告"));
        // 月卡特惠 must be present and sit above 年终盛典 (indexOf is -1 when absent, hence the >= 0
        // check); 新服开启 comes only with a later page and must not show yet.
        assertTrue(first.indexOf("月卡特惠") >= 0 && first.indexOf("月卡特惠") < first.indexOf("年终盛典"));
        assertFalse(first.contains("新服开启"));

        // A 600-pixel-high layout leaves rows below the visible area, so scrolling far down
        // reaches the end. The request log then proves that page=2 of activity_list was asked for.
        layout(page, 600);
        list.scrollBy(0, 100_000);
        TestSupport.await(() -> AppTestRunner.SERVER.requests().stream()
                .anyMatch(p -> "activity_list".equals(p.get("api")) && "2".equals(p.get("page"))));
        // Scrolls to the last row on each try, because the adapter grows only after page 2
        // arrives. The loop stops once the later item's text is on screen.
        TestSupport.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(layout(page, 600)).contains("新服开启");
        });
    }

    @Test
    public void communityUserPageShowsTheUsersNameUidAndPoints() {
        // The await on the name below covers the page's network load, so the UID and points checks
        // after it can read the page at once.
        FragmentHolderActivity activity = open(CommunityUserFragment.newInstance(3));
        View page = page(activity, CommunityUserFragment.class);
        TestSupport.await(() -> texts(layout(page)).contains("实名用户"));
        assertTrue(texts(page).contains("UID : 3"));
        assertTrue(texts(page).contains("320"));
    }
}
