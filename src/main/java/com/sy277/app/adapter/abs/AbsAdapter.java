/*
 * Subclasses supply getLayoutId, newViewHolder and bindItem. The base class inflates the layout,
 * creates the holder, and on each bind fetches the item and wires the row's click. The list is
 * held by reference, so changes made to it show after the caller notifies the adapter.
 */
package com.sy277.app.adapter.abs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over one list and one item layout: subclasses give the layout, make the
 * view holder and bind an item; a click on an item goes to the listener with its position and item.
 */
public abstract class AbsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> datas;
    private OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T data);
    }

    public AbsAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, T item, int position);

    public abstract AbsViewHolder newViewHolder(View view);

    public abstract int getLayoutId();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching it, so RecyclerView adds the
        // row and the parent's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return newViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        T item = datas.get(position);
        bindItem(holder, item, position);
        // The listener is read at click time, so one set after binding still fires. The position
        // and item passed are the ones captured at this bind.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, position, item);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is ever requested.
        return datas == null ? 0 : datas.size();
    }

    public static class AbsViewHolder extends RecyclerView.ViewHolder {
        public AbsViewHolder(View itemView) {
            super(itemView);
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
