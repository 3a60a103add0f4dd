/*
 * Exercises MeFragment, opened on its own in a FragmentHolderActivity. It covers the header when
 * signed out and signed in, each row's target page, and the unread-message dot. openMe keeps the
 * controller so comeBack can pause and resume it to refresh the page, and nextStarted reads what
 * the latest tap launched. When signed out, gated rows open LoginActivity instead of their page.
 * The message dot depends both on unread messages and on the time of the last tap on the message
 * row, which is kept in MMKV.
 */
package com.sy277.app.user;

import static com.sy277.app.user.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.me.MeFragment;
import com.sy277.app.core.view.message.MessageMainFragment;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class MeTest {
    /**
     * Set by openMe and used by comeBack and nextStarted, so both must be called after openMe.
     */
    private ActivityController<FragmentHolderActivity> controller;

    @Before
    public void setUp() throws Exception {
        startedApp();
    }

    private View openMe() {
        controller = Robolectric.buildActivity(FragmentHolderActivity.class, intentFor(new MeFragment())).setup();
        idle();
        // Returns the fragment's own view, so lookups stay inside the page.
        return page(controller.get(), MeFragment.class);
    }

    /** Leaves the page and comes back to it (onSupportVisible again). */
    private void comeBack() {
        // Pausing and resuming is enough to make the page show the model's newest values.
        controller.pause().resume();
        idle();
    }

    /** The page class the next FragmentHolderActivity the app started holds, or the activity's. */
    private String nextStarted() {
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // Calling getNextStartedActivity also consumes the intent, so each check sees only the
        // start from its own tap.
        assertNotNull("nothing started", next);
        String page = next.getStringExtra("fragment_holder_class");
        // Pages hosted by FragmentHolderActivity are named by the fragment_holder_class extra;
        // anything else, such as LoginActivity, falls back to the component class.
        return page != null ? page : next.getComponent().getClassName();
    }

    @Test
    public void loggedOutHeaderAndTheLoginGateOnRows() {
        View me = openMe();
        assertEquals("欢迎您~", text(me, R.id.tvUsername));
        assertEquals("请点击登录/注册", text(me, R.id.tvNickname));
        assertEquals("0.00", text(me, R.id.tvDaibi));
        assertEquals("0", text(me, R.id.tvJifen));
        assertEquals("注 : 用户名、邮箱、绑定手机号均可用于登录哦！", text(me, R.id.tvTips));
        assertEquals(View.GONE, me.findViewById(R.id.ivRight).getVisibility());

        click(me, R.id.trCoupon);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(me, R.id.vUserAction);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(me, R.id.trTips);
        // Unlike coupon and the user header, the announcement row opens its page even when signed
        // out.
        assertEquals("com.sy277.app.core.view.activity.ActivityAnnouncementFragment", nextStarted());
    }

    @Test
    public void loggedInHeaderIsRefreshedFromTheServer() {
        signIn(1);
        // The seeded values change after signIn, so the page first shows the old ones, and only a
        // server refresh brings these in.
        seedUser(1).addProperty("integral", 150);
        seedUser(1).addProperty("pingtaibi", "30.00");
        View me = openMe();
        assertEquals("用户名 : sy277test", text(me, R.id.tvUsername));
        assertEquals("小七", text(me, R.id.tvNickname));
        assertEquals("绑定手机 : 13800000001", text(me, R.id.tvMobile));
        assertEquals("注 : 若未绑定手机，则用户名为唯一登录凭证，请牢记！", text(me, R.id.tvTips));
        assertEquals(View.VISIBLE, me.findViewById(R.id.ivRight).getVisibility());

        // Waits until the refreshed user reaches the model; comeBack then redraws the header from
        // it.
        TestSupport.await(() -> UserInfoModel.getInstance().getUserInfo().getIntegral() == 150);
        comeBack();
        assertEquals("150", text(me, R.id.tvJifen));
        assertEquals("30.00", text(me, R.id.tvDaibi));
    }

    @Test
    public void eachRowOpensItsPage() {
        signIn(1);
        View me = openMe();
        Map<Integer, String> rows = new LinkedHashMap<>();
        rows.put(R.id.trDaiBi, "com.sy277.app.core.view.pay.RechargeFragment");
        rows.put(R.id.trJiFen, "com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment");
        rows.put(R.id.trMessage, "com.sy277.app.core.view.message.MessageMainFragment");
        rows.put(R.id.trKefu, "com.sy277.app.core.view.kefu.NewKeFuCenterFragment");
        rows.put(R.id.trMyGame, "com.sy277.app.core.view.user.welfare.GameWelfareFragment");
        rows.put(R.id.trTask, "com.sy277.app.core.view.community.task.NewTaskCenterFragment");
        rows.put(R.id.trCoupon, "com.sy277.app.core.view.coupon.CouponFragment");
        rows.put(R.id.trTips, "com.sy277.app.core.view.activity.ActivityAnnouncementFragment");
        rows.put(R.id.trRecords, "com.sy277.app.core.view.currency.CurrencyMainFragment");
        rows.put(R.id.trSettings, "com.sy277.app.appstore.DealSettingManagerFragment");
        rows.put(R.id.vUserAction, "com.sy277.app.core.view.community.user.CommunityUserFragment");
        // LinkedHashMap keeps the taps in this order. Because each nextStarted consumes its
        // intent, a missing start fails on the row that caused it.
        for (Map.Entry<Integer, String> row : rows.entrySet()) {
            click(me, row.getKey());
            assertEquals(row.getValue(), nextStarted());
        }
    }

    @Test
    public void messageDotShowsForUnreadMessagesADayAfterTheLastTap() {
        signIn(1);
        View me = openMe();
        View dot = me.findViewById(R.id.vMessageDot);
        // The signed-in user has unread messages on the fake server, so the dot shows at first.
        TestSupport.await(() -> dot.getVisibility() == View.VISIBLE);

        // Tapped just now: hidden for a day, though the messages are still unread.
        click(me, R.id.trMessage);
        // The intent is consumed here and kept, to open the message page later.
        Intent messages = shadowOf(controller.get()).getNextStartedActivity();
        comeBack();
        TestSupport.await(() -> dot.getVisibility() == View.GONE);

        // Two days back is past the one-day window, so the dot returns while the messages are
        // still unread.
        MMKV.defaultMMKV().encode("MESSAGE_TIMES", System.currentTimeMillis() - 2 * 86_400_000L);
        comeBack();
        TestSupport.await(() -> dot.getVisibility() == View.VISIBLE);

        // Reading them (the message page lists them) clears the dot, whenever the last tap was.
        FragmentHolderActivity list = Robolectric.buildActivity(FragmentHolderActivity.class, messages).setup().get();
        View page = page(list, MessageMainFragment.class);
        // Two message titles from the fake server: one is awaited in the list layout, and the
        // other is then checked in the page.
        TestSupport.await(() -> texts(layout(page)).contains("客服回复"));
        assertTrue(texts(page).contains("充值到账通知"));
        comeBack();
        TestSupport.await(() -> dot.getVisibility() == View.GONE);
    }
}
