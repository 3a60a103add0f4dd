/*
 * Forwards a paged information-list request, given as page and pageCount, to the repository's a
 * method. Nothing is requested when mRepository is null.
 */
package com.sy277.app.audit.vm.information;

import android.app.Application;

import com.bytedance.bdtracker.AuditInformationRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

/**
 * 资讯 ViewModel
 */
public class InformationViewModel extends AbsViewModel<AuditInformationRepository> {

    public InformationViewModel(Application application) {
        super(application);
    }

    public void loadInformationList(int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(page, pageCount, callback);
        }
    }

}
