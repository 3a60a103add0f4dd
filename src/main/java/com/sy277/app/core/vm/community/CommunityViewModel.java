package com.sy277.app.core.vm.community;

import android.app.Application;

import com.bytedance.bdtracker.CommunityRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.vm.BaseViewModel;

public class CommunityViewModel extends BaseViewModel<CommunityRepository> {

    public CommunityViewModel(Application application) {
        super(application);
    }

    /**
     * a(uid, cb), a(uid, start, limit, cb), a(cb) and a(postPageId, uid, cb) are separate
     * overloads, chosen only by argument count and type.
     */
    public void loadPosts(int uid, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(uid, cb);
        }
    }

    public void loadPostsByRange(int uid, int start, int limit, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(uid, start, limit, cb);
        }
    }

    public void loadLatestPosts(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(cb);
        }
    }

    public void loadPostDetail(int postId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(postId, cb);
        }
    }

    /**
     * This b(postId, uid, page, cb) and b(postId, cb) in loadPostDetail are separate calls that
     * differ only in arity.
     */
    public void loadPostComments(int postId, int uid, int page, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(postId, uid, page, cb);
        }
    }

    public void loadPostPage(int postPageId, int uid, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(postPageId, uid, cb);
        }
    }
}
