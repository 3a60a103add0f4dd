/*
 * Binds the EmptyDataVo placeholder row. It sets the picture when one is given, sizes the root
 * either to its content (layout 2) or to a fixed 360dp, and applies the item's top padding. Every
 * bind sets all of these again, because RecyclerView reuses row views that may still carry another
 * item's settings.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.newproject.R;

/**
 * The row of an empty list: the EmptyDataVo's picture and "暂无数据". Layout 2 sits at the top of
 * its list (below paddingTop) instead of filling the page.
 */
public class EmptyItemHolder extends BaseItemHolder<EmptyDataVo, AbsHolder> {

    public EmptyItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_empty_data;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        EmptyDataVo vo = (EmptyDataVo) item;
        AbsHolder h = (AbsHolder) holder;
        ImageView image = h.findView(R.id.iv_empty_data);
        // A picture id of 0 leaves the layout's own image in place.
        if (vo.getPicRes() != 0) image.setImageResource(vo.getPicRes());
        LinearLayout root = h.findView(R.id.ll_empty_data);
        // Any layout value other than 2 gets 360dp turned into pixels; at a density of 3.0 that is
        // 1080 px.
        int height = vo.getLayout() == 2 ? RecyclerView.LayoutParams.WRAP_CONTENT
                : (int) (360 * context.getResources().getDisplayMetrics().density);
        // Width is always MATCH_PARENT, so the row spans the list whichever height was chosen.
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
        root.setPadding(root.getPaddingLeft(), vo.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom());
        // Shown on every bind, whatever visibility the layout gives the root.
        root.setVisibility(View.VISIBLE);
    }
}
