/*
 * Builds the user_certification request from the parameter map that api returns, adds the typed
 * name and ID number, and sends it, expecting a UserCertVo answer.
 */
package com.sy277.app.core.vm.user;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.user.UserCertVo;

import java.util.TreeMap;

/** The signed-in user's real-name certification (user_certification): the name and the ID number. */
public class CertificationRepository extends BaseRepository {

    public void userCertification(String realName, String idCard, RequestCallback<UserCertVo> callback) {
        TreeMap<String, String> params = api("user_certification");
        // Both values go out as given, with no trimming or format check here.
        params.put("real_name", realName);
        params.put("idcard", idCard);
        send(params, UserCertVo.class, callback);
    }
}
