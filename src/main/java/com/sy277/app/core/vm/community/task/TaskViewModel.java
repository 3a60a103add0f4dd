/*
 * Each public method calls one repository method. The callback-only methods use a, b, d, e, f or
 * g, while claimTaskPoints and claimRookieReward also pass an int id to a or b. Every call is
 * skipped when no repository is set.
 */
package com.sy277.app.core.vm.community.task;

import android.app.Application;

import com.bytedance.bdtracker.TaskRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.vm.BaseViewModel;

public class TaskViewModel extends BaseViewModel<TaskRepository> {
    public TaskViewModel(Application application) {
        super(application);
    }

    public void loadTryGames(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(cb);
        }
    }

    public void loadSignInStrip(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(cb);
        }
    }

    public void loadCentreStatus(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.g(cb);
        }
    }

    public void signIn(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.d(cb);
        }
    }

    public void loadRookieTasks(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.e(cb);
        }
    }

    public void claimTaskPoints(int taskId, RequestCallback cb) {
        if (mRepository != null) {
            // a(taskId, cb) and b(taskId, cb) are distinct from the callback-only a and b used by
            // loadTryGames and loadSignInStrip.
            mRepository.a(taskId, cb);
        }
    }

    public void claimRookieReward(int taskId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(taskId, cb);
        }
    }

    public void loadDailyTasks(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.f(cb);
        }
    }
}
