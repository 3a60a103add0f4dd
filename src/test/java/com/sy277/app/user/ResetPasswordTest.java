/*
 * Robolectric test of the reset-password page, which is reached from the login page's
 * forgot-password button. It first presses complete with fields left empty and checks each prompt
 * in turn. It then sends a code, reads that code back from the test server's seed, and completes
 * the reset. Finally it checks that the seed user's stored password changed and that the page is
 * gone.
 */
package com.sy277.app.user;

import static com.sy277.app.user.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.login.LoginFragment;
import com.sy277.app.core.view.login.ResetPasswordFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(com.sy277.app.AppTestRunner.class)
public class ResetPasswordTest {

    @Before
    public void setUp() throws Exception {
        startedApp();
    }

    @Test
    public void resetChecksItsFieldsThenSetsTheNewPasswordAndGoesBack() {
        LoginActivity activity = start(LoginActivity.class);
        click(page(activity, LoginFragment.class), R.id.btn_forget_password);
        View reset = page(activity, ResetPasswordFragment.class);
        // the box starts checked: the password shows as plain text
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) reset.findViewById(R.id.et_password)).getInputType() & InputType.TYPE_MASK_CLASS);

        // Each press with a field still empty shows one prompt: the account first, then the new
        // password, then the code. Filling in a field moves the prompt on to the next one.
        click(reset, R.id.btn_complete);
        assertEquals("请输入手机号码", toast());
        type(reset, R.id.et_account, "13800000004");
        click(reset, R.id.btn_complete);
        assertEquals("请输入新密码", toast());
        type(reset, R.id.et_password, "newpass04");
        click(reset, R.id.btn_complete);
        assertEquals("请输入验证码", toast());

        click(reset, R.id.tv_send_code);
        awaitToast("验证码已发送");
        // The server records each sent code in its seed under "type:mobile", so the test reads
        // back type "2" for this number rather than knowing the code.
        type(reset, R.id.et_verification_code, sentCode("2", "13800000004"));
        click(reset, R.id.btn_complete);
        awaitToast("修改成功");
        // The reset is checked on the server side: seed user 4's stored password must now equal
        // the one typed above.
        assertEquals("newpass04", seedUser(4).get("password").getAsString());
        idle();
        // After idle, no ResetPasswordFragment may still be added. On success the page removes
        // itself and the previous page shows again.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertTrue("reset page still shown", !(f instanceof ResetPasswordFragment) || !f.isAdded());
        }
    }
}
