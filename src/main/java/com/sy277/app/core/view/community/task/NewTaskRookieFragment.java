/*
 * Shows the rookie task list and handles its row actions. onLazyInitView builds the list and
 * registers this fragment with a NewTaskItemAdapter. onSupportVisible fetches the rookie tasks
 * from TaskViewModel each time the page becomes visible and replaces the adapter's rows. The go
 * button calls openTargetPage, which either opens UserInfoFragment or claims a reward and shows a
 * dialog; the claim button calls claimTask. Both claim paths toast the outcome and reload the list
 * on success.
 */
package com.sy277.app.core.view.community.task;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.RequestCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.dialog.BottomButtonDialog;
import com.sy277.app.core.dialog.TaskRewardDialog;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NewTaskRookieFragment extends BaseFragment<TaskViewModel> {
    /**
     * Null until onLazyInitView finds the content view; task lists that arrive while it is null
     * are dropped.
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
        this.setTitleText("新手任务");
        View contentView = this.getContentView();
        if (contentView != null) {
            RecyclerView taskList = (RecyclerView) contentView.findViewById(R.id.rlv);
            // The check throws if the content view has no rlv.
            Intrinsics.checkExpressionValueIsNotNull(taskList, "rlv");
            taskList.setLayoutManager(new LinearLayoutManager(_mActivity));
            List<TaskItemVo.DataBean> showItems = new ArrayList<>();
            this.adapter = new NewTaskItemAdapter(R.layout.item_task_new, showItems);
            taskList.setAdapter(this.adapter);
        }

        NewTaskItemAdapter itemAdapter = this.adapter;
        if (itemAdapter != null) {
            // Registering this fragment makes the row buttons call claimTask and openTargetPage.
            itemAdapter.setRookieFragment(this);
        }

    }

    private void loadTaskList() {
        TaskViewModel vm = this.viewModel;
        if (vm != null) {
            vm.loadRookieTasks((RequestCallback) (new DataCallback<TaskItemVo>() {
                @Override
                public void a(TaskItemVo data) {
                    // A null or non-OK response keeps the current rows; on success setNewData
                    // replaces them all.
                    if (data != null && data.isStateOK()) {
                        List items = data.getData();
                        NewTaskItemAdapter taskAdapter = NewTaskRookieFragment.this.getAdapter();
                        if (taskAdapter != null) {
                            taskAdapter.setNewData(items);
                        }
                    }

                }
            }));
        }

    }

    public final void openTargetPage(int tid) {
        // tid is matched against the fixed cases 1 to 5, and any other id does nothing. Cases 1, 2
        // and 3 all open UserInfoFragment.
        switch(tid) {
            case 1:
                this.startFragment(new UserInfoFragment());
                break;
            case 2:
                this.startFragment(new UserInfoFragment());
                break;
            case 3:
                this.startFragment(new UserInfoFragment());
                break;
            case 4:
                // The reward request is sent and the dialog shown at once, without waiting for the
                // response, so the dialog appears whatever the claim's outcome.
                this.claimLevelReward(tid);
                FragmentActivity hostActivity = this.activity;
                Intrinsics.checkExpressionValueIsNotNull(hostActivity, "activity");
                (new BottomButtonDialog(hostActivity)).show();
                break;
            case 5:
                this.claimLevelReward(tid);
                FragmentActivity rewardDialogHost = this.activity;
                Intrinsics.checkExpressionValueIsNotNull(rewardDialogHost, "activity");
                (new TaskRewardDialog(rewardDialogHost)).show();
        }

    }

    public final void claimTask(int tid) {
        TaskViewModel vm = this.viewModel;
        // Uses the same claimTaskPoints call as the daily screen; success toasts and reloads,
        // failure shows the server message or a generic text.
        if (vm != null) {
            vm.claimTaskPoints(tid, (RequestCallback) (new DataCallback<BaseVo>() {
                @Override
                public void a(BaseVo vo) {
                    if (vo != null && vo.isStateOK()) {
                        ToastUtils.b((CharSequence) "领取成功");
                        NewTaskRookieFragment.reloadTasks(NewTaskRookieFragment.this);
                    } else {
                        if (vo != null) {
                            String msg = vo.getMsg();
                            if (msg != null) {
                                ToastUtils.a((CharSequence) msg);
                                return;
                            }
                        }

                        ToastUtils.a((CharSequence) "领取失败");
                    }

                }
            }));
        }

    }

    public final void claimLevelReward(int tid) {
        TaskViewModel vm = this.viewModel;
        if (vm != null) {
            // Differs from claimTask only in calling claimRookieReward; the outcome handling and
            // the reload are the same.
            vm.claimRookieReward(tid, (RequestCallback) (new DataCallback<BaseVo>() {
                @Override
                public void a(BaseVo vo) {
                    if (vo != null && vo.isStateOK()) {
                        ToastUtils.b((CharSequence) "领取成功");
                        NewTaskRookieFragment.reloadTasks(NewTaskRookieFragment.this);
                    } else {
                        if (vo != null) {
                            String msg = vo.getMsg();
                            if (msg != null) {
                                ToastUtils.a((CharSequence) msg);
                                return;
                            }
                        }

                        ToastUtils.a((CharSequence) "领取失败");
                    }

                }
            }));
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads each time the page shows, so coming back from the user info page shows updated statuses.
        loadTaskList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_rookie;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    /**
     * Static entry point that lets the anonymous callbacks reach the private loadTaskList.
     */
    public static final void reloadTasks(NewTaskRookieFragment it) {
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
