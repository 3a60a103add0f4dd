/*
 * Robolectric tests of community and welfare pages against the seed of AppTestRunner.SERVER. They
 * cover activity values, the points detail tabs, game questions with paging and a detail page, the
 * task centre and its rookie tasks, and the played-games list. Each test starts from a started,
 * signed-out App and signs in the seed user it needs. Tests wait for a list's items before laying
 * out rows to read their views. Paging is checked by shrinking a list to 300 px, scrolling past
 * its end, and reading the page parameter of the latest request.
 */
package com.sy277.app.care;

import static com.sy277.app.care.CareTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sy277.app.base.BaseListFragment;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.community.task.TaskInfoVo;
import com.sy277.app.core.data.model.nodata.BlankDataVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.integral.ActValueListFragment;
import com.sy277.app.core.view.community.integral.IntegralDetailFragment;
import com.sy277.app.core.view.community.integral.IntegralListFragment;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.audit.data.model.qa.AuditQADetailTopVo;
import com.sy277.app.audit.view.qa.AuditGameQADetailFragment;
import com.sy277.app.core.view.community.qa.list.GameQaChildListFragment;
import com.sy277.app.core.view.community.task.NewbieTaskListFragment;
import com.sy277.app.core.view.community.task.TaskCenterFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.view.user.welfare.MyGameListFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(com.sy277.app.AppTestRunner.class)
public class CommunityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so none of them inherits a signed-in user.
        startedApp();
    }

    @Test
    public void activityValuesPageUnderTheirHeaderAndAnEmptyListSaysSo() {
        signIn(1);
        // before leaves out earlier tests' requests, so the wait only sees this page's load.
        long before = requests("act_value_list");
        FragmentHolderActivity activity = open(new ActValueListFragment());
        RecyclerView rv = list(fragment(activity, ActValueListFragment.class));
        // the page loads its first page when set up and again at its first showing (onReload)
        await(() -> requests("act_value_list") >= before + 1);
        com.sy277.app.TestSupport.settle();
        try {
            await(() -> items(rv).size() == 12);
        } catch (AssertionError e) {
            // On timeout, the message shows the item count and how many loads this page sent.
            throw new AssertionError("items " + items(rv).size() + " after " + (requests("act_value_list") - before) + " requests");
        }
        // Row 0 is the header, so data rows start at row 1.
        View header = rows(rv).get(0);
        assertEquals("时间", text(header, R.id.tv_tab_1));
        assertEquals("活力值", text(header, R.id.tv_tab_2));
        assertEquals("备注", text(header, R.id.tv_tab_3));
        assertEquals("+2", text(rows(rv).get(1), R.id.tv_act_value));
        // A 300 px list can be scrolled; scrolling far past its end makes it load page 2.
        rows(rv, 300);
        rv.scrollBy(0, 100000);
        // Page 2 adds 3 items, taking 12 to 15.
        await(() -> items(rv).size() == 15);
        assertEquals("2", lastRequest("act_value_list").get("page"));

        signIn(2);
        FragmentHolderActivity empty = open(new ActValueListFragment());
        RecyclerView none = list(fragment(empty, ActValueListFragment.class));
        // User 2 has no activity values, so the list holds a single EmptyDataVo.
        await(() -> items(none).size() == 1);
        assertTrue(items(none).get(0) instanceof EmptyDataVo);
    }

    @Test
    public void pointsDetailHasIncomeAndSpendingTabs() {
        signIn(1);
        FragmentHolderActivity activity = open(new IntegralDetailFragment());
        ViewPager pager = page(activity, IntegralDetailFragment.class).findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("收入", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("支出", pager.getAdapter().getPageTitle(1).toString());
        await(() -> activity.getSupportFragmentManager().getFragments().size() > 0
                && lastRequest("integral_list") != null);
        pager.setCurrentItem(1);
        idle();
        // Switching to tab 1 makes the spending page request type "2".
        await(() -> "2".equals(lastRequest("integral_list").get("type")));
        IntegralListFragment spending = null;
        for (var f : fragment(activity, IntegralDetailFragment.class).getChildFragmentManager().getFragments()) {
            // The spending page is found by its "type" argument; both sides are compared as
            // strings.
            if (f instanceof IntegralListFragment && "2".equals(String.valueOf(f.getArguments().getInt("type")))) spending = (IntegralListFragment) f;
        }
        assertNotNull(spending);
        RecyclerView rv = list(spending);
        await(() -> items(rv).size() == 1);
        // Row 1, since row 0 is the header, shows the only spending entry.
        assertEquals("-30", text(rows(rv).get(1), R.id.tv_act_value));
        assertEquals("积分兑换", text(rows(rv).get(1), R.id.tv_act_remark));
    }

    @Test
    public void gameQuestionsPageThroughTheParentAndOpenADetail() {
        FragmentHolderActivity activity = open(GameQaCollListFragment.newInstance(101));
        // The question list is a child GameQaChildListFragment inside the parent page, found
        // through the nested search.
        RecyclerView rv = list(fragment(activity, GameQaChildListFragment.class));
        await(() -> items(rv).size() == 12);
        // Pages of 12 are asked for, and the first page fills all 12.
        assertEquals("12", lastRequest("qa_list").get("pagecount"));
        rows(rv, 300);
        rv.scrollBy(0, 100000);
        await(() -> items(rv).size() == 15);
        assertEquals("2", lastRequest("qa_list").get("page"));
        // Page 2 brings 3 more items; the last, at index 14, is a BlankDataVo.
        assertTrue(items(rv).get(14) instanceof BlankDataVo);
        BaseListFragment.LoadMoreFooter footer = com.sy277.app.TestSupport.field(fragment(activity, GameQaChildListFragment.class), "loadMoreLayout");
        // A page shorter than pagecount sets the load-more footer to no-more.
        assertTrue("the short page ends the list", footer.isNoMore());

        QuestionInfoVo first = (QuestionInfoVo) items(rv).get(0);
        // Tapping the first row opens the detail page, whose first item must repeat that question.
        click(rows(rv).get(0));
        RecyclerView answers = list(fragment(activity, AuditGameQADetailFragment.class));
        await(() -> !items(answers).isEmpty());
        assertEquals(first.getContent(), ((AuditQADetailTopVo) items(answers).get(0)).getQuesion_content());
        assertEquals(String.valueOf(first.getQid()), lastRequest("audit_qa_detail").get("qid"));

        // Game 999 has no questions, so the list shows one EmptyDataVo.
        FragmentHolderActivity none = open(GameQaCollListFragment.newInstance(999));
        RecyclerView empty = list(fragment(none, GameQaChildListFragment.class));
        await(() -> items(empty).size() == 1);
        assertTrue(items(empty).get(0) instanceof EmptyDataVo);
    }

    @Test
    public void taskCentreRowsAndRookieRowsReachTheirPages() {
        signIn(2);
        FragmentHolderActivity activity = open(new TaskCenterFragment());
        RecyclerView rv = list(fragment(activity, TaskCenterFragment.class));
        await(() -> items(rv).size() == 6);
        assertTrue(items(rv).get(0) instanceof TaskInfoVo);
        // Task items come first; a try-game item sits at index 5.
        assertTrue(items(rv).get(5) instanceof TryGameItemVo.DataBean);
        List<View> rows = rows(rv);
        // Row indices are view positions, so they need not match item indices.
        assertEquals("未完成", text(rows.get(1), R.id.tv_task_status));
        assertEquals("试玩《仙剑奇缘》", text(rows.get(4), R.id.tv_try_game_name));

        // The first task row opens the rookie task page when tapped.
        click(rows.get(1).findViewById(R.id.ll_item_view));
        RecyclerView rookie = list(fragment(activity, NewbieTaskListFragment.class));
        await(() -> items(rookie).size() == 5);
        View nickname = rows(rookie).get(1);
        assertEquals("领取", text(nickname, R.id.tv_task_status));
        assertEquals("(0/1)", text(rows(rookie).get(0), R.id.tv_task_progress));
        // Tapping the claim button of a claimable task sends task_reward with that task's tid,
        // here 2.
        click(nickname.findViewById(R.id.fl_task_status));
        awaitToast("领取成功");
        assertEquals("2", lastRequest("task_reward").get("tid"));
    }

    @Test
    public void myGamesListPlayedGamesAndAGoneGameSaysSo() {
        signIn(1);
        FragmentHolderActivity activity = open(new GameWelfareFragment());
        // The welfare page opens on tab 0, which holds MyGameListFragment.
        assertEquals(0, fragment(activity, GameWelfareFragment.class).getCurrentTab());
        RecyclerView rv = list(fragment(activity, MyGameListFragment.class));
        await(() -> items(rv).size() == 3);
        List<View> rows = rows(rv);
        assertEquals("仙剑奇缘", text(rows.get(0), R.id.tv_game_name));
        assertEquals("多人推荐", text(rows.get(0), R.id.tv_game_intro));
        // The third game is gone from the store, so its intro reads "已下架".
        assertEquals("已下架", text(rows.get(2), R.id.tv_game_intro));
        click(rows.get(2).findViewById(R.id.ll_rootview));
        // The toast is read right away, without a wait, because click already idled the looper.
        assertEquals("该游戏已退出江湖", toast());
    }
}
