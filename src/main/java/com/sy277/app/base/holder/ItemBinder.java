/*
 * Declares the per-view-type contract the adapter drives. setExtras, setPosition and setItemCount
 * store state on the shared instance, while createViewHolder and bindViewHolder do the work.
 * Because one instance serves all rows, mPosition and mItemCount describe only the latest bind and
 * are meaningful only inside bindViewHolder.
 */
package com.sy277.app.base.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * The root of the item binders BaseRecyclerAdapter registers per item class: one instance serves
 * every row of its view type. The adapter hands it the extras before creating a row, and the row
 * position and item count just before each bind.
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> {
    protected HashMap<Integer, Object> extras = new HashMap<>();
    /** Position of the row being bound and the adapter's item count at that bind. */
    protected int mPosition;
    protected int mItemCount;

    public void setExtras(HashMap<Integer, Object> extras) {
        // A null map becomes an empty one, so extras is never null for subclasses that read it.
        this.extras = extras != null ? extras : new HashMap<>();
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setItemCount(int itemCount) {
        this.mItemCount = itemCount;
    }

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(VH holder, T item, List<Object> payloads);

    /** The stable id of an item; the adapter does not ask for stable ids, so -1 (NO_ID) by default. */
    public long getItemId(T item) {
        return RecyclerView.NO_ID;
    }

    public void onViewRecycled(VH holder) {
    }

    public boolean onFailedToRecycleView(VH holder) {
        // Returning false keeps RecyclerView's default: a holder that still has transient state is
        // not recycled.
        return false;
    }

    public void onViewAttachedToWindow(VH holder) {
    }

    public void onViewDetachedFromWindow(VH holder) {
    }
}
