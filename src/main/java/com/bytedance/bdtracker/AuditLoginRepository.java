/*
 * Four requests built the same way: a map named by its api, the user's fields as given, then send.
 * Login and register answer with the audit user model, the code request with a code model, and the
 * reset with the plain base model. Nothing is trimmed or checked here, so the values reach the
 * server exactly as the caller passed them.
 */
package com.bytedance.bdtracker;

import com.sy277.app.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;

import java.util.TreeMap;

/**
 * The audit sign-in requests. The audit pages sign in the same users as the main app, so they use
 * the same apis: login, register (by username), get_code and reset_password.
 */
public class AuditLoginRepository extends BaseRepository {

    /** Signs in with a username (or bound mobile) and password. */
    public void a(String account, String password, RequestCallback callback) {
        // Account and password go unchanged, and the answer is read as the audit user model, which
        // AuditUserModel.a can store.
        TreeMap<String, String> params = api("login");
        params.put("account", account);
        params.put("password", password);
        send(params, LhhUserInfoVo.class, callback);
    }

    /** Sends a code to mobile: type 1 to register it, type 2 to reset its account's password. */
    public void a(String mobile, int type, RequestCallback callback) {
        TreeMap<String, String> params = api("get_code");
        params.put("mobile", mobile);
        // type is sent as its decimal string, so 2 becomes "2". The method itself accepts any int.
        params.put("type", String.valueOf(type));
        send(params, VerificationCodeVo.class, callback);
    }

    /** Registers a username with a password. */
    public void b(String username, String password, RequestCallback callback) {
        // Registering sends a username and a password only, with no mobile or code in the request.
        TreeMap<String, String> params = api("register");
        params.put("username", username);
        params.put("password", password);
        send(params, LhhUserInfoVo.class, callback);
    }

    /** Sets a new password for the account of mobile, with the code sent to it. */
    public void a(String mobile, String code, String password, RequestCallback callback) {
        // The mobile, the code and the new password travel together in one request, and no second
        // confirmation step is made here.
        TreeMap<String, String> params = api("reset_password");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        send(params, BaseVo.class, callback);
    }
}
