/*
 * Six requests for the audit user centre, each a map named by its api with the caller's fields,
 * passed to send. Binding a mobile is two calls: a code to that mobile, then the bind with that
 * code. Unbinding follows the same pair, starting from the username instead. The real-name and
 * account-binding steps are single calls. Each answer is read as the base model, the code model or
 * the bind model named here.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.BindPhoneTempVo;
import com.sy277.app.core.data.model.user.VerificationCodeVo;

import java.util.TreeMap;

/**
 * The audit user centre's requests for the signed-in user (uid and token travel with every
 * request): a code to bind a mobile (audit_bind_code) or to unbind it (audit_unbind_code), binding
 * (audit_bind_mobile) and unbinding (audit_unbind_mobile), the real-name record
 * (audit_certification) and binding an account (audit_bind_account).
 */
public class AuditUserRepository extends BaseRepository {

    /** A code to bind mobile; type 1. */
    public void a(String mobile, int type, RequestCallback callback) {
        // type is sent exactly as given, since the method itself does not set it to 1.
        TreeMap<String, String> params = api("audit_bind_code");
        params.put("mobile", mobile);
        params.put("type", String.valueOf(type));
        send(params, VerificationCodeVo.class, callback);
    }

    /** A code to unbind the mobile bound to username's account, sent to that mobile. */
    public void a(String username, RequestCallback callback) {
        // Only the username goes with this request, and the answer is read as the plain base
        // model.
        TreeMap<String, String> params = api("audit_unbind_code");
        params.put("username", username);
        send(params, BaseVo.class, callback);
    }

    /** Binds mobile to the signed-in account with the code sent to it. */
    public void a(String mobile, String code, RequestCallback callback) {
        TreeMap<String, String> params = api("audit_bind_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        // The answer is read as BindPhoneTempVo rather than the plain base model.
        send(params, BindPhoneTempVo.class, callback);
    }

    /** Unbinds mobile from the signed-in account with the code sent to it. */
    @Override
    public void d(String mobile, String code, RequestCallback callback) {
        TreeMap<String, String> params = api("audit_unbind_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        send(params, BaseVo.class, callback);
    }

    /** Records the signed-in user's real name and ID card number. */
    public void b(String realName, String idCard, RequestCallback callback) {
        // The name and ID number are sent as given. Storing them in the session is separate,
        // through AuditUserModel.a(realName, idCard).
        TreeMap<String, String> params = api("audit_certification");
        params.put("real_name", realName);
        params.put("idcard", idCard);
        send(params, BaseVo.class, callback);
    }

    /** Binds another account (username and password) to the signed-in user. */
    public void c(String username, String password, RequestCallback callback) {
        // The second account's username and password go as given, and the answer is read as the
        // plain base model.
        TreeMap<String, String> params = api("audit_bind_account");
        params.put("username", username);
        params.put("password", password);
        send(params, BaseVo.class, callback);
    }
}
