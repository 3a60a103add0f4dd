/*
 * Draws a game-circle row of game types from a GameTypeVo as a FlexboxLayout of cells, each a
 * quarter of the screen wide so that four fit on a line. Each cell's icon comes from a fixed set
 * of local images chosen by the entry's icon key, and any other key gets a placeholder. When the
 * row sits in a staggered grid it spans every column. A tap on a cell starts AuditGameMainFragment
 * for that type through the holder's fragment.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.bdtracker.DisplayUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.audit.data.model.circle.GameTypeVo;
import com.sy277.app.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.audit.view.game.AuditGameMainFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.newproject.R;

import java.util.List;

/**
 * 游戏圈游戏类型 - 四列菜单
 */
public class GameTypeItemHolder extends BaseItemHolder {

    public GameTypeItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_type;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attach is routed to bindHolder, which calls the base attach first and then applies the
        // full-span setting.
        bindHolder((ViewHolder) holder);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object obj) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GameTypeVo vo = (GameTypeVo) obj;

        bindTypeList(viewHolder, vo);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public AbsHolder createHolder(View view) {
        return createViewHolder(view);
    }

    /** 在瀑布流布局中占满整行 */
    public void bindHolder(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The span changes only under a StaggeredGridLayoutManager; with any other layout manager
        // the params stay as they are.
        if(layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;

            if(params instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams sParams = (StaggeredGridLayoutManager.LayoutParams) params;
                sParams.setFullSpan(true);
            }
        }
    }

    protected void bindTypeList(ViewHolder holder, GameTypeVo vo) {
        // If the layout has no flex_box_layout view, nothing is drawn.
        if(null == holder.flexBoxLayout) {
            return;
        }
        // Cells from an earlier bind are removed before the new ones are added, and a null list
        // leaves the row empty.
        holder.flexBoxLayout.removeAllViews();

        List<ReGameCircleVo.GameTypeDataBean> vos = vo.getData();
        if(vos != null) {
            for (ReGameCircleVo.GameTypeDataBean item : vos) {
                holder.flexBoxLayout.addView(createTypeView(item));
            }
        }
    }

    private View createTypeView(ReGameCircleVo.GameTypeDataBean item) {
        // Inflated with no parent, so the flexbox params set below are the ones that take effect.
        View typeView = LayoutInflater.from(context).inflate(R.layout.item_sub_game_circle, null);

        ImageView iconView = typeView.findViewById(R.id.iv_game_icon);
        TextView nameView = typeView.findViewById(R.id.tv_game_name);

        nameView.setText(item.getGame_type_name());

        int resId;
        // The default branch covers every key not listed below; placing it first does not change
        // which case matches.
        switch (item.getIcon()) {
            default:
                resId = R.mipmap.ic_placeholder;
                break;
            case "game_type_1":
                resId = R.mipmap.ic_audit_circle_bt;
                break;
            case "game_type_2":
                resId = R.mipmap.ic_audit_circle_discount;
                break;
            case "game_type_3":
                resId = R.mipmap.ic_audit_circle_h5;
                break;
            case "game_type_4":
                resId = R.mipmap.ic_audit_circle_single;
                break;
        }

        iconView.setImageResource(resId);

        typeView.setOnClickListener(v -> onTypeClick(item, v));

        // 屏幕宽度 / 列数，用于均分子项宽度
        int widthInt = DisplayUtils.getScreenWidth(context) / 4;

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(widthInt, ViewGroup.LayoutParams.WRAP_CONTENT);

        typeView.setLayoutParams(params);

        return typeView;
    }

    private void onTypeClick(ReGameCircleVo.GameTypeDataBean item, View view) {
        // The local variable shadows the holder's fragment field, so this.fragment is the one that
        // calls start. With no fragment, the tap does nothing.
        if(fragment != null) {
            AuditGameMainFragment fragment = AuditGameMainFragment.newInstance(item.getGame_type());
            this.fragment.start(fragment);
        }
    }

    public class ViewHolder extends AbsHolder {

        private FlexboxLayout flexBoxLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.flexBoxLayout = findView(R.id.flex_box_layout);
        }

    }

}
