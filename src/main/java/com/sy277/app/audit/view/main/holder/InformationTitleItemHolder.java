/*
 * Supplies the list row for InformationTitleVo items. getLayoutId names the item_information_title
 * layout, onCreateViewHolder wraps the root view in the inner ViewHolder, and onBindViewHolder
 * casts both arguments before handing them to bindTitle, whose body is empty, so binding adds
 * nothing to the inflated layout.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.information.InformationTitleVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.newproject.R;

public class InformationTitleItemHolder extends AuditGameBaseHolder {

    public InformationTitleItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        // Both casts assume the adapter pairs this holder only with InformationTitleVo data and
        // rows from createViewHolder; any other type throws ClassCastException here.
        bindTitle((ViewHolder) holder, (InformationTitleVo) data);
    }

    @Override
    public AbsHolder onCreateViewHolder(View rootView) {
        return createViewHolder(rootView);
    }

    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_information_title;
    }

    protected void bindTitle(ViewHolder holder, InformationTitleVo entity) {
    }

    /**
     * Holds no view references, so nothing is looked up after inflation.
     */
    public class ViewHolder extends AbsHolder {

        public ViewHolder(View rootView) {
            super(rootView);

        }

    }
}
