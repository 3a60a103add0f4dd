/*
 * Converts between the audit user model and the session's user model by passing each through Gson
 * JSON. Fields whose serialized names match carry over, and the others are dropped or left at
 * their defaults. Every edit reads the session's current user as a JSON tree and changes the tree.
 * It then stores the whole result back through UserInfoModel.a, replacing the stored user.
 * Account-list calls pass straight through to UserInfoModel.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sy277.app.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.util.List;

/**
 * The audit pages' user model. It keeps nothing of its own: the user and the remembered accounts are
 * the session's (UserInfoModel), so what the audit login writes is what the account icon and the user centre
 * read, and the main app sees the same user. a(user) signs in, c() the user in the audit pages' form,
 * b(account)/g()/h() the remembered accounts, a(mobile) the newly bound mobile, e() the mobile
 * unbound, a(realName, idCard) the real-name record.
 */
public class AuditUserModel {
    private static final AuditUserModel INSTANCE = new AuditUserModel();
    private final Gson gson = new Gson();

    public static AuditUserModel getInstance() {
        return INSTANCE;
    }

    public void a(LhhUserInfoVo.DataBean user) {
        // A null user is ignored, and the session's user stays as it was.
        if (user == null) return;
        UserInfoModel.getInstance().a(gson.fromJson(gson.toJson(user), UserInfoVo.DataBean.class));
    }

    public LhhUserInfoVo.DataBean c() {
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        // Returns null when no one is signed in, and otherwise a fresh object, so changes to it do
        // not reach the session until a(user) stores them.
        return user == null ? null : gson.fromJson(gson.toJson(user), LhhUserInfoVo.DataBean.class);
    }

    public void b(String account) {
        UserInfoModel.getInstance().b(account);
    }

    public List<String> g() {
        return UserInfoModel.getInstance().g();
    }

    public String h() {
        return UserInfoModel.getInstance().h();
    }

    public void a(String mobile) {
        update("mobile", mobile);
    }

    public void e() {
        // Unbinding stores an empty string under mobile, not null.
        update("mobile", "");
    }

    public void a(String realName, String idCard) {
        JsonObject user = current();
        // With no signed-in user the record is dropped without any signal.
        if (user == null) return;
        user.addProperty("real_name", realName);
        user.addProperty("idcard", idCard);
        UserInfoModel.getInstance().a(gson.fromJson(user, UserInfoVo.DataBean.class));
    }

    private void update(String key, String value) {
        JsonObject user = current();
        // With no signed-in user the edit is dropped without any signal.
        if (user == null) return;
        user.addProperty(key, value);
        UserInfoModel.getInstance().a(gson.fromJson(user, UserInfoVo.DataBean.class));
    }

    private JsonObject current() {
        UserInfoVo.DataBean user = UserInfoModel.getInstance().getUserInfo();
        // toJsonTree builds a separate JSON copy, so addProperty changes nothing until the tree is
        // read back and stored.
        return user == null ? null : gson.toJsonTree(user).getAsJsonObject();
    }
}
