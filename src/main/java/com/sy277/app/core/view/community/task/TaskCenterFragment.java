/*
 * Builds the task centre list in two chained requests: the centre's statuses first, then the games
 * to try. load clears the list and adds four fixed rows whose titles are the constants below. Only
 * after that succeeds does loadTryGames append the game rows and close the list. The fragment is
 * put on the adapter under tag_fragment. The two public click methods take either a task row,
 * routed by its title, or a game row.
 */
package com.sy277.app.core.view.community.task;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.task.TaskCenterVo;
import com.sy277.app.core.data.model.community.task.TaskInfoVo;
import com.sy277.app.core.data.model.community.task.TryGameListVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.task.holder.TaskItemHolder;
import com.sy277.app.core.view.community.task.holder.TaskTryGameItemHolder;
import com.sy277.app.core.vm.community.task.TaskViewModel;
import com.sy277.app.newproject.R;

/**
 * The task list (TaskItemHolder rows: sign-in, rookie tasks, daily tasks, the points mall, each with
 * its status from the task centre) followed by the games to try (TaskTryGameItemHolder rows).
 */
public class TaskCenterFragment extends BaseListFragment<TaskViewModel> {
    /**
     * Row titles, shown on the rows and matched again in onTaskItemClick, so changing one constant
     * changes both places together.
     */
    static final String SIGN = "每日签到", NEWBIE = "新手任务", DAILY = "每日任务", MALL = "积分商城";

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Each data type maps to its own holder, so task rows and game rows share one list.
        return new BaseRecyclerAdapter.Builder<>()
                .register(TaskInfoVo.class, new TaskItemHolder(_mActivity))
                .register(TryGameItemVo.DataBean.class, new TaskTryGameItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("任务中心");
        // Everything arrives in one pass (four task rows plus the whole game list), so there is no
        // paging. loadTryGames marks the end.
        setLoadMoreEnabled(false);
        load();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A pull refresh reruns both requests. load clears before refilling, so rows do not pile
        // up.
        load();
    }

    private void load() {
        if (viewModel == null) return;
        // TaskViewModel's names are labels: loadDailyTasks reads the centre's statuses.
        viewModel.loadCentreStatus(new DataCallback<TaskCenterVo>() {
            @Override
            public void a() {
                // The no-argument a() shows the content and stops the refresh indicator. The rows
                // themselves are only added in a(vo).
                showSuccess();
                finishRefresh();
            }

            @Override
            public void a(TaskCenterVo vo) {
                if (vo == null) return;
                // A failed status or missing data shows the server message and stops. The old rows
                // stay and the games are never requested.
                if (!vo.isStateOK() || vo.getData() == null) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                TaskCenterVo.DataBean taskStatus = vo.getData();
                // Clearing waits until a good response is in hand, so a failed refresh leaves the
                // previous list visible.
                clearData();
                // Any status other than 1 is passed on as 0. For example, 2 or -1 both reach the
                // row as 0.
                addData(new TaskInfoVo(R.mipmap.ic_task_daily_jifen, SIGN, "每天签到领积分，连续签到奖励更多", "", taskStatus.getSign_status() == 1 ? 1 : 0));
                addData(new TaskInfoVo(R.mipmap.ic_task_user_icon, NEWBIE, "完成新手任务，领取积分奖励", "新人", taskStatus.getNewbie_task_status() == 1 ? 1 : 0));
                addData(new TaskInfoVo(R.mipmap.ic_task_daily_recharge, DAILY, "每天完成任务，积分领不停", "", taskStatus.getDaily_task_status() == 1 ? 1 : 0));
                // The mall has no status in the response and always gets -1.
                addData(new TaskInfoVo(R.mipmap.ic_task_daily_game_login, MALL, "积分兑换好礼", "", -1));
                // Chained here rather than started alongside, so the game rows always follow the
                // four task rows.
                loadTryGames();
            }
        });
    }

    private void loadTryGames() {
        // TaskViewModel's names are labels: loadTasks reads the games to try.
        viewModel.loadTryGames(new DataCallback<TryGameListVo>() {
            @Override
            public void a(TryGameListVo vo) {
                // Games are appended only on a good response. Otherwise the list keeps just the
                // task rows.
                if (vo != null && vo.isStateOK() && vo.getData() != null) {
                    addAllData(vo.getData());
                }
                // Set whatever the result, since load-more is off and this is the last request of
                // the pass.
                setNoMore(true);
            }
        });
    }

    public void onTaskItemClick(TaskInfoVo task) {
        // Rows built in load carry exactly these constants, so each one hits a case. Any other
        // title does nothing.
        switch (task.getTaskTitle()) {
            case SIGN:
                startFragment(new NewTaskCenterFragment());
                break;
            case NEWBIE:
                startFragment(new NewbieTaskListFragment());
                break;
            case DAILY:
                startFragment(new NewTaskDailyFragment());
                break;
            case MALL:
                startFragment(new CommunityIntegralMallFragment());
                break;
            default:
                break;
        }
    }

    /** Opens the game to try. */
    public void onTryGameItemClick(TryGameItemVo.DataBean game, int position) {
        goGameDetail(game.getGameid(), 1);
    }
}
