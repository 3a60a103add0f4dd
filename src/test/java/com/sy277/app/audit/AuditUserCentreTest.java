/*
 * Drives the audit user centre through one dependent sequence with seed user 2. The steps are: the
 * profile texts, a password change refused without a phone, real-name certification, binding a
 * phone, opening the password page, unbinding, and signing out. Each step relies on the state the
 * previous one left in the live seed user, which both the server and the page reflect. The seed
 * user's mobile, real_name and idcard are blanked before sign-in. real_name and idcard are blanked
 * again at the end, after certification has filled them.
 */
package com.sy277.app.audit;

import static com.sy277.app.audit.AuditTests.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.audit.view.user.AuditBindPhoneFragment;
import com.sy277.app.audit.view.user.AuditCertificationFragment;
import com.sy277.app.audit.view.user.AuditUserMainFragment;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.user.ModifyPasswordFragment;
import com.sy277.app.newproject.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen gives the whole page room to lay out at once.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AuditUserCentreTest {

    private static String text(View page, int id) {
        // Fails with a ClassCastException when id is not a TextView.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String code(String key) {
        // Reads the verification code the seed keeps under keys of the form action:phone, such as
        // "bind:13900000002".
        return AppTestRunner.SERVER.seed().getAsJsonObject("audit_codes").get(key).getAsString();
    }

    @Test
    public void userCentreBindsAndUnbindsThePhoneCertifiesAndSignsOut() {
        JsonObject seed = seedUser(2);
        // The blanking happens before signIn, because signIn copies the seed user for the app at
        // call time.
        seed.addProperty("mobile", "");
        seed.addProperty("real_name", "");
        seed.addProperty("idcard", "");
        signIn(2);
        AuditUserMainFragment centre = new AuditUserMainFragment();
        FragmentHolderActivity activity = open(centre);
        View page = centre.getView();
        assertEquals("昵称：玩家二号", text(page, R.id.tv_user_nickname));
        assertEquals("用户名：player02", text(page, R.id.tv_username));
        assertEquals("绑定手机：未绑定", text(page, R.id.tv_bind_phone));
        assertEquals("未设置", text(page, R.id.tv_user_bind_phone));
        // no bound phone: no password change
        tap(page.findViewById(R.id.ll_modify));
        // Without a bound phone, the password row only toasts and opens nothing.
        untilToast("您还未绑定手机号");

        // real name
        tap(page.findViewById(R.id.ll_real_name_system));
        until(() -> top(activity) instanceof AuditCertificationFragment);
        View cert = top(activity).getView();
        // Fields are checked in order: a missing name toasts first, then a missing id card number.
        tap(cert.findViewById(R.id.btn_commit));
        untilToast("请输入真实姓名");
        ((EditText) cert.findViewById(R.id.edit_real_name)).setText("王小二");
        tap(cert.findViewById(R.id.btn_commit));
        untilToast("请输入身份证号码");
        ((EditText) cert.findViewById(R.id.edit_id_card_number)).setText("110101199001011234");
        tap(cert.findViewById(R.id.btn_commit));
        untilToast("实名认证成功");
        until(() -> top(activity) == centre);
        // Masking keeps the name's first character plus "**", and the id card's first four and
        // last four digits with ten asterisks between.
        assertEquals("王**,1101**********1234", text(page, R.id.tv_real_name_system));
        // The seed record holds the full, unmasked number.
        assertEquals("110101199001011234", seed.get("idcard").getAsString());

        // bind a phone
        tap(page.findViewById(R.id.ll_bind_phone));
        until(() -> top(activity) instanceof AuditBindPhoneFragment);
        View bind = top(activity).getView();
        // With no phone bound, the page is in bind mode.
        assertEquals("绑定手机", text(bind, R.id.btn_bind_phone));
        tap(bind.findViewById(R.id.tv_send_code_unbind));
        untilToast("请输入手机号码");
        ((EditText) bind.findViewById(R.id.et_bind_phone_unbind)).setText("13900000002");
        tap(bind.findViewById(R.id.tv_send_code_unbind));
        untilToast("验证码已发送");
        // Sending a code shows the resend row.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_re_send_unbind).getVisibility());
        tap(bind.findViewById(R.id.btn_bind_phone));
        untilToast("请输入验证码");
        ((EditText) bind.findViewById(R.id.et_verification_code_unbind)).setText(code("bind:13900000002"));
        tap(bind.findViewById(R.id.btn_bind_phone));
        untilToast("绑定成功");
        until(() -> top(activity) == centre);
        assertEquals("13900000002", text(page, R.id.tv_user_bind_phone));
        assertEquals("13900000002", seed.get("mobile").getAsString());

        // with a phone: the password can be changed
        tap(page.findViewById(R.id.ll_modify));
        until(() -> top(activity) instanceof ModifyPasswordFragment);
        // The mobile is masked as its first three and last four digits around four asterisks.
        assertEquals("139****0002", text(top(activity).getView(), R.id.tv_mobile));
        activity.onBackPressed();
        until(() -> top(activity) == centre);

        // unbind it again
        tap(page.findViewById(R.id.ll_bind_phone));
        until(() -> top(activity) instanceof AuditBindPhoneFragment);
        View unbind = top(activity).getView();
        assertEquals("确认解绑", text(unbind, R.id.btn_bind_phone));
        // In unbind mode, the phone field already holds the masked bound number.
        assertEquals("139****0002", text(unbind, R.id.et_bind_phone_unbind));
        tap(unbind.findViewById(R.id.tv_send_code_unbind));
        untilToast("验证码已发送");
        ((EditText) unbind.findViewById(R.id.et_verification_code_unbind)).setText(code("unbind:13900000002"));
        tap(unbind.findViewById(R.id.btn_bind_phone));
        untilToast("解绑成功");
        until(() -> top(activity) == centre);
        assertEquals("未设置", text(page, R.id.tv_user_bind_phone));
        // Unbinding empties mobile in the seed as well.
        assertEquals("", seed.get("mobile").getAsString());

        // sign out
        tap(page.findViewById(R.id.btn_logout));
        // Logging out first shows a confirm dialog; the latest dialog must be an androidx
        // AlertDialog for the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UserInfoModel.getInstance().isLogin());
        // Clears the real-name fields this test wrote into the shared seed.
        seed.addProperty("real_name", "");
        seed.addProperty("idcard", "");
    }
}
