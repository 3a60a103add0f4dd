/*
 * Drives the coupon screens through the app's UI in Robolectric and checks them against the
 * requests recorded by AppTestRunner.SERVER. Most tests go through openList(), which opens
 * CouponFragment, finds the RecyclerView of its CouponListFragment and waits for the first page,
 * then pick rows by position with row(). Each test starts from startedApp() in setUp, and tests
 * that need a user call signIn first. Seed data changed inside a test is put back in a finally
 * block, so the rest of the test sees it whole again.
 */
package com.sy277.app.care;

import static com.sy277.app.care.CareTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.gson.JsonArray;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.coupon.CouponFragment;
import com.sy277.app.core.view.coupon.CouponListFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.view.user.welfare.MyCouponListFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(com.sy277.app.AppTestRunner.class)
public class CouponTest {
    /**
     * Set by openList() or by a test itself and read by the later fragment(activity, ...) lookups,
     * so one of those must run before any lookup.
     */
    private FragmentHolderActivity activity;

    @Before
    public void setUp() throws Exception {
        startedApp();
    }

    /**
     * Returns only once at least 12 items, one page, are shown, so callers can index rows without
     * racing the first load; the paging test then asserts the count is exactly 12.
     */
    private RecyclerView openList() {
        activity = open(new CouponFragment());
        RecyclerView rv = list(fragment(activity, CouponListFragment.class));
        await(() -> items(rv).size() >= 12);
        return rv;
    }

    /** The row of coupon id (its title names the game; ids are matched by the server's order). */
    private static View row(RecyclerView rv, int index) {
        // Indexes whatever list rows(rv) returns, so index must be below its size or List.get
        // throws IndexOutOfBoundsException.
        List<View> rows = rows(rv);
        return rows.get(index);
    }

