/*
 * Exercises the contact page KefuCenterFragment against the test server's kefu_info seed: each
 * contact row's copy, dial or open action, the VIP contact, and rating the agents listed in its
 * grid. openCentre() opens the page and waits until the fourth contact text is filled before any
 * test reads it. Clipboard, toasts, dialogs and started intents are read back through Android and
 * Robolectric shadows, and tests that rate agents sign in first.
 */
package com.sy277.app.care;

import static com.sy277.app.care.CareTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.KefuCenterFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(com.sy277.app.AppTestRunner.class)
public class KefuTest {

    @Before
    public void setUp() throws Exception {
        startedApp();
    }

    private View openCentre() {
        // Each call opens a new holder activity, so a test that edits the seed can reopen and get
        // a freshly loaded page.
        FragmentHolderActivity activity = open(new KefuCenterFragment());
        View page = page(activity, KefuCenterFragment.class);
        await(() -> text(page, R.id.tv_kefu_text_4).length() > 0);
        return page;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when nothing has been copied, otherwise the text of the first item of the
        // primary clip.
        return cm.getPrimaryClip() == null ? null : cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Dialog dialog() {
        // The latest dialog shown, failing the test unless one exists and is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void contactRowsComeFromTheServerWithTheirRules() {
        View page = openCentre();
        assertEquals("800012345(企业号)", text(page, R.id.tv_kefu_text_1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_kefu_item_2).getVisibility());
        assertEquals("277游戏玩家群 123456789", text(page, R.id.tv_kefu_text_2));
        assertEquals("400-000-0277", text(page, R.id.tv_kefu_text_3));
        assertEquals("kefu@example.com", text(page, R.id.tv_kefu_text_4));

        JsonObject info = seed().getAsJsonObject("kefu_info");
        JsonObject saved = info.deepCopy();
        // Blanking the QQ group and the phone hides rows 2 and 3 while row 4 stays visible, so
        // each row shows only when its value is set.
        info.getAsJsonObject("jy_kf").addProperty("qq_qun", "");
        info.addProperty("kefu_phone", "");
        try {
            View bare = openCentre();
            assertEquals(View.GONE, bare.findViewById(R.id.ll_kefu_item_2).getVisibility());
            assertEquals(View.GONE, bare.findViewById(R.id.ll_kefu_item_3).getVisibility());
            assertEquals(View.VISIBLE, bare.findViewById(R.id.ll_kefu_item_4).getVisibility());
        } finally {
            // Putting every saved key back replaces the edited jy_kf object and kefu_phone with
            // their deep copies, so later code sees the original seed.
            for (String key : saved.keySet()) info.add(key, saved.get(key));
        }
    }

    @Test
    public void qqDialogCopiesTheNumberAndEmailCopies() {
        View page = openCentre();
        click(page, R.id.btn_kefu_text_1);
        Dialog qq = dialog();
        // Tapping the dialog's contact text closes it and copies only the number, without the
        // suffix shown beside it in the row.
        click(qq.findViewById(R.id.tv_contact));
        assertFalse(qq.isShowing());
        assertEquals("800012345", clipboard());
        assertEquals("请在QQ中搜索并联系我们哦！", toast());

        click(page, R.id.btn_kefu_text_4);
        assertEquals("kefu@example.com", clipboard());
        assertEquals("复制成功", toast());
    }

    @Test
    public void qqGroupOpensQqOrSaysItIsNotInstalled() {
        View page = openCentre();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(page, R.id.btn_kefu_text_2);
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the URI's scheme prefix and its encoded key ending are checked.
        assertTrue(qq.getData().toString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(qq.getData().toString().endsWith("k%3DAb12Cd34Ef56"));

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // matches the intent; the assertion expects the not-installed toast instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(page, R.id.btn_kefu_text_2);
        assertEquals("未安装手Q或安装的版本不支持", toast());
    }

    @Test
    public void phoneDialogDialsOrSaysTheDeviceCannotCall() {
        View page = openCentre();
        // The telephony feature decides between starting ACTION_DIAL with a tel: URI and showing a
        // toast; with it off nothing is started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(page, R.id.btn_kefu_text_3);
        click(dialog().findViewById(R.id.tv_submit));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0277", dial.getData().toString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        click(page, R.id.btn_kefu_text_3);
        click(dialog().findViewById(R.id.tv_submit));
        assertEquals("当前设备不支持通话", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wechatCopiesWaitsThenTriesWechat() {
        View page = openCentre();
        View wechat = page.findViewById(R.id.btn_wechat_official_accounts);
        click(wechat);
        assertEquals("示例公众号", clipboard());
        assertEquals("已复制，去微信搜索公众号，稍后自动为你调起微信", toast());
        assertFalse(wechat.isEnabled());
        // The button is disabled right after copying and enabled again within 4000 ms of
        // main-looper time, when the attempt to open the app ends in the not-installed toast here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(wechat.isEnabled());
        assertEquals("你未安装微信", toast());
    }

    @Test
    public void vipContactShowsForVipUsersAndLevelTwoCopiesItsQq() {
        // Before signIn the VIP row stays hidden; uid 3 shows it only after its data arrives,
        // hence the await.
        assertEquals(View.GONE, openCentre().findViewById(R.id.ll_kefu_vip).getVisibility());
        signIn(3);
        View page = openCentre();
        await(() -> page.findViewById(R.id.ll_kefu_vip).getVisibility() == View.VISIBLE);
        click(page, R.id.btn_kefu_vip);
        assertEquals("800099999", clipboard());
        assertEquals("已复制VIP客服QQ,请添加好友联系", toast());
    }

    @Test
    public void agentsLoadAndASatisfiedRatingIsRecorded() {
        signIn(1);
        View page = openCentre();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        // The agent grid fills after signing in; all 6 are awaited before tapping. The satisfied
        // option must send kefu_evaluate with agent 0's kid and type 1.
        await(() -> grid.getAdapter().getItemCount() == 6);
        click(rows(grid).get(0));
        click(dialog().findViewById(R.id.ll_grade_satisfaction));
        awaitToast("感谢您对我们工作的肯定！");
        assertEquals("k1", lastRequest("kefu_evaluate").get("kid"));
        assertEquals("1", lastRequest("kefu_evaluate").get("type"));
    }

    @Test
    public void questionnaireRefusesEmptyAndTooLongTextThenSendsIt() {
        signIn(1);
        View page = openCentre();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        await(() -> grid.getAdapter().getItemCount() == 6);
        click(rows(grid).get(1));
        click(dialog().findViewById(R.id.ll_grade_not_satisfaction));
        Dialog form = dialog();
        EditText answer = form.findViewById(R.id.et_answer_commit);
        // Whitespace-only text counts as empty and 101 characters exceeds the 100-character limit,
        // each refused with the form still open.
        answer.setText("   ");
        click(form.findViewById(R.id.tv_btn_confirm));
        assertEquals("请输入内容", toast());
        answer.setText("慢".repeat(101));
        click(form.findViewById(R.id.tv_btn_confirm));
        assertEquals("100字以内哦~", toast());
        assertTrue(form.isShowing());
        answer.setText("回复太慢");
        // A valid answer closes the form at once, while the thank-you toast comes only after the
        // request, hence awaitToast.
        click(form.findViewById(R.id.tv_btn_confirm));
        assertFalse(form.isShowing());
        awaitToast("我们将努力做的更好！");
        assertEquals("k2", lastRequest("kefu_evaluate").get("kid"));
        assertEquals("回复太慢", lastRequest("kefu_evaluate").get("content"));
    }

    @Test
    public void theBindPhoneTipBlocksRating() {
        signIn(1);
        View page = openCentre();
        RecyclerView grid = page.findViewById(R.id.recyclerView);
        await(() -> grid.getAdapter().getItemCount() == 6);
        // Forcing the bind-phone tip visible blocks rating: tapping an agent only toasts, and the
        // latest dialog must be the very same object as before.
        page.findViewById(R.id.tv_need_bind_phone).setVisibility(View.VISIBLE);
        Dialog before = ShadowDialog.getLatestDialog();
        click(rows(grid).get(0));
        assertEquals("绑定手机后才能为客服评分哦~", toast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }
}
