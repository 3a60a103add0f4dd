/*
 * Binds one TryGameItemVo.DataBean row in the task centre. bindGameItem loads the game icon, shows
 * the game name in 《》 after "试玩", and builds a reward line whose points figure is coloured. A tap
 * on the row calls onGameClick with the data and the row's adapter position.
 */
package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.community.task.TaskCenterFragment;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

//任务中心-试玩游戏item
public class TaskTryGameItemHolder extends BaseItemHolder {
    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // Both casts are unchecked, so a mismatched holder or data type throws ClassCastException.
        bindGameItem((ViewHolder)holder,(TryGameItemVo.DataBean)data);
    }

    @Override
    public AbsHolder createHolder(View itemView) {
        return createViewHolder(itemView);
    }

    public TaskTryGameItemHolder(Context context) {
        super(context);
    }

    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    protected void bindGameItem(ViewHolder holder, TryGameItemVo.DataBean data) {
        // The icon URL comes straight from the data, and loading is handed to GlideImageLoader
        // with this holder's context.
        GlideImageLoader.loadImage(mContext,data.getGameicon(),holder.icon);
        holder.name.setText("试玩"+"《"+data.getGamename()+"》");

        // For a total of 500 the text is "最高奖励500积分/每人". The span runs from 2 to 3 + 4 + 2 = 9,
        // which colours "奖励500积分": two characters before the number and the two after it.
        String totalGold = String.valueOf(data.getTotal());
        String reward="最高奖励"+data.getTotal()+"积分/每人";
        SpannableString spannableString=new SpannableString(reward);
        //设置奖励积分的颜色
        ForegroundColorSpan foregroundColorSpan=new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_ff4949));
        spannableString.setSpan(foregroundColorSpan,2,totalGold.length()+4+2 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        holder.reward.setText(spannableString);


        // The position is read when the tap happens, not at bind time. RecyclerView returns
        // NO_POSITION (-1) from getAdapterPosition while the item is being removed or the layout
        // is pending, and that value is passed on unchanged.
        holder.rootLayout.setOnClickListener(v->onGameClick(data,holder.getAdapterPosition(),v));
    }

    /**
     * position is the tapped row's adapter position at click time. The call goes through only
     * when hosted by TaskCenterFragment.
     */
    private void onGameClick(TryGameItemVo.DataBean data, int position, View v) {
        if (mFragment != null && mFragment instanceof TaskCenterFragment) {
            ((TaskCenterFragment) mFragment).onTryGameItemClick(data, position);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_task_try_game;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;
        private ImageView icon;
        private TextView name;
        private TextView reward;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout=(LinearLayout) findView(R.id.ll_item_view);
            icon=(ImageView) findView(R.id.iv_try_game_icon);
            name=(TextView) findView(R.id.tv_try_game_name);
            reward=(TextView) findView(R.id.tv_try_game_reward);

        }
    }
}
