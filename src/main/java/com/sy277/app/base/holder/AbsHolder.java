/*
 * Wraps a row view for RecyclerView and looks up its child views by id, typed as the caller needs;
 * findViewById simply forwards to findView.
 */
package com.sy277.app.base.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row view holder of the BaseItemHolder family: findView and findViewById look up the row's views. */
public class AbsHolder extends RecyclerView.ViewHolder {

    public AbsHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }

    public <V extends View> V findViewById(int id) {
        return findView(id);
    }
}
