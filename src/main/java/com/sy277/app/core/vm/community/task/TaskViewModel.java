package com.sy277.app.core.vm.community.task;

import android.app.Application;

import com.bytedance.bdtracker.TaskRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.vm.BaseViewModel;

public class TaskViewModel extends BaseViewModel<TaskRepository> {
    public TaskViewModel(Application application) {
        super(application);
    }

    /**
     * Callback-only methods call a, b, g, d, e and f in declaration order. With a task id, a and b
     * are different overloads than the callback-only ones.
     */
    public void loadTasks(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(cb);
        }
    }

    public void claimTaskReward(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(cb);
        }
    }

    public void loadDailyTasks(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.g(cb);
        }
    }

    public void loadTaskRewards(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.d(cb);
        }
    }

    public void signInTask(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.e(cb);
        }
    }

    public void completeTask(int taskId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.a(taskId, cb);
        }
    }

    public void loadTaskDetail(int taskId, RequestCallback cb) {
        if (mRepository != null) {
            mRepository.b(taskId, cb);
        }
    }

    public void loadTaskHistory(RequestCallback cb) {
        if (mRepository != null) {
            mRepository.f(cb);
        }
    }
}
