/*
 * Forwards server-list requests to AuditServerRepository. Without a repository, nothing is sent
 * and the callback never runs.
 */
package com.sy277.app.audit.vm.server;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

/** The audit new-servers tab's view model. */
public class AuditServerViewModel extends AbsViewModel<AuditServerRepository> {

    public AuditServerViewModel(Application application) {
        super(application);
    }

    public void getServerList(int gameType, int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) mRepository.getServerList(gameType, page, pageCount, callback);
    }
}
