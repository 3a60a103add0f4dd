/*
 * Forwards the certification page's name and ID number to CertificationRepository. When
 * mRepository is null nothing is sent and the callback is never called.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.user.UserCertVo;
import com.sy277.app.core.vm.BaseViewModel;

public class CertificationViewModel extends BaseViewModel<CertificationRepository> {

    public CertificationViewModel(Application application) {
        super(application);
    }

    public void userCertification(String realName, String idCard, RequestCallback<UserCertVo> callback) {
        if (mRepository != null) {
            mRepository.userCertification(realName, idCard, callback);
        }
    }
}
