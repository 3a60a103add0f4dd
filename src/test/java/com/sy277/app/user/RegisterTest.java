/*
 * Opens RegisterFragment from the login page and checks both of its modes, chosen by the
 * IS_CHINA_IP value in MMKV. One mode is phone registration with a sent code and a countdown; the
 * other is username registration with a confirm password. Each form's checks are tried in order,
 * fixing one input per click, and each refusal is read at once as a toast. A valid form signs the
 * new user in and closes the activity, and the agreement checkbox enables or disables the register
 * button.
 */
package com.sy277.app.user;

import static com.sy277.app.user.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.login.LoginFragment;
import com.sy277.app.core.view.login.RegisterFragment;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(com.sy277.app.AppTestRunner.class)
public class RegisterTest {
    /**
     * Set by openRegister, so tests can check that a successful register finishes the activity.
     */
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        startedApp();
    }

    /** The register page, opened from the login form; china: the server's is_cn_ip (phone mode). */
    private View openRegister(boolean china) {
        // Written before the activity starts, because the page picks its mode when it opens.
        MMKV.defaultMMKV().encode("IS_CHINA_IP", china);
        activity = start(LoginActivity.class);
        click(page(activity, LoginFragment.class), R.id.btn_register);
        return page(activity, RegisterFragment.class);
    }

    @Test
    public void phoneRegisterSendsACodeCountsDownAndSignsTheNewUserIn() {
        View register = openRegister(true);
        assertEquals("手机快速注册", text(register, R.id.register_tv1));
        // Sending a code with an empty phone field is refused without a request.
        click(register, R.id.tv_send_code);
        assertEquals("请输入手机号码", toast());

        String mobile = newMobile();
        type(register, R.id.et_register_phone, mobile);
        click(register, R.id.tv_send_code);
        awaitToast("验证码已发送");
        TextView send = register.findViewById(R.id.tv_send_code);
        // Right after the send, the button reads 59s and stays disabled while it counts down.
        assertEquals("59s", send.getText().toString());
        assertFalse(send.isEnabled());

        // sentCode fetches the code the fake server issued to this mobile, so the test types the
        // real one.
        type(register, R.id.et_verification_code, sentCode("1", mobile));
        type(register, R.id.et_phone_password, "secret123");
        click(register, R.id.btn_register);
        awaitToast("注册成功");
        assertEquals(mobile, UserInfoModel.getInstance().getUserInfo().getMobile());
        assertEquals(mobile, UserInfoModel.getInstance().h());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneRegisterChecksCodeChineseAndLength() {
        View register = openRegister(true);
        type(register, R.id.et_register_phone, newMobile());
        // The checks run in order: the code first, then Chinese characters in the password, then
        // its 6 to 18 length. So abc12, with five characters, fails only the last check.
        click(register, R.id.btn_register);
        assertEquals("请输入验证码", toast());
        type(register, R.id.et_verification_code, "123456");
        type(register, R.id.et_phone_password, "密码abc123");
        click(register, R.id.btn_register);
        assertEquals("密码不支持中文", toast());
        type(register, R.id.et_phone_password, "abc12");
        click(register, R.id.btn_register);
        assertEquals("请输入6-18位密码", toast());
        assertFalse(UserInfoModel.getInstance().isLogin());
    }

    @Test
    public void usernameRegisterChecksFormatEmptyAndMismatchThenRegisters() {
        View register = openRegister(false);
        assertEquals("用户名注册", text(register, R.id.register_tv1));
        // the confirm box starts checked: that password shows as plain text
        EditText confirm = register.findViewById(R.id.et_register_account_password_confirm);
        // Masking with TYPE_MASK_CLASS keeps only the class bits, which equal TYPE_CLASS_TEXT when
        // the box shows plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, confirm.getInputType() & InputType.TYPE_MASK_CLASS);
        type(register, R.id.et_register_account, "ab");
        click(register, R.id.btn_register);
        // ab has two characters, fewer than the 6 to 16 a username needs.
        assertEquals("请输入6-16位字母或数字的用户名", toast());

        String username = newUsername();
        type(register, R.id.et_register_account, username);
        click(register, R.id.btn_register);
        // An empty password is reported before the confirm box is compared.
        assertEquals("请输入6-18位密码", toast());
        type(register, R.id.et_register_account_password, "secret123");
        type(register, R.id.et_register_account_password_confirm, "secret124");
        click(register, R.id.btn_register);
        assertEquals("两次密码不一致", toast());

        type(register, R.id.et_register_account_password_confirm, "secret123");
        click(register, R.id.btn_register);
        awaitToast("注册成功");
        assertEquals(username, UserInfoModel.getInstance().getUserInfo().getUsername());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAgreementBoxGatesTheRegisterButton() {
        View register = openRegister(false);
        View button = register.findViewById(R.id.btn_register);
        // The button starts enabled because the agreement box starts checked.
        assertTrue(button.isEnabled());
        click(register, R.id.cb_agreement);
        assertFalse(button.isEnabled());
        // Tapping the agreement text also toggles the box, and the button is enabled again.
        click(register, R.id.tv_register_agreement);
        assertTrue(button.isEnabled());
    }
}
