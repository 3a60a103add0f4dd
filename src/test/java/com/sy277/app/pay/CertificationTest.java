/*
 * Drives the real-name certification page through Robolectric against AppTestRunner's in-process
 * server. Each test signs in a freshly seeded user, opens the page in a FragmentHolderActivity and
 * types a name and ID number. It then taps commit and checks the toasts, the dialogs, whether the
 * host activity finishes, and what reached the server's user_certification log. The request log
 * holds earlier tests' requests too, so counts are compared with a snapshot taken before acting.
 * The setup pins the store-app flag to false, so the coupon path is the default; one test turns it
 * on.
 */
package com.sy277.app.pay;

import static com.sy277.app.pay.PayTests.open;
import static com.sy277.app.pay.PayTests.sent;
import static com.sy277.app.pay.PayTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sy277.app.TestSupport;
import com.sy277.app.appstore.DealActivity;
import com.sy277.app.appstore.DealTransactionSellFragment;
import com.sy277.app.core.dialog.RealCouponDialog;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.user.CertificationFragment;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import com.sy277.app.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CertificationTest {

    /**
     * The app's start-up must have run before any page is opened. The flag is written after it, so
     * a true value left by the store-app test never carries into the next test.
     */
    @Before
    public void start() throws Exception {
        PayTests.startedApp();
        MMKV.defaultMMKV().encode("IS_STORE_APP", false);
    }

    /**
     * Opens the page through newInstanceWithTips, the same tips text the recharge page shows when
     * an order is refused for lack of a real name.
     */
    private static FragmentHolderActivity form() {
        return open(CertificationFragment.newInstanceWithTips("储值前请先完成实名认证"));
    }

    /**
     * Fills both fields and commits in one step. Tests call it several times on one page, so each
     * call overwrites what the previous call typed.
     */
    private static void fill(FragmentHolderActivity page, String name, String id) {
        ((EditText) page.findViewById(R.id.edit_real_name)).setText(name);
        ((EditText) page.findViewById(R.id.edit_id_card_number)).setText(id);
        page.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void emptyNameThenEmptyIdShowTheFieldHintsAndSendNothing() {
        // A name of only spaces still gets the name toast even though a valid ID is given. So the
        // name is checked, with blanks treated as empty, before the ID.
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = form();
        assertEquals("储值前请先完成实名认证", ((TextView) page.findViewById(R.id.tv_tips)).getText().toString());
        // Only the difference from this snapshot matters, because the log keeps every earlier
        // test's requests.
        int before = sent("user_certification").size();
        fill(page, "  ", "11010519491231002X");
        assertEquals("请输入真实姓名", toast());
        fill(page, "王五", "");
        assertEquals("请输入身份证号码", toast());
        assertEquals(before, sent("user_certification").size());
    }

    /**
     * The request is answered off the main thread, so the test waits for the coupon dialog. The
     * page stays open while the coupon shows, and it is closing the coupon that finishes the host
     * activity.
     */
    @Test
    public void successShowsTheRealNameCouponAndItsCloseEndsThePage() {
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = form();
        fill(page, "王五", "11010519491231002X");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RealCouponDialog);
        assertEquals("实名认证成功", toast());
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals("10", ((TextView) coupon.findViewById(R.id.tvAmount)).getText().toString());
        assertFalse(page.isFinishing());
        coupon.dismiss();
        // The finish caused by dismissing the coupon runs as main-looper work, so the looper is
        // pumped before isFinishing is read.
        PayTests.idle();
        assertTrue(page.isFinishing());
        // sent lists requests oldest first, so the last entry is the one this test just made. Its
        // uid must match the uid of the user signed in by signInNewUser.
        var request = sent("user_certification").get(sent("user_certification").size() - 1);
        assertEquals("王五", request.get("real_name"));
        assertEquals(String.valueOf(UserInfoModel.getInstance().getUserInfo().getUid()), request.get("uid"));
    }

    @Test
    public void certifyingFromTheProfileShowsItCertifiedAndTheTradingHomeSells() {
        PayTests.signInNewUser(false);
        // Enters certification from the profile row instead of from form(). The idle lets the
        // certification page be pushed onto the same host before fill looks up its fields.
        FragmentHolderActivity page = open(new UserInfoFragment());
        page.findViewById(R.id.ll_user_info_real_name).performClick();
        PayTests.idle();
        fill(page, "王五", "11010519491231002X");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof RealCouponDialog);
        ShadowDialog.getLatestDialog().dismiss();
        PayTests.idle();
        // The expected text goes through AppUtils.maskName, so the check follows whatever masking
        // the app applies to the name shown on the profile.
        assertEquals(AppUtils.maskName("王五"), ((TextView) page.findViewById(R.id.tv_user_info_real_name)).getText().toString());

        // A fresh DealActivity is built after certification. Selecting its sell tab starts a
        // holder activity whose fragment_holder_class extra names DealTransactionSellFragment.
        DealActivity deal = Robolectric.buildActivity(DealActivity.class).setup().get();
        ((BottomNavigationView) deal.findViewById(R.id.bnv)).setSelectedItemId(R.id.nav_sell);
        PayTests.idle();
        assertEquals(DealTransactionSellFragment.class.getName(),
                shadowOf(deal).getNextStartedActivity().getStringExtra("fragment_holder_class"));
    }

    @Test
    public void inTheStoreAppSuccessEndsThePageWithoutTheCoupon() {
        // Set before sign-in and before the page opens, so the page sees the store-app value from
        // its first read.
        MMKV.defaultMMKV().encode("IS_STORE_APP", true);
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = form();
        fill(page, "王五", "11010519491231002X");
        // With the flag on, success finishes the page directly. If no dialog was ever shown,
        // getLatestDialog is null, and the instanceof check still gives false.
        TestSupport.await(page::isFinishing);
        assertEquals("实名认证成功", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RealCouponDialog);
    }

    @Test
    public void aWrongIdNumberIsRefusedWithTheServersMessageAndTheFormStays() {
        PayTests.signInNewUser(false);
        FragmentHolderActivity page = form();
        // The server refuses this number, and its message is shown as the toast. The page stays
        // open for another try.
        fill(page, "王五", "110101199001011234");
        TestSupport.await(() -> "身份证号码格式不正确".equals(toast()));
        assertFalse(page.isFinishing());
        // Once certified, a second certification is refused.
        fill(page, "王五", "11010519491231002X");
        TestSupport.await(() -> "实名认证成功".equals(toast()));
        // A second form for the now-certified user sends a valid pair again. The refusal then
        // comes from the server's record of this user, not from the input.
        FragmentHolderActivity again = form();
        fill(again, "王五", "11010519491231002X");
        TestSupport.await(() -> "您已完成实名认证".equals(toast()));
    }

    @Test
    public void withNameAndIdGivenTheFormIsViewOnly() {
        // Passing true seeds the user with a real name and ID. newInstanceWithCertInfo then shows
        // both values in disabled fields and hides the commit button and the tips.
        PayTests.signInNewUser(true);
        FragmentHolderActivity page = open(CertificationFragment.newInstanceWithCertInfo("李四", "11010519491231002X"));
        EditText name = page.findViewById(R.id.edit_real_name);
        EditText id = page.findViewById(R.id.edit_id_card_number);
        assertEquals("李四", name.getText().toString());
        assertFalse(name.isEnabled());
        assertFalse(id.isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.btn_commit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_tips).getVisibility());
    }
}
