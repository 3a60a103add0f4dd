/*
 * Builds the account requests. Each method starts from api() with its action name, adds its form
 * fields as strings, and sends them along with the answer class. The register action is shared by
 * two methods: one identifies the new account by mobile and code, the other by username. Sign-in
 * and both registrations read a UserInfoVo, while reset_password reads a plain BaseVo.
 */
package com.sy277.app.core.vm.login;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;

import java.util.TreeMap;

/** The sign-in requests: codes (get_code), register, login and reset_password. */
public class LoginRepository extends BaseRepository {

    /** type 1: a code to register mobile; type 2: a code to reset the password of account mobile. */
    public void getCode(String mobile, int type, RequestCallback<VerificationCodeVo> callback) {
        TreeMap<String, String> params = api("get_code");
        params.put("mobile", mobile);
        // type is sent as a decimal string, 1 or 2 as described above.
        params.put("type", String.valueOf(type));
        send(params, VerificationCodeVo.class, callback);
    }

    public void registerByMobile(String mobile, String code, String password, RequestCallback<UserInfoVo> callback) {
        // Same action as registerByUsername; only the fields differ, with mobile and code here and
        // username there.
        TreeMap<String, String> params = api("register");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        send(params, UserInfoVo.class, callback);
    }

    public void registerByUsername(String username, String password, RequestCallback<UserInfoVo> callback) {
        TreeMap<String, String> params = api("register");
        params.put("username", username);
        params.put("password", password);
        send(params, UserInfoVo.class, callback);
    }

    /** account: a username or a bound mobile. */
    public void login(String account, String password, RequestCallback<UserInfoVo> callback) {
        TreeMap<String, String> params = api("login");
        params.put("account", account);
        params.put("password", password);
        send(params, UserInfoVo.class, callback);
    }

    public void resetPassword(String account, String code, String password, RequestCallback<BaseVo> callback) {
        TreeMap<String, String> params = api("reset_password");
        // account is sent under the key mobile, the same key getCode uses when the code is
        // requested.
        params.put("mobile", account);
        params.put("code", code);
        params.put("password", password);
        send(params, BaseVo.class, callback);
    }
}
