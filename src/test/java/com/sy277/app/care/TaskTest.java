/*
 * Drives the task centre with a signed-in user: NewTaskCenterFragment with its sign-in strip and
 * rookie and daily status, the daily and rookie task lists, and the link to the points mall.
 * centre(uid) signs in, opens the centre and waits until both the sign-day text and a task_center
 * request exist before reading. Different uids give different seeded states: uid 3 has both task
 * groups done, uid 1 has both open and uid 2 has real name still to do. Claims are checked through
 * the tid sent in task_reward or task_level_reward and through the row's done marker qmuiRB3.
 */
package com.sy277.app.care;

import static com.sy277.app.care.CareTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.core.dialog.BottomButtonDialog;
import com.sy277.app.core.dialog.DailyTipDialog;
import com.sy277.app.core.dialog.RealCouponDialog;
import com.sy277.app.core.dialog.TaskRewardDialog;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.task.NewTaskCenterFragment;
import com.sy277.app.core.view.community.task.NewTaskDailyFragment;
import com.sy277.app.core.view.community.task.NewTaskRookieFragment;
import com.sy277.app.core.view.user.CertificationFragment;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(com.sy277.app.AppTestRunner.class)
public class TaskTest {

    @Before
    public void setUp() throws Exception {
        startedApp();
    }

    private View centre(int uid) {
        signIn(uid);
        FragmentHolderActivity activity = open(new NewTaskCenterFragment());
        View page = page(activity, NewTaskCenterFragment.class);
        await(() -> text(page, R.id.tvSignDay).length() > 0 && lastRequest("task_center") != null);
        // idle() after the wait lets work posted from the loaded response finish before the caller
        // reads the page.
        idle();
        return page;
    }

    @Test
    public void centreShowsWhetherRookieAndDailyTasksAreDone() {
        // uid 3 and then uid 1 are opened in turn within one test, each in its own activity.
        View done = centre(3);
        await(() -> "已完成".equals(text(done, R.id.qmuiRB1)));
        assertEquals("已完成", text(done, R.id.qmuiRB2));
        View open = centre(1);
        await(() -> "去完成".equals(text(open, R.id.qmuiRB1)));
        assertEquals("去完成", text(open, R.id.qmuiRB2));
    }

    @Test
    public void signInStripShowsFiveDaysAndTodaySignsIn() {
        View page = centre(1);
        // Before the tap the strip reads 3 consecutive and 4 total days; tapping today's slot
        // qmuiLL3 must raise both by one, to 4 and 5, and turn slot 3 from pending to signed.
        assertEquals("已连续签到3天，累积签到4天", text(page, R.id.tvSignDay));
        assertEquals("已签", text(page, R.id.qmuiBtn13));
        assertEquals("已签", text(page, R.id.qmuiBtn23));
        assertEquals("待签", text(page, R.id.qmuiBtn33));
        assertEquals("5", text(page, R.id.tv32));
        assertEquals("待签", text(page, R.id.qmuiBtn53));

        click(page, R.id.qmuiLL3);
        awaitToast("签到成功");
        await(() -> "已连续签到4天，累积签到5天".equals(text(page, R.id.tvSignDay)));
        assertEquals("已签", text(page, R.id.qmuiBtn33));
        // The task_sign request carries its own name in the api parameter.
        assertEquals("task_sign", lastRequest("task_sign").get("api"));
    }

