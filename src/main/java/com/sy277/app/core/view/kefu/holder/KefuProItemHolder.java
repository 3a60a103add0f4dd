/*
 * Binds one question-and-answer row of the customer-service item list. bindViewHolder casts the
 * item to ItemsBean, and bindItem writes its title and content into the row. The ViewHolder looks
 * up three views and gives the tag view a rounded background in the main color when the holder is
 * created.
 */
package com.sy277.app.core.view.kefu.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.newproject.R;

public class KefuProItemHolder extends BaseItemHolder {
    public KefuProItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The cast expects this holder to receive only ItemsBean items. Any other type throws
        // ClassCastException.
        this.bindItem(((ViewHolder) holder), (KefuInfoVo.ItemsBean) item);
    }

    protected void bindItem(ViewHolder vh, KefuInfoVo.ItemsBean itemsBean) {
        // Title and content are written as returned, so a null value clears the text left in a
        // reused row.
        vh.titleView.setText(itemsBean.getTitle1());
        vh.contentView.setText(itemsBean.getContent());
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public AbsHolder createHolder(View itemView) {
        return createViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_kefu_pro_list;
    }

    public class ViewHolder extends AbsHolder {
        private View tagView;
        private TextView titleView;
        private TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.view_tag);
            titleView = itemView.findViewById(com.game277.store.R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            // The tag background is built once per holder in the constructor, not in bindItem,
            // because it does not depend on the item. It is a rounded shape filled with
            // color_main, and the corner radius is five times DisplayUtils.getDensity(context).
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(DisplayUtils.getDensity(context) * 5);
            shape.setColor(ContextCompat.getColor(context, R.color.color_main));
            tagView.setBackground(shape);
        }
    }
}
