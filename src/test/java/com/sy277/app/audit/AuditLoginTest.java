/*
 * Robolectric tests for the audit login screen and its register and reset-password pages. Each
 * test types into EditTexts and taps buttons on the top fragment of a freshly built
 * AuditLoginActivity. Each test signs out first, so the forms start with no session. The tests
 * check the toast each invalid form produces and the requests that reach the test server. A
 * successful login or register is checked against UserInfoModel and AuditUserModel, which shows
 * the audit screens share the app's session. The reset test also changes a seeded user's password
 * and then puts it back.
 */
package com.sy277.app.audit;

import static com.sy277.app.audit.AuditTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.bdtracker.AuditUserModel;
import com.bytedance.bdtracker.UserInfoModel;
import com.google.gson.JsonObject;
import com.qk.plugin.customservice.a;
import com.sy277.app.AppTestRunner;
import com.sy277.app.audit.view.login.AuditLoginActivity;
import com.sy277.app.audit.view.login.AuditRegisterFragment;
import com.sy277.app.audit.view.login.AuditResetPasswordFragment;
import com.sy277.app.newproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AuditLoginTest {

    /**
     * The activity is fully set up and then idled, so its first fragment is attached before
     * callers ask top for it.
     */
    private static AuditLoginActivity loginActivity() {
        started();
        AuditLoginActivity activity = Robolectric.buildActivity(AuditLoginActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The cast is unchecked, so the id must belong to an EditText on the given page.
     */
    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    @Test
    public void loginChecksTheFormsAndSignsInTheSameUsersAsTheApp() {
        signOut();
        AuditUserModel.getInstance().b("player02");
        AuditUserModel.getInstance().b("sy277test");
        // The assertions below expect the last name given to b to fill the username field, and the
        // history dialog to list both names with player02 at position 1.
        AuditLoginActivity activity = loginActivity();
        View page = top(activity).getView();
        // the latest account is filled in; the others are offered in a list
        assertEquals("sy277test", ((EditText) page.findViewById(R.id.et_username)).getText().toString());
        tap(page.findViewById(R.id.btn_history_account));
        AlertDialog accounts = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, accounts.getListView().getAdapter().getCount());
        shadowOf(accounts.getListView()).performItemClick(1);
        idle();
        assertEquals("player02", ((EditText) page.findViewById(R.id.et_username)).getText().toString());

        // A lone space still gets the missing-username toast, so whitespace alone does not count
        // as a name.
        type(page, R.id.et_username, " ");
        tap(page.findViewById(R.id.btn_login));
        untilToast("请输入用户名/手机号");
        type(page, R.id.et_username, "sy277test");
        tap(page.findViewById(R.id.btn_login));
        untilToast("请输入密码");
        // a wrong password: the server's message, no user
        type(page, R.id.et_password, "wrong1");
        tap(page.findViewById(R.id.btn_login));
        untilToast("用户名或密码错误");
        // A rejected login must not leave a session behind.
        assertFalse(UserInfoModel.getInstance().isLogin());

        type(page, R.id.et_password, "123456");
        // This count marks where the request search starts, so the login request found below is
        // the one this tap sent.
        int from = requestCount();
        tap(page.findViewById(R.id.btn_login));
        untilToast("登录成功");
        assertEquals("sy277test", sent(from, "login").get(0).get("account"));
        // what the audit login wrote is the app's session
        assertTrue(UserInfoModel.getInstance().isLogin());
        // uid 1 is the seeded user behind the sy277test account and password 123456.
        assertEquals(1, UserInfoModel.getInstance().getUserInfo().getUid());
        assertEquals("sy277test", AuditUserModel.getInstance().c().getUsername());
        assertEquals("sy277test", AuditUserModel.getInstance().h());
        // On success the login screen closes, either by dropping its fragment or by finishing.
        until(() -> top(activity) == null || activity.isFinishing());
    }

    @Test
    public void registerChecksSixRulesThenSignsTheNewUserIn() {
        signOut();
        AuditLoginActivity activity = loginActivity();
        tap(top(activity).getView().findViewById(R.id.btn_register));
        until(() -> top(activity) instanceof AuditRegisterFragment);
        View page = top(activity).getView();
        CheckBox agreement = page.findViewById(R.id.cb_agreement);
        View register = page.findViewById(R.id.btn_register);
        // The register button follows the agreement checkbox, so every later tap runs with the box
        // checked.
        agreement.setChecked(false);
        assertFalse(register.isEnabled());
        agreement.setChecked(true);
        assertTrue(register.isEnabled());

        // Each row holds the username, password, confirmation and expected toast. The rows are
        // ordered so that each one fails exactly one rule. For example, "ab" fails the username
        // length rule before any password is read, and "12345" passes the no-Chinese rule but is
        // one character short of six.
        String[][] tries = {
                {"ab", "", "", "请输入6-16位字母或数字的用户名"},
                {"audit01", "密码123456", "", "密码不支持中文"},
                {"audit01", "", "", "请输入6-18位密码"},
                {"audit01", "12345", "", "请输入6-18位密码"},
                {"audit01", "123456", "", "请再次输入密码"},
                {"audit01", "123456", "654321", "两次密码不一致"}};
        int from = requestCount();
        for (String[] t : tries) {
            type(page, R.id.et_register_account, t[0]);
            type(page, R.id.et_register_account_password, t[1]);
            type(page, R.id.et_register_account_password_confirm, t[2]);
            tap(register);
            untilToast(t[3]);
        }
        // None of the six invalid forms may reach the server.
        assertTrue(sent(from, "register").isEmpty());

        type(page, R.id.et_register_account, "audit01");
        type(page, R.id.et_register_account_password, "123456");
        type(page, R.id.et_register_account_password_confirm, "123456");
        tap(register);
        untilToast("注册成功");
        Map<String, String> sentRegister = sent(from, "register").get(0);
        assertEquals("audit01", sentRegister.get("username"));
        // Unlike login, a successful register finishes the activity outright and signs the new
        // user in under both models.
        assertTrue(activity.isFinishing());
        assertEquals("audit01", UserInfoModel.getInstance().getUserInfo().getUsername());
        assertEquals("audit01", AuditUserModel.getInstance().h());
    }

    @Test
    public void resetPasswordCountsDownChecksTheFormAndReachesSupport() {
        signOut();
        AuditLoginActivity activity = loginActivity();
        tap(top(activity).getView().findViewById(R.id.btn_forget_password));
        until(() -> top(activity) instanceof AuditResetPasswordFragment);
        View page = top(activity).getView();
        TextView sendCode = page.findViewById(R.id.tv_send_code);
        // Sending a code needs a phone number first.
        tap(sendCode);
        untilToast("请输入手机号码");

        type(page, R.id.et_account, "13800000001");
        tap(sendCode);
        untilToast("验证码已发送");
        // After sending, the button is disabled and counts down from 59s. Advancing the main
        // looper by one second ticks it to 58s, so the countdown runs on main-thread timing.
        assertFalse(sendCode.isEnabled());
        assertEquals("59s", sendCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58s", sendCode.getText().toString());

        Button complete = page.findViewById(R.id.btn_complete);
        // The completion checks run in order: new password, then verification code, then phone
        // number. Clearing the phone last shows it is checked again at completion, not only at
        // send time.
        tap(complete);
        untilToast("请输入新密码");
        type(page, R.id.et_password, "654321");
        tap(complete);
        untilToast("请输入验证码");
        type(page, R.id.et_account, "");
        tap(complete);
        untilToast("请输入手机号码");

        // The code never appears on screen, so it is taken from the test server's user_codes seed
        // for this phone.
        JsonObject codes = AppTestRunner.SERVER.seed().getAsJsonObject("user_codes");
        String code = codes.get("2:13800000001").getAsString();
        type(page, R.id.et_account, "13800000001");
        type(page, R.id.et_verification_code, code);
        tap(complete);
        untilToast("修改成功");
        // The seed now holds the new password. The next statement restores 123456, so later logins
        // against the shared seed still work.
        assertEquals("654321", seedUser(1).get("password").getAsString());
        seedUser(1).addProperty("password", "123456");

        // "contact customer service" opens the support plugin as a forgotten-password session
        until(() -> top(activity) instanceof com.sy277.app.audit.view.login.AuditLoginFragment);
        tap(top(activity).getView().findViewById(R.id.btn_forget_password));
        until(() -> top(activity) instanceof AuditResetPasswordFragment);
        a.b().clear();
        tap(top(activity).getView().findViewById(R.id.tv_contact_kefu));
        idle();
        // A dialog may appear before support opens. If one is showing and has the ignore button,
        // it is tapped so the flow can continue.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            TextView ignore = textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忽略");
            if (ignore != null) tap(ignore);
        }
        until(() -> !a.b().calls().isEmpty());
        assertEquals(a.OPEN, a.b().calls().get(a.b().calls().size() - 1).kind);
    }
}
