/*
 * Forwards comment requests to AuditCommentRepository. The argument list picks among its a
 * overloads: load by id, load one page, or post a reply.
 */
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

    public void loadComments(String commentId, RequestCallback callback) {
        // Like every method here, this does nothing and never invokes the callback when
        // mRepository is null.
        if (mRepository != null) {
            mRepository.a(commentId, callback);
        }
    }

    public void loadCommentsPage(String commentId, int page, int pageCount, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(commentId, page, pageCount, callback);
        }
    }

    public void postComment(String toReplyId, String commentId, String content, RequestCallback callback) {
        if (mRepository != null) {
            mRepository.a(toReplyId, commentId, content, callback);
        }
    }
}