    @Test
    public void dailyTasksShowTipsAndClaim() {
        signIn(1);
        FragmentHolderActivity activity = open(new NewTaskDailyFragment());
        RecyclerView rlv = page(activity, NewTaskDailyFragment.class).findViewById(R.id.rlv);
        await(() -> rlv.getAdapter().getItemCount() == 3);
        List<View> rows = rows(rlv);
        assertEquals("单日充值满100", text(rows.get(1), R.id.tv1));
        assertEquals("+50积分", text(rows.get(1), R.id.tvJifen));
        // Tapping qmuiRB1 on row 1 shows a DailyTipDialog with the task's requirement instead of
        // doing the task.
        click(rows.get(1).findViewById(R.id.qmuiRB1));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof DailyTipDialog && tip.isShowing());
        assertEquals("游戏内每日累积充值100元，即可获得奖励哦~", text(tip.getWindow().getDecorView(), R.id.tv));
        tip.dismiss();

        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.btnGet).getVisibility());
        // Row 0 claims with tid 201; after success its done marker shows and btnGet hides.
        click(rows.get(0).findViewById(R.id.btnGet));
        awaitToast("领取成功");
        assertEquals("201", lastRequest("task_reward").get("tid"));
        await(() -> rows(rlv).get(0).findViewById(R.id.qmuiRB3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows(rlv).get(0).findViewById(R.id.btnGet).getVisibility());
    }

    @Test
    public void rookieTasksGoToTheProfileClaimAndPayLevelRewards() {
        signIn(1);
        FragmentHolderActivity activity = open(new NewTaskRookieFragment());
        RecyclerView rlv = page(activity, NewTaskRookieFragment.class).findViewById(R.id.rlv);
        await(() -> rlv.getAdapter().getItemCount() == 5);
        List<View> rows = rows(rlv);

        // Row 1 claims through task_reward with tid 2.
        click(rows.get(1).findViewById(R.id.btnGet));
        awaitToast("领取成功");
        assertEquals("2", lastRequest("task_reward").get("tid"));

        // Rows 3 and 4 pay level rewards through task_level_reward with tids 4 and 5: row 3 with a
        // BottomButtonDialog, row 4 with a TaskRewardDialog.
        click(rows(rlv).get(3).findViewById(R.id.qmuiRB1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomButtonDialog);
        await(() -> lastRequest("task_level_reward") != null && "4".equals(lastRequest("task_level_reward").get("tid")));
        try {
            awaitToast("领取成功");
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " after " + requests("task_level_reward") + " level rewards; "
                    + com.sy277.app.AppTestRunner.SERVER.seed().get("task_claims"));
        }
        ShadowDialog.getLatestDialog().dismiss();

        click(rows(rlv).get(4).findViewById(R.id.qmuiRB1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskRewardDialog);
        await(() -> "5".equals(lastRequest("task_level_reward").get("tid")));
        ShadowDialog.getLatestDialog().dismiss();
        await(() -> rows(rlv).get(4).findViewById(R.id.qmuiRB3).getVisibility() == View.VISIBLE);

        // Row 0 opens UserInfoFragment in the same activity, showing the signed-in user's
        // nickname.
        click(rows(rlv).get(0).findViewById(R.id.qmuiRB1));
        assertNotNull(fragment(activity, UserInfoFragment.class));
        assertEquals("小七", text(page(activity, UserInfoFragment.class), R.id.tv_user_info_nickname));
    }

    @Test
    public void theRealNameRookieTaskIsClaimableRightAfterCertifying() {
        // uid 2 opens the rookie list from the centre's qmuiRB1; row 2 leads to the profile, and
        // certifying there ends in a RealCouponDialog.
        signIn(2);
        FragmentHolderActivity activity = open(new NewTaskCenterFragment());
        click(page(activity, NewTaskCenterFragment.class), R.id.qmuiRB1);
        RecyclerView rlv = page(activity, NewTaskRookieFragment.class).findViewById(R.id.rlv);
        await(() -> rlv.getAdapter().getItemCount() == 5);
        click(rows(rlv).get(2).findViewById(R.id.qmuiRB1));
        click(page(activity, UserInfoFragment.class), R.id.ll_user_info_real_name);
        View form = page(activity, CertificationFragment.class);
        ((EditText) form.findViewById(R.id.edit_real_name)).setText("王五");
        ((EditText) form.findViewById(R.id.edit_id_card_number)).setText("11010519491231002X");
        click(form, R.id.btn_commit);
        await(() -> ShadowDialog.getLatestDialog() instanceof RealCouponDialog);
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        // After going back, row 2 must offer btnGet without reopening the list, so the list has to
        // pick up the new state on its own.
        activity.onBackPressed();
        idle();
        await(() -> rows(rlv).get(2).findViewById(R.id.btnGet).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pointsMallButtonOpensTheMall() {
        View page = centre(1);
        click(page, R.id.btnJiFen);
        // The mall opens in the same activity as the centre, taken from the page's context.
        FragmentHolderActivity activity = (FragmentHolderActivity) page.getContext();
        View mall = page(activity, CommunityIntegralMallFragment.class);
        // The point count is awaited until it is all digits, so parseInt never meets an empty or
        // non-numeric text.
        await(() -> text(mall, R.id.tv_integral_count).matches("\\d+"));
        assertTrue(Integer.parseInt(text(mall, R.id.tv_integral_count)) >= 88);
        assertEquals("60", text(mall, R.id.tv_act_value_count));
    }
}
