/*
 * Multi-type RecyclerView adapter. A Builder registers item classes with ItemBinder instances in a
 * HolderTypePool, and the adapter sends each lifecycle callback to a binder chosen by view type.
 * An item's view type comes from its runtime class through resolveViewType. onCreateViewHolder,
 * onBindViewHolder, getItemId and the recycle and attach callbacks then get their binder for that
 * type from the same pool. Extras put on the adapter go to a binder each time it creates a holder,
 * and the click and long-click listeners receive the position and item captured at bind time.
 */
package com.sy277.app.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.Preconditions;
import com.bytedance.bdtracker.HolderTypePool;
import com.sy277.app.base.holder.ItemBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Key/value map handed to the binder in onCreateViewHolder; putExtra skips null values, so a
     * missing key was either never set or was set with null.
     */
    public HashMap<Integer, Object> extras;
    private List<T> items;
    private LayoutInflater inflater;
    private HolderTypePool holderTypes;
    /**
     * The recycle, attach and detach callbacks forward only view types below this value; a holder
     * whose type is 10000 or more is ignored there, and onFailedToRecycleView returns false for
     * it.
     */
    private final int typeBase = 10000;
    private ItemClickListener itemClickListener; //每个Item的点击监听
    private ItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(Builder builder) {
        this.extras = new HashMap<>();
        Preconditions.checkNotNull(builder);
        this.items = new ArrayList<>();
        // The adapter holds the builder's own pool reference, so classes registered on the builder
        // after build() also reach this adapter.
        this.holderTypes = builder.typeRegistry;
    }

    public List<?> getItems() {
        return items;
    }

    public void clearItems() {
        items.clear();
    }

    public List<T> getData() {
        return items;
    }

    public void setItems(List<T> items) {
        Preconditions.checkNotNull(items);
        // Replaces the list reference without any notify call, so the caller must refresh the
        // RecyclerView afterwards; later addItem calls change the list passed in here.
        this.items = items;
    }

    public void addItem(T item) {
        Preconditions.checkNotNull(item);
        items.add(item);
        // The new item sits at the last index, e.g. a size of 4 after adding gives position 3.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(List<T> items) {
        Preconditions.checkNotNull(items);
        this.items.addAll(items);
        // The start index is the size before appending: with 3 items and 2 added, the size becomes
        // 5 and the inserted range is start 3, count 2.
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    /**
     * 获得RecycleView中的Item条目点击监听
     */
    public interface ItemClickListener<T> {
        void onItemClick(View view, int position, T t);
    }

    public interface ItemLongClickListener<T> {
        void onItemLongClick(View view, int position, T t);
    }

    public BaseRecyclerAdapter putExtra(int key, Object data) {
        if (data != null)
            extras.put(key, data);
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The inflater is built once from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ItemBinder<?, ?> holder = holderTypes.a(type);
        // Extras are set just before the binder creates its holder, so the binder sees the
        // adapter's extras as they are at that moment.
        holder.setExtras(extras);
        return holder.createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //noinspection unchecked
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ItemBinder vh = holderTypes.a(holder.getItemViewType());
        vh.setPosition(position);
        vh.setItemCount(getItemCount());
        //noinspection unchecked
        vh.bindViewHolder(holder, items.get(position), payloads);
        holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
        holder.itemView.setOnLongClickListener(v -> dispatchItemLongClick(position, v));
    }

    /**
     * 调度Item点击事件
     */
    private void dispatchItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, position, items.get(position));
        }
    }

    /**
     * 调度Item长按点击事件
     */
    private boolean dispatchItemLongClick(int position, View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(v, position, items.get(position));
        }
        // Returns true even when no listener is set, which consumes the long press so no click
        // follows it.
        return true;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // The item's view type picks the binder, and that binder derives the id from the item
        // itself.
        int type = getItemViewType(position);
        ItemBinder<T, ?> holder = holderTypes.a(type);
        return holder.getItemId(items.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A holder of type 3 is forwarded to its binder; one of type 10000 is skipped.
        if (holder.getItemViewType() < typeBase)
            getHolderFor(holder).onViewRecycled(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < typeBase) {
            return getHolderFor(holder).onFailedToRecycleView(holder);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < typeBase) {
            getHolderFor(holder).onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() < typeBase) {
            getHolderFor(holder).onViewDetachedFromWindow(holder);
        }
    }

    /**
     * 根据ViewType进行路由
     */
    private ItemBinder getHolderFor(RecyclerView.ViewHolder holder) {
        return holderTypes.a(holder.getItemViewType());
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the item's runtime class, so items of the same class map
        // to the same lookup.
        return resolveViewType(items.get(position));
    }

    public static class Builder<T> {

        private HolderTypePool typeRegistry;

        public Builder() {
            this.typeRegistry = new HolderTypePool();
        }

        public Builder register(Class<? extends T> classType, ItemBinder holder) {
            Preconditions.checkNotNull(classType);
            Preconditions.checkNotNull(holder);
            // Registration goes into the pool that build() later hands to the adapter.
            typeRegistry.a(classType, holder);
            return this;
        }

        public BaseRecyclerAdapter build() {
            // Each call creates a new adapter that shares this builder's pool.
            return new BaseRecyclerAdapter(this);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public int resolveViewType(Object item) {
        // Uses the item's exact runtime class; a null item throws NullPointerException here.
        return holderTypes.a(item.getClass());
    }

}
