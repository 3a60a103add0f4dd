/*
 * Keeps the signed-in user in memory, backed by MMKV as Gson JSON, together with a short list of
 * typed accounts, most recent first. The in-memory user is loaded lazily and tied to the current
 * App instance. getUserInfo reads storage once per App object, while a(user) and clearSession
 * update memory and storage together so no reread is needed. The user methods are synchronized on
 * the singleton.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.App;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The user session: getUserInfo() the signed-in user or null, isLogin() whether a user is signed in,
 * a(user) signs a user in (or refreshes it), clearSession() signs out; b(account)
 * remembers an account typed at login, g() the remembered accounts (latest first), h() the latest.
 * The user and the accounts are kept in MMKV, so the session outlives a restart.
 */
public class UserInfoModel {
    private static final String KEY_USER = "USER_INFO";
    private static final String KEY_ACCOUNTS = "LOGIN_ACCOUNTS";
    /** At most this many accounts are remembered. */
    private static final int MAX_ACCOUNTS = 5;
    private static final UserInfoModel INSTANCE = new UserInfoModel();
    private UserInfoVo.DataBean user;
    /** The app the user was read for: a new app start reads it again. */
    private Object loadedFor;

    public static UserInfoModel getInstance() {
        return INSTANCE;
    }

    public synchronized UserInfoVo.DataBean getUserInfo() {
        Object app = App.getInstance();
        // The first call (loadedFor is null) or a new App object triggers a read. After that, the
        // cached user, possibly null, is returned.
        if (loadedFor != app) {
            loadedFor = app;
            String json = MMKV.defaultMMKV().decodeString(KEY_USER);
            // No stored JSON means no user is signed in.
            user = json == null ? null : new Gson().fromJson(json, UserInfoVo.DataBean.class);
        }
        return user;
    }

    public boolean isLogin() {
        return getUserInfo() != null;
    }

    /** Signs user in, or replaces the signed-in user's data with a fresher copy. */
    public synchronized void a(UserInfoVo.DataBean user) {
        if (user == null) return;
        // Marking the current App as loaded stops the next getUserInfo from reading storage over
        // this fresh copy.
        loadedFor = App.getInstance();
        this.user = user;
        MMKV.defaultMMKV().encode(KEY_USER, new Gson().toJson(user));
    }

    /** Signs out: the user is forgotten; the remembered accounts stay. */
    public synchronized void clearSession() {
        // The same marking as in a(user), so the null user is not replaced by the old stored one.
        loadedFor = App.getInstance();
        user = null;
        MMKV.defaultMMKV().removeValueForKey(KEY_USER);
    }

    /** Remembers account as the latest one signed in with. */
    public synchronized void b(String account) {
        if (account == null || account.trim().isEmpty()) return;
        List<String> accounts = g();
        // An account already in the list moves to the front instead of appearing twice. The
        // comparison uses the text as given, while the empty check uses its trimmed form.
        accounts.remove(account);
        // Example: [a,b,c,d,e] plus f becomes [f,a,b,c,d,e], and the loop below then drops e.
        accounts.add(0, account);
        while (accounts.size() > MAX_ACCOUNTS) accounts.remove(accounts.size() - 1);
        MMKV.defaultMMKV().encode(KEY_ACCOUNTS, new Gson().toJson(accounts));
    }

    public synchronized List<String> g() {
        String json = MMKV.defaultMMKV().decodeString(KEY_ACCOUNTS);
        List<String> accounts = json == null ? null : new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        // A fresh list is parsed on every call, so callers may change it without touching storage.
        return accounts == null ? new ArrayList<>() : accounts;
    }

    /** The latest remembered account, or "". */
    public String h() {
        List<String> accounts = g();
        return accounts.isEmpty() ? "" : accounts.get(0);
    }
}
