/*
 * Two parallel lists keep each class and its holder at the same index, and that index is the view
 * type. Re-registering replaces the holder in place, so view types handed out earlier stay valid.
 * Lookup by class tries an exact match first, then a scan for a supertype.
 */
package com.bytedance.bdtracker;

import com.sy277.app.base.holder.ItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder type pool of BaseRecyclerAdapter: each registered item class gets one holder, and its
 * view type is its registration index. Registering a class again replaces its holder.
 */
public class HolderTypePool {
    /**
     * classes and holders must always grow together, so an entry's index means the same in both.
     */
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemBinder<?, ?>> holders = new ArrayList<>();

    /** Registers holder for items of exactly class type. */
    public void a(Class<?> type, ItemBinder<?, ?> holder) {
        int index = classes.indexOf(type);
        if (index >= 0) {
            holders.set(index, holder);
            return;
        }
        classes.add(type);
        holders.add(holder);
    }

    /** The view type of an item class: its own registration, else that of the nearest registered supertype. */
    public int a(Class<?> type) {
        int index = classes.indexOf(type);
        if (index >= 0) {
            return index;
        }
        // The scan goes in registration order and takes the first class that type can be assigned
        // to: with Object at 0 and Foo at 1, a Bar extending Foo gets view type 0.
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(type)) {
                return i;
            }
        }
        // A class with neither its own nor a supertype's registration fails here; no default
        // holder exists.
        throw new IllegalArgumentException("No holder registered for " + type.getName());
    }

    /** The holder of a view type. */
    @SuppressWarnings("unchecked")
    public <T, VH extends androidx.recyclerview.widget.RecyclerView.ViewHolder> ItemBinder<T, VH> a(int viewType) {
        // Only the index is checked; the cast to ItemBinder<T, VH> is unchecked.
        if (viewType < 0 || viewType >= holders.size()) {
            throw new IllegalArgumentException("No holder for view type " + viewType);
        }
        return (ItemBinder<T, VH>) holders.get(viewType);
    }
}
