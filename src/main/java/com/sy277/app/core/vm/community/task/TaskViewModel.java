package com.sy277.app.core.vm.community.task;

import android.app.Application;

import com.bytedance.bdtracker.vk;
import com.bytedance.bdtracker.wt;
import com.sy277.app.core.vm.BaseViewModel;

public class TaskViewModel extends BaseViewModel<vk> {
    public TaskViewModel(Application application) {
        super(application);
    }

    /**
     * Callback-only methods call a, b, g, d, e and f in declaration order. With a task id, a and b
     * are different overloads than the callback-only ones.
     */
    public void loadTasks(wt cb) {
        if (mRepository != null) {
            mRepository.a(cb);
        }
    }

    public void claimTaskReward(wt cb) {
        if (mRepository != null) {
            mRepository.b(cb);
        }
    }

    public void loadDailyTasks(wt cb) {
        if (mRepository != null) {
            mRepository.g(cb);
        }
    }

    public void loadTaskRewards(wt cb) {
        if (mRepository != null) {
            mRepository.d(cb);
        }
    }

    public void signInTask(wt cb) {
        if (mRepository != null) {
            mRepository.e(cb);
        }
    }

    public void completeTask(int taskId, wt cb) {
        if (mRepository != null) {
            mRepository.a(taskId, cb);
        }
    }

    public void loadTaskDetail(int taskId, wt cb) {
        if (mRepository != null) {
            mRepository.b(taskId, cb);
        }
    }

    public void loadTaskHistory(wt cb) {
        if (mRepository != null) {
            mRepository.f(cb);
        }
    }
}
