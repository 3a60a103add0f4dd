/*
 * Forwards an audit submission (game id, audit numbers and a list of files) with the caller's
 * callback to the repository's a method.
 */
package com.sy277.app.audit.vm;

import android.app.Application;

import com.bytedance.bdtracker.AuditSubmitRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

import java.io.File;
import java.util.List;

/**
 * 提交 ViewModel
 */
public class SubmitViewModel extends AbsViewModel<AuditSubmitRepository> {

    public SubmitViewModel(Application application) {
        super(application);
    }

    public void submitAuditMaterials(String gameId, String auditNumbers, List<File> files, RequestCallback callback) {
        // If mRepository is null, the submission is dropped and the callback never fires.
        if (mRepository != null) {
            mRepository.a(gameId, auditNumbers, files, callback);
        }
    }
}