    @Test
    public void tabsRestyleOnTapAndSwipe() {
        activity = open(new CouponFragment());
        View page = page(activity, CouponFragment.class);
        ViewPager vp = page.findViewById(R.id.vp);
        click(page, R.id.tvTab2);
        assertEquals(1, vp.getCurrentItem());
        TextView tab2 = page.findViewById(R.id.tvTab2);
        assertEquals(Color.parseColor("#333333"), tab2.getCurrentTextColor());
        assertEquals(Typeface.DEFAULT_BOLD, tab2.getPaint().getTypeface());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vTab2).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vTab1).getVisibility());

        vp.setCurrentItem(0);
        idle();
        assertEquals(Color.parseColor("#333333"), ((TextView) page.findViewById(R.id.tvTab1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#666666"), tab2.getCurrentTextColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.vTab1).getVisibility());
    }

    @Test
    public void listPagesTwelveAtATimeUntilAShortLastPage() {
        // Paging worked through: page 1 brings 12 items with pagecount 12, a failed load is
        // retried, and page 2 brings 2 more for 14. Since 2 is less than 12, page 2 is the short
        // last page and no page 3 is asked for.
        RecyclerView rv = openList();
        CouponListFragment list = fragment(activity, CouponListFragment.class);
        assertEquals(12, items(rv).size());
        assertEquals("1", lastRequest("coupon_list").get("page"));
        assertEquals("12", lastRequest("coupon_list").get("pagecount"));

        // a failed page ends its loading and is asked for again by the next scroll
        JsonArray coupons = seed().remove("coupon_items").getAsJsonArray();
        // coupon_items is taken out of seed() only for this one load, and the finally puts it back
        // so the retry below gets real items.
        try {
            rows(rv, 300);
            rv.scrollBy(0, 100000);
            // The private loadingMore flag returning to false shows the failed load ended its
            // loading state; the next scroll to the bottom can only ask again after that.
            await(() -> !(boolean) com.sy277.app.TestSupport.field(list, "loadingMore"));
        } finally {
            seed().add("coupon_items", coupons);
        }
        // Scrolling up a little and back to the end gives the list a fresh arrival at the bottom
        // to trigger the retry.
        rv.scrollBy(0, -300);
        rv.scrollBy(0, 100000);
        // 14 = 12 from page 1 plus 2 from page 2.
        await(() -> items(rv).size() == 14);
        assertEquals("2", lastRequest("coupon_list").get("page"));
        // The request count is taken before one more scroll to the bottom; an unchanged count
        // after idle() proves no further page was requested.
        int sent = com.sy277.app.AppTestRunner.SERVER.requests().size();
        rv.scrollBy(0, 100000);
        idle();
        assertEquals("the short last page ends paging", sent, com.sy277.app.AppTestRunner.SERVER.requests().size());

        // A refresh must start again from page 1 and replace the list: it returns to 12 items, not
        // 14 + 12 = 26.
        list.triggerRefresh();
        await(() -> "1".equals(lastRequest("coupon_list").get("page")) && items(rv).size() == 12);
    }

    @Test
    public void rowsShowTheirState() {
        // With uid 3, rows 0 to 4 show in turn the claimable, claimed, sold-out, not-yet-open and
        // partly-taken states.
        signIn(3);
        RecyclerView rv = openList();
        View claimable = row(rv, 0);
        assertEquals("仙剑奇缘代金券", ((TextView) claimable.findViewById(R.id.tvCouponTitle)).getText().toString());
        assertEquals("(满30元可用)", ((TextView) claimable.findViewById(R.id.tvCouponCondition)).getText().toString());
        assertEquals("·仅限《仙剑奇缘》使用", ((TextView) claimable.findViewById(R.id.tvCouponInfo)).getText().toString());
        assertEquals(View.VISIBLE, claimable.findViewById(R.id.btnCouponGet).getVisibility());
        assertTrue(((TextView) claimable.findViewById(R.id.tvProgress)).getText().toString().startsWith("已抢\n"));

        View claimed = row(rv, 1);
        assertEquals("已领取", ((TextView) claimed.findViewById(R.id.tvProgress)).getText().toString());
        assertEquals("我的礼券", ((TextView) claimed.findViewById(R.id.btnCouponGet)).getText().toString());

        View over = row(rv, 2);
        assertEquals(View.VISIBLE, over.findViewById(R.id.ivCouponOver).getVisibility());
        assertEquals(View.GONE, over.findViewById(R.id.btnCouponGet).getVisibility());

        View later = row(rv, 3);
        assertEquals(View.VISIBLE, later.findViewById(R.id.tvNU1).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.tvCountDownTime).getVisibility());
        String countdown = ((TextView) later.findViewById(R.id.tvCountDownTime)).getText().toString();
        // The countdown must read hh:mm:ss below three hours and not yet at zero: 02:59:41 passes,
        // while 03:00:00 and 00:00:00 fail.
        assertTrue(countdown, countdown.matches("0[0-2]:\\d\\d:\\d\\d") && !countdown.equals("00:00:00"));
        assertTrue(((TextView) later.findViewById(R.id.tvCouponTime)).getText().toString().endsWith("开始领取"));
        assertEquals(View.GONE, later.findViewById(R.id.btnCouponGet).getVisibility());

        // Unlike row 0, whose progress is only checked by prefix, row 4 must show the exact
        // percentage text.
        assertEquals("已抢\n1%", ((TextView) row(rv, 4).findViewById(R.id.tvProgress)).getText().toString());

        // a recycled claimed row bound to a claimable coupon offers to claim it
        View recycled = row(rv, 6);
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(recycled);
        // The adapter is read from the private adapter field. Binding position 1 (claimed) and
        // then position 0 (claimable) into one holder checks that a bind resets the button text
        // left by the previous bind.
        com.sy277.app.base.BaseRecyclerAdapter<?> coupons = com.sy277.app.TestSupport.field(fragment(activity, CouponListFragment.class), "adapter");
        coupons.onBindViewHolder(holder, 1);
        coupons.onBindViewHolder(holder, 0);
        assertEquals("领取", ((TextView) recycled.findViewById(R.id.btnCouponGet)).getText().toString());

        // The claimed row's button opens, in a new activity reached by follow(),
        // MyCouponListFragment on tab 1 of GameWelfareFragment, whose first row is then checked by
        // name.
        click(claimed.findViewById(R.id.btnCouponGet));
        FragmentHolderActivity mine = follow();
        await(() -> items(list(fragment(mine, MyCouponListFragment.class))).size() >= 1);
        assertEquals(1, fragment(mine, GameWelfareFragment.class).getCurrentTab());
        View myRow = rows(list(fragment(mine, MyCouponListFragment.class))).get(0);
        assertEquals("龙城霸业代金券", ((TextView) myRow.findViewById(R.id.tv_my_coupon_name)).getText().toString());
    }

    @Test
    public void claimingMarksTheCouponAndFailuresShowTheReason() {
        // uid 1 claims row 5; the request must carry that coupon's id and the row must switch to
        // its claimed text once the answer arrives.
        signIn(1);
        RecyclerView rv = openList();
        click(row(rv, 5).findViewById(R.id.btnCouponGet));
        awaitToast("领取成功");
        assertEquals("1006", lastRequest("coupon_get").get("coupon_id"));
        await(() -> "已领取".contentEquals(((TextView) row(rv, 5).findViewById(R.id.tvProgress)).getText()));

        // clearSession() signs the user out mid-test, so the next claim is refused with the
        // sign-in toast.
        UserInfoModel.getInstance().clearSession();
        click(row(rv, 6).findViewById(R.id.btnCouponGet));
        awaitToast("请先登录");

        // The request count is taken first: receiveCoupon("") must answer with the no-such-coupon
        // toast without sending anything.
        int sent = com.sy277.app.AppTestRunner.SERVER.requests().size();
        fragment(activity, CouponListFragment.class).receiveCoupon("");
        assertEquals("优惠券不存在", toast());
        assertEquals(sent, com.sy277.app.AppTestRunner.SERVER.requests().size());
    }
}
