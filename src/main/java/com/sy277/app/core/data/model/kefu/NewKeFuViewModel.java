/*
 * Forwards FAQ requests to the repository held by BaseViewModel. getKefuFaq does nothing when
 * mRepository is null, so in that case the callback is never called and the caller gets no answer.
 */
package com.sy277.app.core.data.model.kefu;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.vm.BaseViewModel;
import com.sy277.app.core.vm.kefu.KefuRepository;

/** The FAQ pages' view model: the FAQ categories. */
public class NewKeFuViewModel extends BaseViewModel<KefuRepository> {

    public NewKeFuViewModel(Application application) {
        super(application);
    }

    public void getKefuFaq(RequestCallback<KefuInfoVo> callback) {
        if (mRepository != null) mRepository.getKefuFaq(callback);
    }
}
