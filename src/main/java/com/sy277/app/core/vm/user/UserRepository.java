package com.sy277.app.core.vm.user;

import com.bytedance.bdtracker.vd;
import com.bytedance.bdtracker.wt;
import com.sy277.app.core.data.model.BaseVo;

import java.util.TreeMap;

/** The user's own requests beside get_userinfo (in vd): account deletion. */
public class UserRepository extends vd {

    public void destroyAccount(String uid, String token, wt<BaseVo> callback) {
        TreeMap<String, String> params = api("destroy_account");
        params.put("uid", uid);
        params.put("token", token);
        send(params, BaseVo.class, callback);
    }
}
