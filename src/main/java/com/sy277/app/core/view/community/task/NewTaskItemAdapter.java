/*
 * Renders one task row for either the daily or the rookie task screen. convert casts each item to
 * TaskItemVo.DataBean, and bindTaskItem fills in the icon, name, points and description, then
 * shows one of three action buttons according to task_status. Click handling depends on which
 * fragment was registered through setDailyFragment or setRookieFragment. Each listener calls every
 * non-null one, so an adapter with both set would call both. Icons come from a fixed map of
 * task_icon codes.
 */
package com.sy277.app.core.view.community.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.newproject.R;

import java.util.List;

/**
 * Raw BaseQuickAdapter: every item must be a TaskItemVo.DataBean, or the cast in convert throws
 * ClassCastException.
 */
public final class NewTaskItemAdapter extends BaseQuickAdapter {
    /**
     * Set by NewTaskRookieFragment; when non-null, the claim and go buttons call its claimTask and
     * openTargetPage.
     */
    private NewTaskRookieFragment rookieFragment;
    /**
     * Set by NewTaskDailyFragment; when non-null, the claim and go buttons call its receiveReward
     * and showTaskDialog.
     */
    private NewTaskDailyFragment dailyFragment;

    public final void setRookieFragment(NewTaskRookieFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.rookieFragment = fragment;
    }

    public final void setDailyFragment(NewTaskDailyFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.dailyFragment = fragment;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        TaskItemVo.DataBean taskInfo = (TaskItemVo.DataBean) item;
        this.bindTaskItem(helper, taskInfo);
    }

    private int getTaskIconRes(String icon) {
        int res;
        // A null icon is switched on as an empty string, because switching on a null String
        // throws. It then falls to the default, which is the same image as "dt_2".
        switch(icon == null?"":icon) {
            case "dt_1":
                res = R.mipmap.ic_task_daily_recharge;
                break;
            case "dt_2":
                res = R.mipmap.ic_task_daily_jifen;
                break;
            case "dt_3":
                res = R.mipmap.ic_task_daily_game_login;
                break;
            case "nt_1":
                res = R.mipmap.ic_task_user_icon;
                break;
            case "nt_2":
                res = R.mipmap.ic_task_user_nick;
                break;
            case "nt_3":
                res = R.mipmap.ic_task_user_real;
                break;
            case "nt_4":
                res = R.mipmap.ic_task_user_know_bt;
                break;
            case "nt_5":
                res = R.mipmap.ic_task_user_know_zk;
                break;
            default:
                res = R.mipmap.ic_task_daily_jifen;
        }

        return res;
    }

    protected void bindTaskItem(final BaseViewHolder helper, final TaskItemVo.DataBean item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        // A null item leaves the recycled row showing whatever it showed before.
        if (item != null) {
            View view = helper.itemView;
            if (view != null) {
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv1);
                if (ivIcon != null) {
                    ivIcon.setImageResource(this.getTaskIconRes(item.getTask_icon()));
                }

                TextView tvTitle = (TextView) view.findViewById(R.id.tv1);
                if (tvTitle != null) {
                    // A null task name is shown as an empty string rather than passed to setText.
                    tvTitle.setText(item.getTask_name() != null ? item.getTask_name() : "");
                }

                TextView tvScore = (TextView) view.findViewById(R.id.tvJifen);
                if (tvScore != null) {
                    // Example: a reward_integral of 20 is shown as "+20积分".
                    tvScore.setText("+" + item.getReward_integral() + "积分");
                }

                TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
                if (tvDescription != null) {
                    tvDescription.setText(item.getDescription());
                }

                // All three buttons are hidden first because rows are recycled; otherwise a button
                // shown for an earlier item would stay visible.
                QMUIRoundButton goButton = (QMUIRoundButton) view.findViewById(R.id.qmuiRB1);
                if (goButton != null) {
                    goButton.setVisibility(View.GONE);
                }

                Button claimButton = (Button) view.findViewById(R.id.btnGet);
                if (claimButton != null) {
                    claimButton.setVisibility(View.GONE);
                }

                QMUIRoundButton doneButton = (QMUIRoundButton) view.findViewById(R.id.qmuiRB3);
                if (doneButton != null) {
                    doneButton.setVisibility(View.GONE);
                }

                // Status -1 or 0 shows the go button, 1 shows the claim button and 10 shows the
                // done button. Any other value leaves all three hidden.
                switch(item.getTask_status()) {
                    case -1:
                    case 0:
                        QMUIRoundButton goButtonToShow = (QMUIRoundButton) view.findViewById(R.id.qmuiRB1);
                        if (goButtonToShow != null) {
                            goButtonToShow.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        Button claimButtonToShow = (Button) view.findViewById(R.id.btnGet);
                        if (claimButtonToShow != null) {
                            claimButtonToShow.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 10:
                        QMUIRoundButton doneButtonToShow = (QMUIRoundButton) view.findViewById(R.id.qmuiRB3);
                        if (doneButtonToShow != null) {
                            doneButtonToShow.setVisibility(View.VISIBLE);
                        }
                }

                // Listeners are rebound on every bind so they capture this item's tid, not that of
                // an item the row held before.
                Button claimButtonToBind = (Button) view.findViewById(R.id.btnGet);
                if (claimButtonToBind != null) {
                    claimButtonToBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // The two fragments are checked independently, with no else, so each
                            // registered fragment receives the click.
                            NewTaskDailyFragment daily = NewTaskItemAdapter.getDailyFragment(NewTaskItemAdapter.this);
                            if(daily != null) {
                                daily.receiveReward(item.getTid());
                            }

                            NewTaskRookieFragment rookie = NewTaskItemAdapter.getRookieFragment(NewTaskItemAdapter.this);
                            if(rookie != null) {
                                rookie.claimTask(item.getTid());
                            }

                        }
                    });
                }

                // Go button: the daily screen opens a tip dialog for the tid, and the rookie
                // screen navigates or claims by tid.
                QMUIRoundButton goButtonToBind = (QMUIRoundButton) view.findViewById(R.id.qmuiRB1);
                if (goButtonToBind != null) {
                    goButtonToBind.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {

                            NewTaskDailyFragment daily = NewTaskItemAdapter.getDailyFragment(NewTaskItemAdapter.this);
                            if(daily != null) {
                                daily.showTaskDialog(item.getTid());
                            }

                            NewTaskRookieFragment rookie = NewTaskItemAdapter.getRookieFragment(NewTaskItemAdapter.this);
                            if(rookie != null) {
                                rookie.openTargetPage(item.getTid());
                            }

                        }
                    });
                }

            }
        }
    }

    /**
     * Static accessors that the anonymous listeners use to read the private fragment fields.
     */
    public static final NewTaskDailyFragment getDailyFragment(NewTaskItemAdapter adapter) {
        return adapter.dailyFragment;
    }

    public static final NewTaskRookieFragment getRookieFragment(NewTaskItemAdapter adapter) {
        return adapter.rookieFragment;
    }

    public NewTaskItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // data must be non-null; it is checked only after super has already received it.
        Intrinsics.checkParameterIsNotNull(data, "data");
    }
}
