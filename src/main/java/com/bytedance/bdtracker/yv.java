package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.tencent.mmkv.MMKV;

/**
 * The user session (UserInfoModel): a() the instance, b() the signed-in user or null, c() whether a
 * user is signed in. The user is kept in MMKV, so the session outlives a restart.
 */
public class yv {
    private static final String KEY_USER = "USER_INFO";
    private static final yv INSTANCE = new yv();
    private UserInfoVo.DataBean user;
    private boolean loaded;

    public static yv a() {
        return INSTANCE;
    }

    public synchronized UserInfoVo.DataBean b() {
        if (!loaded) {
            loaded = true;
            String json = MMKV.defaultMMKV().decodeString(KEY_USER);
            user = json == null ? null : new Gson().fromJson(json, UserInfoVo.DataBean.class);
        }
        return user;
    }

    public boolean c() {
        return b() != null;
    }
}
