/*
 * Binds each agent into item_kefu_person and gives its row a rounded background: main colour for
 * the row at selectedPosition and light grey for the others. The wrapped click listener records
 * the tapped position before it calls the caller's listener. clearSelection resets that position
 * and redraws every row. clearData and addAllData only change datas and leave redrawing to the
 * caller.
 */
package com.sy277.app.core.view.kefu.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.core.data.model.kefu.KefuPersionListVo;
import com.sy277.app.newproject.R;

import java.util.List;

/** The agents grid of the contact centre: name and "satisfied" count; the tapped agent is highlighted. */
public class KefuPersonAdapter extends AbsAdapter<KefuPersionListVo.DataBean> {
    /**
     * NO_POSITION is -1, which matches no row, so nothing is highlighted until the first tap.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public KefuPersonAdapter(Context context, List<KefuPersionListVo.DataBean> datas) {
        super(context, datas);
    }

    /** A tap selects the agent before the listener hears of it. */
    @Override
    public void setOnItemClickListener(OnItemClickListener<KefuPersionListVo.DataBean> listener) {
        super.setOnItemClickListener((view, position, data) -> {
            // A position is stored, not an item, so after the list is replaced the highlight stays
            // on the same index.
            selectedPosition = position;
            if (listener != null) listener.onItemClick(view, position, data);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_kefu_person;
    }

    @Override
    public AbsViewHolder newViewHolder(View view) {
        return new AbsViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, KefuPersionListVo.DataBean item, int position) {
        AbsViewHolder vh = (AbsViewHolder) holder;
        ((TextView) vh.findView(R.id.tv_kefu_name)).setText(item.getName());
        ((TextView) vh.findView(R.id.tv_kefu_good_count)).setText("满意 " + item.getGood_count());
        // Each bind builds a new drawable, so no two rows share a background whose colour another
        // row could change.
        GradientDrawable background = new GradientDrawable();
        // A radius of 6 dp is converted to pixels through density; for example, density 3.0 gives
        // 18 px.
        background.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        boolean selected = position == selectedPosition;
        // 0xFFF5F5F5 is an opaque light grey given as ARGB.
        background.setColor(selected ? ContextCompat.getColor(context, R.color.color_main) : 0xFFF5F5F5);
        vh.itemView.setBackground(background);
        // The view's selected state follows the highlight, so selector resources in the row layout
        // can react to it.
        vh.itemView.setSelected(selected);
    }

    public void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
        // The adapter is redrawn in full so that the highlighted row loses its colour.
        notifyDataSetChanged();
    }

    public void clearData() {
        datas.clear();
    }

    public void addAllData(List<KefuPersionListVo.DataBean> list) {
        datas.addAll(list);
    }
}
