/*
 * Forwards activity queries and their callbacks to mRepository unchanged, and does nothing if it
 * is null.
 */
package com.sy277.app.core.vm.activity;

import android.app.Application;

import com.bytedance.bdtracker.ActivityRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.mvvm.base.AbsViewModel;

public class ActivityViewModel extends AbsViewModel<ActivityRepository> {

    public ActivityViewModel(Application application) {
        super(application);
    }

    public void queryActivities(int gameId, int page, int pageSize, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(gameId, page, pageSize, cb);
        }
    }

    /**
     * Goes to b rather than a. Both take three ints and a callback, so swapping the names would
     * still compile.
     */
    public void queryActivityDetail(int activityId, int userId, int status, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(activityId, userId, status, cb);
        }
    }
}
