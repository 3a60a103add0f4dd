/*
 * Signs in through LoginActivity's LoginFragment, using the UserTests helpers against the fake
 * server. A registered account succeeds, is stored in UserInfoModel and closes the activity. A
 * wrong password shows the server's message, and an empty password is refused before any request.
 */
package com.sy277.app.user;

import static com.sy277.app.user.UserTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.login.LoginFragment;
import com.sy277.app.newproject.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(com.sy277.app.AppTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        startedApp();
    }

    @Test
    public void registeredAccountLogsInRemembersItAndCloses() {
        LoginActivity activity = start(LoginActivity.class);
        View login = page(activity, LoginFragment.class);
        type(login, R.id.et_username, "player02");
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.btn_login);
        awaitToast("登录成功");
        // After login, the model holds the fake server's data for player02: uid 2 and that
        // account's nickname.
        assertEquals(2, UserInfoModel.getInstance().getUserInfo().getUid());
        assertEquals("玩家二号", UserInfoModel.getInstance().getUserInfo().getUser_nickname());
        // After a successful login, h() returns the username that was typed.
        assertEquals("player02", UserInfoModel.getInstance().h());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysSignedOut() {
        LoginActivity activity = start(LoginActivity.class);
        View login = page(activity, LoginFragment.class);
        type(login, R.id.et_username, "player02");
        type(login, R.id.et_password, "wrong-password");
        click(login, R.id.btn_login);
        // The message comes back from the server, so it is awaited rather than read at once.
        awaitToast("用户名或密码错误");
        assertFalse(UserInfoModel.getInstance().isLogin());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPasswordIsAskedForBeforeAnyRequest() {
        LoginActivity activity = start(LoginActivity.class);
        View login = page(activity, LoginFragment.class);
        type(login, R.id.et_username, "player02");
        click(login, R.id.btn_login);
        // Read at once, without waiting: the check happens on the click itself, with no request.
        assertEquals("请输入密码", toast());
        assertFalse(UserInfoModel.getInstance().isLogin());
    }
}
