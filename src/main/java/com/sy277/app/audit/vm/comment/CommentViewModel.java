package com.sy277.app.audit.vm.comment;

import android.app.Application;

import com.bytedance.bdtracker.AuditCommentRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

/**
 * 留言 ViewModel
 */
public class CommentViewModel extends AbsViewModel<AuditCommentRepository> {

    public CommentViewModel(Application application) {
        super(application);
    }

    /**
     * Every method here is dropped silently when mRepository is null, and the callback is never
     * called.
     */
    public void loadComments(String auditNumber, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(auditNumber, callback);
        }
    }

    /**
     * Same repository name as loadComments; the overload is picked by argument count.
     */
    public void loadCommentsPage(String auditNumber, int size, int page, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(auditNumber, size, page, callback);
        }
    }

    public void postComment(String reporterId, String auditNumber, String content, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(reporterId, auditNumber, content, callback);
        }
    }
}
