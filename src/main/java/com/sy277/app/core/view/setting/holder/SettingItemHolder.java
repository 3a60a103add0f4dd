/*
 * Binds one SettingItemVo to the item_setting row of a recycler list: bindViewHolder casts the
 * generic holder and item, then fills the title and sub-text views.
 */
package com.sy277.app.core.view.setting.holder;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.setting.SettingItemVo;
import com.sy277.app.newproject.R;

/** A settings row: its title on the left, its sub-text (e.g. the cache size) on the right. */
public class SettingItemHolder extends BaseItemHolder<SettingItemVo, AbsHolder> {

    public SettingItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_setting;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Both casts take the item as a SettingItemVo and the holder as an AbsHolder; any other
        // type throws ClassCastException here.
        SettingItemVo vo = (SettingItemVo) item;
        AbsHolder h = (AbsHolder) holder;
        ((TextView) h.findView(R.id.tv_setting_title)).setText(vo.getTitle());
        ((TextView) h.findView(R.id.tv_setting_sub)).setText(vo.getSubTxt());
    }
}
