/*
 * Gives the contact pages four of KefuRepository's requests, each typed by the answer it expects,
 * and drops a call when no repository is set. The repository's FAQ request is not exposed here.
 */
package com.sy277.app.core.vm.kefu;

import android.app.Application;

import com.bytedance.bdtracker.DataCallback;
import com.sy277.app.core.data.model.kefu.EvaluationVo;
import com.sy277.app.core.data.model.kefu.KefuInfoDataVo;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.core.data.model.kefu.VipKefuInfoDataVo;
import com.sy277.app.core.vm.BaseViewModel;

/** The contact centre's requests. */
public class KefuViewModel extends BaseViewModel<KefuRepository> {

    public KefuViewModel(Application application) {
        super(application);
    }

    public void getKefuInfo(DataCallback<KefuInfoDataVo> callback) {
        // The typed callback goes into the repository's untyped parameter, so the answer type is
        // fixed here rather than there.
        if (mRepository != null) mRepository.getKefuInfo(callback);
    }

    public void getVipKefuInfo(DataCallback<VipKefuInfoDataVo> callback) {
        if (mRepository != null) mRepository.getVipKefuInfo(callback);
    }

    public void getKefuPersonList(DataCallback<KefuPersionListVo> callback) {
        if (mRepository != null) mRepository.getKefuPersonList(callback);
    }

    public void evaluateKefu(String kid, int type, String content, DataCallback<EvaluationVo> callback) {
        // kid, type and content are forwarded unchanged; type follows the repository's 1 / -1
        // rule.
        if (mRepository != null) mRepository.evaluateKefu(kid, type, content, callback);
    }
}
