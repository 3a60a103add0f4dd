/*
 * Lists the rookie tasks in one unpaged load and acts on status taps passed to onTaskStatusClick.
 * The adapter carries this fragment under R.id.tag_fragment for its row holders. Claims and
 * rewards go through TaskViewModel; a success state reloads the list so the statuses update.
 */
package com.sy277.app.core.view.community.task;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.dialog.BottomButtonDialog;
import com.sy277.app.core.dialog.TaskRewardDialog;
import com.sy277.app.core.view.community.task.holder.TaskListItemHolder;
import com.sy277.app.core.view.user.UserInfoFragment;
import com.sy277.app.core.vm.community.task.TaskViewModel;
import com.sy277.app.newproject.R;

/**
 * The rookie tasks as TaskListItemHolder rows (progress, points, status). A status tap claims a done
 * task, or goes to do it (the profile page for tids 1-3, the explainers of tids 4 and 5).
 */
public class NewbieTaskListFragment extends BaseListFragment<TaskViewModel> {

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(TaskItemVo.DataBean.class, new TaskListItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("新手任务");
        // All tasks arrive in one response, so load-more is off and every load replaces the whole
        // list.
        setLoadMoreEnabled(false);
    }

    @Override
    public void onResume() {
        // The list is loaded on every resume, including the first, so returning from the profile
        // page shows fresh statuses.
        super.onResume();
        load();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        load();
    }

    private void load() {
        if (viewModel == null) return;
        // TaskViewModel's names are labels: signInTask reads the rookie tasks.
        viewModel.loadRookieTasks(new DataCallback<TaskItemVo>() {
            @Override
            public void a() {
                showSuccess();
                finishRefresh();
            }

            @Override
            public void a(TaskItemVo vo) {
                if (vo == null) return;
                if (!vo.isStateOK()) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                // The list is cleared before adding because resume, refresh and a successful claim
                // all reload the whole list.
                clearData();
                addAllData(vo.getData());
                setNoMore(true);
            }
        });
    }

    public void onTaskStatusClick(TaskItemVo.DataBean task) {
        if (viewModel == null) return;
        // Status 1 calls claimTaskPoints, status 0 routes by tid, and any other status does
        // nothing.
        if (task.getTask_status() == 1) {
            viewModel.claimTaskPoints(task.getTid(), rewardCallback());
        } else if (task.getTask_status() == 0) {
            // Tids 1 to 3 open the profile page. Tids 4 and 5 send claimRookieReward and show
            // their dialog at once, without waiting for the answer. Any other tid does nothing.
            switch (task.getTid()) {
                case 1:
                case 2:
                case 3:
                    startFragment(new UserInfoFragment());
                    break;
                case 4:
                    viewModel.claimRookieReward(4, rewardCallback());
                    new BottomButtonDialog(_mActivity).show();
                    break;
                case 5:
                    viewModel.claimRookieReward(5, rewardCallback());
                    new TaskRewardDialog(_mActivity).show();
                    break;
                default:
                    break;
            }
        }
    }

    private DataCallback<BaseVo> rewardCallback() {
        return new DataCallback<BaseVo>() {
            @Override
            public void a(BaseVo vo) {
                if (vo != null && vo.isStateOK()) {
                    // A success state reloads the list so the claimed task shows its new status.
                    ToastUtils.b("领取成功");
                    load();
                } else {
                    // Falls back to a fixed failure text when there is no response or the response
                    // has no message.
                    ToastUtils.a(vo != null && vo.getMsg() != null ? vo.getMsg() : "领取失败");
                }
            }
        };
    }
}
