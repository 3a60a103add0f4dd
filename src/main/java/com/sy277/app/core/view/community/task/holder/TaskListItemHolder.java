/*
 * Binds one TaskItemVo.DataBean row of the newbie task list. bindItem hides the divider on the row
 * at mItemCount - 1. It resolves the icon from a drawable name held in the data and shows a
 * "(finished/total)" progress with the finished count in red. It also sets a rounded reward
 * background with "+points" and a status badge chosen by task status. Most of the binding runs
 * inside one try block. The click listener is set outside that block, on the status area, and
 * forwards to the host fragment only when it is a NewbieTaskListFragment.
 */
package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ResourceIds;
import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.view.community.task.NewbieTaskListFragment;
import com.sy277.app.newproject.R;

/*
 * 新人任务-任务列表item
 * */
public class TaskListItemHolder extends BaseItemHolder {

    /**
     * Scale factor from DisplayUtils.getDensity, read once in the constructor and used as a multiplier for the radii
     * and stroke below.
     */
    private float density;

    public TaskListItemHolder(Context context) {
        super(context);
        density = DisplayUtils.getDensity(mContext);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindItem((ViewHolder)holder, (TaskItemVo.DataBean)data);
    }

    @Override
    public AbsHolder createHolder(View itemView) {
        return createViewHolder(itemView);
    }

    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    protected void bindItem(ViewHolder holder, TaskItemVo.DataBean data) {
        // The divider must be set in both branches, because a recycled view that was once the row
        // at mItemCount - 1 would otherwise stay without one.
        if (mPosition == mItemCount - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        try {
            // The icon is looked up by resource name under "drawable". A result of 0 means no
            // match, and the ImageView then keeps the image it already had.
            int resId = ResourceIds.get(mContext, "drawable", data.getTask_icon());
            if (resId != 0) {
                holder.icon.setImageResource(resId);
            }
            holder.title.setText(data.getTask_name());
            holder.subTitle.setText(data.getDescription());

            // With 2 finished out of 5 the text is "(2/5)". The span runs from index 1 to
            // completedTimes.length() + 1 = 2, which colours only the "2".
            String completedTimes = String.valueOf(data.getFinished_count());
            String totalTimes = String.valueOf(data.getTask_count());
            SpannableString spannableString=new SpannableString("(" + completedTimes + "/" + totalTimes + ")");
            //设置已完成指定数量的颜色
            ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(Color.parseColor("#FF0005"));
            // Because the end offset follows the length of the finished count, a two-digit count
            // such as 12 in "(12/20)" is coloured at indices 1 to 3.
            spannableString.setSpan(foregroundColorSpan,1,completedTimes.length()+1 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.progress.setMovementMethod(LinkMovementMethod.getInstance());
            holder.progress.setText(spannableString);

            // The reward background uses the same radius as the status badge, 24 at density 2.0.
            GradientDrawable integralLayoutDrawable = new GradientDrawable();
            integralLayoutDrawable.setCornerRadius(density * 12);
            integralLayoutDrawable.setColor(ContextCompat.getColor(mContext, R.color.color_fff4e8));
            holder.integralLayout.setBackground(integralLayoutDrawable);


            // A reward of 20 is shown as "+20". The value is concatenated as it comes, so its sign
            // is not checked.
            holder.integralCount.setText("+"+data.getReward_integral());
            GradientDrawable typeDrawable = new GradientDrawable();
            typeDrawable.setCornerRadius(density * 12);
            // Status 0 gives an outlined white badge with "进行中" and no icon. Status 1 gives a
            // filled main-colour badge with white "领取" and a left icon. Status 10 gives a
            // transparent badge with only a left icon and no text. Any other value leaves the
            // drawable with just its radius and keeps the text and icon from the previous bind.
            int mainColor = ContextCompat.getColor(mContext, R.color.color_main);
            //根据任务状态设置按钮
            if (data.getTask_status() == 0) {
                //进行中
                typeDrawable.setColor(ContextCompat.getColor(mContext, com.sy277.app.core.R.color.white));
                typeDrawable.setStroke((int) (1 * density), mainColor);
                holder.status.setTextColor(mainColor);
                holder.status.setText("进行中");
                // The compound drawables are cleared because a recycled view may still carry the
                // icon set by status 1 or 10.
                holder.status.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            } else if(data.getTask_status()==1){
                //领取
                typeDrawable.setColor(mainColor);
                // A zero-width stroke, so the badge shows only its fill.
                typeDrawable.setStroke((int) (0 * density), mainColor);
                holder.status.setTextColor(ContextCompat.getColor(mContext, com.sy277.app.core.R.color.white));
                holder.status.setText("领取");
                holder.status.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_task_complete),null,null,null);
            } else if(data.getTask_status()==10){
                //全部完成
                typeDrawable.setColor(ContextCompat.getColor(mContext, com.sy277.app.core.R.color.transparent));
                // The text is emptied so that only the compound icon is visible.
                holder.status.setText("");
                holder.status.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_task_complete_all),null,null,null);
            }
            // The badge drawable is assigned after the status branches, so each branch only has to
            // configure it.
            holder.statusLayout.setBackground(typeDrawable);


        } catch (Exception e) {
            // An exception anywhere above is printed and binding stops there, which can leave
            // later fields showing data from a recycled row.
            e.printStackTrace();
        }

        // The listener is attached outside the try block, so the status area stays clickable even
        // when binding above failed. Each bind replaces it with one that captures the current
        // data.
        holder.statusLayout.setOnClickListener(view->onItemClick(data,view));

    }

    /**
     * A tap is forwarded only when the host fragment is a NewbieTaskListFragment. Otherwise, or
     * with no fragment, it is ignored.
     */
    private void onItemClick(TaskItemVo.DataBean data, View v) {
        if (mFragment != null && mFragment instanceof NewbieTaskListFragment) {
            ((NewbieTaskListFragment) mFragment).onTaskStatusClick(data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_task_info;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;
        private ImageView icon;
        private TextView title;
        private TextView progress;
        private TextView timeLimit;
        private TextView subTitle;
        private FrameLayout statusLayout;
        private TextView status;
        private TextView countDown;
        private FrameLayout integralLayout;
        private TextView integral;
        private TextView integralCount;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout=(LinearLayout) findView(R.id.ll_rootview);
            icon=(ImageView) findView(R.id.iv_task_icon);
            title=(TextView) findView(R.id.tv_task_title);
            progress=(TextView) findView(R.id.tv_task_progress);
            timeLimit=(TextView) findView(R.id.tv_task_time_limit);
            subTitle=(TextView) findView(R.id.tv_task_sub_title);
            statusLayout=(FrameLayout) findView(R.id.fl_task_status);
            status=(TextView) findView(R.id.tv_task_status);
            countDown=(TextView) findView(R.id.tv_task_limit_time_count_down);
            integralLayout=(FrameLayout) findView(R.id.fl_task_integral);
            integral=(TextView) findView(R.id.tv_task_integral);
            integralCount=(TextView) findView(R.id.tv_task_integral_count);
            divider=findView(R.id.view_line);

        }
    }
}
