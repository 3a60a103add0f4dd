/*
 * Binds one TaskInfoVo row of the task centre list. The base class gets a ViewHolder from
 * createHolder, which finds the item_task_center views once. bindViewHolder then casts the row
 * data and hands it to bindTaskInfo. That method fills the icon, title and description, an
 * optional red outlined tag, and a rounded status badge whose fill, text colour and label come
 * from the task status. Every size is scaled by the density read in the constructor. A tap on the
 * row is passed to the host fragment only when that fragment is a TaskCenterFragment.
 */
package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.task.TaskInfoVo;
import com.sy277.app.core.view.community.task.TaskCenterFragment;
import com.sy277.app.newproject.R;

/*
 * 积分任务item
 * */
public class TaskItemHolder extends BaseItemHolder {
    /**
     * Scale factor from DisplayUtils.getDensity, read once in the constructor. Every size below is a multiple of it,
     * truncated to int where an int is needed.
     */
    private float density;

    /**
     * Both casts are unchecked, so a holder that is not this class's ViewHolder, or data that is
     * not a TaskInfoVo, throws ClassCastException here.
     */
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindTaskInfo((ViewHolder)holder,(TaskInfoVo)data);
    }

    @Override
    public AbsHolder createHolder(View itemView) {
        return createViewHolder(itemView);
    }

    public TaskItemHolder(Context context) {
        super(context);
        density = DisplayUtils.getDensity(context);
    }

    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    protected void bindTaskInfo(ViewHolder holder, TaskInfoVo data) {
        //设置任务标示
        try {
            // Any exception from the icon lookup or from setImageResource is printed and
            // swallowed, so the text fields below are still bound.
            holder.icon.setImageResource(data.getIconRes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置任务名称
        holder.name.setText(data.getTaskTitle());

        //设置任务描述
        holder.description.setText(data.getTaskDescription());

        // The tag is hidden first because views are recycled: without this, a row whose task has a
        // null or empty tag would keep the tag from the task shown there before.
        holder.tag.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getTaskTag())) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(data.getTaskTag());

            holder.tag.setTextColor(Color.parseColor("#E51C23"));
            GradientDrawable drawable = new GradientDrawable();
            // At density 2.0 this gives a radius of 6, a 2 px stroke and 8/2 px padding. At 1.5
            // the int casts truncate the stroke and vertical padding to 1 and the horizontal
            // padding to 6.
            drawable.setCornerRadius(3 * density);
            drawable.setStroke((int) (1 * density), Color.parseColor("#E51C23"));
            holder.tag.setBackground(drawable);
            int paddingHorizontal = (int) (4 * density);
            int paddingVertical = (int) (1 * density);
            // The plain setTextSize overload takes scaled pixels, so 11 follows the user's font
            // size setting.
            holder.tag.setTextSize(11);
            holder.tag.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }

        // A fresh drawable is built on each bind, so recycled rows never share or keep badge
        // state. At density 2.0 the radius is 96.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(48 * density);
        // Status 0 gives a white fill with an orange stroke and "未完成". Status 1 gives a grey fill
        // with white "已完成". Status -1 gives a left-to-right gradient from the first colour to the
        // second with white "参与". Any other value gets only the radius, with no fill, and keeps
        // whatever text and colour the recycled view last had.
        switch (data.getTaskStatus()) {
            case 0:
                //未完成
                drawable.setColor(ContextCompat.getColor(mContext, com.sy277.app.core.R.color.white));
                drawable.setStroke((int) (1 * density), ContextCompat.getColor(mContext, R.color.color_ffb464));
                holder.status.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
                holder.status.setText("未完成");
                break;
            case 1:
                //已完成
                drawable.setColor(ContextCompat.getColor(mContext, R.color.color_cccccc));
                holder.status.setTextColor(ContextCompat.getColor(mContext, com.sy277.app.core.R.color.white));
                holder.status.setText("已完成");
                break;
            case -1:
                //设置任务状态按钮
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                drawable.setColors(new int[]{
                        ContextCompat.getColor(mContext, R.color.color_ff9900),
                        ContextCompat.getColor(mContext, R.color.color_ff4e00)
                });
                holder.status.setTextColor(ContextCompat.getColor(mContext, com.sy277.app.core.R.color.white));
                holder.status.setText("参与");
                break;


        }
        holder.status.setBackground(drawable);

        // The listener is replaced on every bind, so the lambda always captures the TaskInfoVo now
        // shown in this row.
        holder.itemLayout.setOnClickListener(v -> onTaskClick(data, v));
    }

    private void onTaskClick(TaskInfoVo data, View v) {
        // Hosted anywhere other than a TaskCenterFragment, or with no fragment, the tap does
        // nothing.
        if (mFragment != null && mFragment instanceof TaskCenterFragment) {
            ((TaskCenterFragment) mFragment).onTaskItemClick(data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_task_center;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout itemLayout;
        private ImageView icon;
        private TextView name;
        private TextView tag;
        private TextView description;
        private TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) findView(R.id.ll_item_view);
            icon = (ImageView) findView(R.id.iv_task_icon);
            name = (TextView) findView(R.id.tv_task_name);
            tag = (TextView) findView(R.id.tv_item_tag);
            description = (TextView) findView(R.id.tv_task_description);
            status = (TextView) findView(R.id.tv_task_status);

        }
    }
}
