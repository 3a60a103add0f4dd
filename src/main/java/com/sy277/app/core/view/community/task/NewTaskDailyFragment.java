/*
 * Shows the daily task list. onLazyInitView builds the RecyclerView and a NewTaskItemAdapter and
 * registers this fragment with it, and onResume asks the TaskViewModel for the daily tasks and
 * replaces the adapter's rows. The row buttons call back into showTaskDialog and receiveReward. A
 * successful claim shows a toast and refetches the list so the claimed task's status is redrawn.
 * Results that arrive while the adapter is still null are ignored.
 */
package com.sy277.app.core.view.community.task;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.dialog.DailyTipDialog;
import com.sy277.app.core.vm.community.task.TaskViewModel;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NewTaskDailyFragment extends BaseFragment<TaskViewModel> {

    /**
     * Null until onLazyInitView finds the content view; getAdapter exposes it to the load
     * callback.
     */
    private NewTaskItemAdapter adapter;

    @Override
    public Void getDefaultData() {
        return null;
    }

    public final NewTaskItemAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        this.showSuccess();
        this.setTitleText("每日任务");
        View contentView = this.getContentView();
        if (contentView != null) {
            // The content view must contain rlv; checkExpressionValueIsNotNull throws if
            // findViewById returned null.
            RecyclerView taskList = (RecyclerView) contentView.findViewById(R.id.rlv);
            Intrinsics.checkExpressionValueIsNotNull(taskList, "rlv");
            taskList.setLayoutManager(new LinearLayoutManager(_mActivity));
            // The list starts empty and is filled only by loadTaskList.
            List<TaskItemVo.DataBean> showItems = new ArrayList<>();
            this.adapter = new NewTaskItemAdapter(R.layout.item_task_new, showItems);
            taskList.setAdapter(this.adapter);
        }

        NewTaskItemAdapter itemAdapter = this.adapter;
        if (itemAdapter != null) {
            // Registering this fragment makes the row buttons call the daily handlers,
            // receiveReward and showTaskDialog.
            itemAdapter.setDailyFragment(this);
        }
    }

    private void loadTaskList() {
        TaskViewModel vm = this.viewModel;
        if (vm != null) {
            vm.loadDailyTasks(new DataCallback<TaskItemVo>() {
                @Override
                public void a(TaskItemVo data) {
                    // A null or non-OK response leaves the current rows untouched; on success
                    // setNewData replaces the whole list.
                    if (data != null && data.isStateOK()) {
                        List<TaskItemVo.DataBean> items = data.getData();
                        NewTaskItemAdapter taskAdapter = getAdapter();
                        if (taskAdapter != null) {
                            taskAdapter.setNewData(items);
                        }
                    }
                }
            });
        }
    }

    public final void showTaskDialog(int tid) {
        // activity must be non-null or the check throws; the dialog receives the task id of the
        // clicked row.
        FragmentActivity hostActivity = this.activity;
        Intrinsics.checkExpressionValueIsNotNull(hostActivity, "activity");
        (new DailyTipDialog(hostActivity, tid)).show();
    }

    public final void receiveReward(int tid) {
        TaskViewModel vm = this.viewModel;
        if (vm != null) {
            vm.claimTaskPoints(tid, new DataCallback<BaseVo>() {
                @Override
                public void a(BaseVo vo) {
                    // On success the list is reloaded so the claimed row changes state. On failure
                    // the server's message is shown if there is one, otherwise a generic failure
                    // text.
                    if (vo != null && vo.isStateOK()) {
                        ToastUtils.b((CharSequence) "领取成功");
                        NewTaskDailyFragment.reloadTasks(NewTaskDailyFragment.this);
                    } else {
                        if (vo != null) {
                            String msg = vo.getMsg();
                            if (msg != null) {
                                ToastUtils.a((CharSequence)msg);
                                return;
                            }
                        }

                        ToastUtils.a((CharSequence)"领取失败");
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs on every resume, so statuses are refetched whenever the fragment comes
        // back to the foreground.
        loadTaskList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_daily;
    }

    @Override
    public int getContentLayoutId() {
        // The content container id is read from the R class of another package.
        return com.game277.store.R.id.ll_content_layout;

    }

    /**
     * Static entry point that lets the anonymous claim callback reach the private loadTaskList.
     */
    public static final void reloadTasks(NewTaskDailyFragment it) {
        it.loadTaskList();
    }

    private HashMap cachedViews;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    public void clearCachedViews() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }
}
