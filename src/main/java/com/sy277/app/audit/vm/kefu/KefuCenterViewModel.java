/*
 * Offers one call that hands the callback to the repository's a method. It skips the request,
 * leaving the callback uncalled, when mRepository is null.
 */
package com.sy277.app.audit.vm.kefu;

import android.app.Application;

import com.bytedance.bdtracker.AuditKefuRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

/**
 * 客服中心 ViewModel
 */
public class KefuCenterViewModel extends AbsViewModel<AuditKefuRepository> {

    public KefuCenterViewModel(Application application) {
        super(application);
    }

    public void loadKefuCenter(RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(callback);
        }
    }
}
