/*
 * Tests the welfare menu dialog, the new-user coupon popup and the real-name coupon dialog on a
 * FragmentHolderActivity under Robolectric. Each test either stays signed out or signs in a seeded
 * user, clicks views by id, and then checks three things: which dialog is latest, which activity
 * intent was queued, and how many requests of a given name were counted. setUp resets the popup's
 * do-not-show flag and clears queued intents, so every test starts from the same state whatever
 * order the tests run in.
 */
package com.sy277.app.care;

import static com.sy277.app.care.CareTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.core.dialog.NewUserCouponDialog;
import com.sy277.app.core.dialog.NewUserCouponPopup;
import com.sy277.app.core.dialog.RealCouponDialog;
import com.sy277.app.core.dialog.WelfareDialog;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.coupon.CouponFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.rebate.RebateMainFragment;
import com.sy277.app.core.view.transaction.TransactionMainFragment;
import com.sy277.app.core.view.transfer.TransferMainFragment;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(com.sy277.app.AppTestRunner.class)
public class WelfareDialogTest {
    private FragmentHolderActivity activity;

    @Before
    public void setUp() throws Exception {
        startedApp();
        // The new-user coupon test sets this flag through its check box. Resetting it here keeps
        // the popup enabled at the start of every test.
        MMKV.defaultMMKV().encode("NOT_SHOW_NEW_USER_DIALOG", false);
        activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        // Drops intents queued while the app and activity started, so getNextStartedActivity in a
        // test returns only what that test's own clicks launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /**
     * Builds and shows a fresh dialog on each call because clicking an entry dismisses the dialog,
     * as the first assertion of the entries test shows. idle lets the show settle before views are
     * looked up.
     */
    private WelfareDialog welfare() {
        WelfareDialog dialog = new WelfareDialog(activity);
        dialog.show();
        idle();
        return dialog;
    }

    /**
     * Reads the extra that names the fragment class a FragmentHolderActivity intent will host.
     * Returns null when the intent carries none.
     */
    private static String startedPage(Intent intent) {
        return intent.getStringExtra("fragment_holder_class");
    }

    @Test
    public void welfareEntriesNeedLoginThenOpenTheirPages() {
        WelfareDialog dialog = welfare();
        click(dialog.findViewById(R.id.tvCoupon));
        // Signed out, the coupon entry still closes the menu but queues exactly one LoginActivity
        // start; the null check that follows proves nothing else was queued.
        assertFalse(dialog.isShowing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        signIn(1);
        click(welfare().findViewById(R.id.tvCoupon));
        // Signed in, each entry opens its page. The coupon entry is checked as a hosted
        // CouponFragment, and the others by the fragment class named in their queued intent.
        assertNotNull(fragment(follow(), CouponFragment.class));
        click(welfare().findViewById(R.id.tvTransGame));
        assertEquals(TransferMainFragment.class.getName(), startedPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        click(welfare().findViewById(R.id.tvReply));
        assertEquals(RebateMainFragment.class.getName(), startedPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        click(welfare().findViewById(R.id.tvDeal));
        assertEquals(TransactionMainFragment.class.getName(), startedPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        WelfareDialog closing = welfare();
        click(closing.findViewById(R.id.iBtnClose));
        assertFalse(closing.isShowing());
    }

    @Test
    public void newUserCouponsShowForASignedInUserAndGetOpensTheWelfareMenu() {
        NewUserCouponPopup.show(activity);
        idle();
        // Signed out, show must not put up the coupon dialog. The check is by type, so it also
        // passes when no dialog exists at all.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewUserCouponDialog);

        signIn(2);
        NewUserCouponPopup.show(activity);
        // Awaited because the dialog appears only after its data arrives. The list then holds
        // three coupons, and the first row shows the title checked below.
        await(() -> ShadowDialog.getLatestDialog() instanceof NewUserCouponDialog);
        Dialog coupons = ShadowDialog.getLatestDialog();
        RecyclerView list = coupons.findViewById(R.id.xRlv);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("新人代金券", ((TextView) rows(list).get(0).findViewById(R.id.tvGameName)).getText().toString());
        // Get both closes the popup and opens the welfare menu, so the menu becomes the latest
        // dialog.
        click(coupons.findViewById(R.id.ivBtnGet));
        assertFalse(coupons.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof WelfareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        NewUserCouponPopup.show(activity);
        // The isShowing condition keeps the wait from passing on a dismissed dialog and requires a
        // freshly shown popup.
        await(() -> ShadowDialog.getLatestDialog() instanceof NewUserCouponDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        // Ticking the box writes the flag to MMKV at once, before the dialog is closed.
        click(again.findViewById(R.id.cbNoShow));
        assertTrue(((CheckBox) again.findViewById(R.id.cbNoShow)).isChecked());
        assertTrue(MMKV.defaultMMKV().decodeBool("NOT_SHOW_NEW_USER_DIALOG", false));
        click(again.findViewById(R.id.iBtnClose));
        assertFalse(again.isShowing());
        // Unlike Get, close opens nothing else, so the dismissed popup stays the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() == again);

        // With the flag now true, a further show must not send another new_reg_pop request, so the
        // count stays equal.
        long sent = requests("new_reg_pop");
        NewUserCouponPopup.show(activity);
        idle();
        assertEquals(sent, requests("new_reg_pop"));
    }

    @Test
    public void realNameCouponDialogShowsTheAmountAndTellsItsListenerOnClose() {
        AtomicBoolean closed = new AtomicBoolean();
        // The amount 20 is expected to appear as the plain text 20. Closing calls the listener,
        // which the AtomicBoolean records.
        RealCouponDialog dialog = new RealCouponDialog(activity, 20, d -> closed.set(true));
        dialog.show();
        idle();
        assertEquals("20", ((TextView) dialog.findViewById(R.id.tvAmount)).getText().toString());
        click(dialog.findViewById(R.id.iBtnClose));
        assertFalse(dialog.isShowing());
        assertTrue(closed.get());
    }
}
