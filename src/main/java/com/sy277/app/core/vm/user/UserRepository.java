/*
 * Builds the destroy_account request from the parameter map that api returns, adds the given uid
 * and token, and sends it. The answer is parsed as the plain BaseVo.
 */
package com.sy277.app.core.vm.user;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.BaseVo;

import java.util.TreeMap;

/** The user's own requests beside get_userinfo (in BaseRepository): account deletion. */
public class UserRepository extends BaseRepository {

    public void destroyAccount(String uid, String token, RequestCallback<BaseVo> callback) {
        TreeMap<String, String> params = api("destroy_account");
        params.put("uid", uid);
        params.put("token", token);
        send(params, BaseVo.class, callback);
    }
}
