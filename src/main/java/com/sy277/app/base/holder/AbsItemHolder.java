/*
 * Base for item binders that need a Context: the constructor stores it in both context and
 * mContext, and getContext returns it, so subclasses may use either field.
 */
package com.sy277.app.base.holder;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** An item binder that keeps the Context it was made with (context and mContext are the same). */
public abstract class AbsItemHolder<T, VH extends RecyclerView.ViewHolder> extends ItemBinder<T, VH> {
    protected Context context;
    protected Context mContext;

    public AbsItemHolder(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public Context getContext() {
        return context;
    }
}
