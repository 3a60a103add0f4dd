/*
 * Binds one row type of a RecyclerView. It inflates the row from a layout, copies the adapter
 * extras onto the row view as tags, and funnels many hook names into one path for creating and one
 * for binding. setExtras has to run before createViewHolder, because both the host page fields and
 * the tags come from the extras; ItemBinder's contract has the adapter call them in that order.
 */
package com.sy277.app.base.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item binder over a row layout (getLayoutId) and an AbsHolder.
 *
 * Subclasses name the same hooks in several ways; each is settled here once, so every override is
 * reached (a subclass overrides one name of each hook):
 * - create: createViewHolder(LayoutInflater, ViewGroup) inflates getLayoutId(), tags the row view
 *   with the adapter extras, calls onViewCreated(view), then createViewHolder(View), which
 *   defaults to onCreateViewHolder(View), which defaults to createHolder(View), which defaults to a
 *   plain AbsHolder.
 * - bind: bindViewHolder(holder, item, payloads) calls onBindViewHolder(holder) (no item; nothing
 *   by default), then onBindViewHolder(holder, item), which defaults in turn to onBindData,
 *   onBindItem, bindItem, onBindHolder and bindViewHolder(holder, item) (nothing). The bind hooks
 *   take RecyclerView.ViewHolder so that raw subclasses override them.
 * - fields: context and mContext are the Context given to the constructor; fragment, mFragment,
 *   listener and clickListener are the page put in the extras under R.id.tag_fragment (null when
 *   it is not a BaseFragment).
 */
public abstract class BaseItemHolder<T, VH extends AbsHolder> extends AbsItemHolder<T, VH> {
    protected BaseFragment<?> fragment;
    protected BaseFragment<?> mFragment;
    /** The page, for goGameDetail(gameid, gameType). */
    protected BaseFragment<?> listener;
    protected BaseFragment<?> clickListener;

    public BaseItemHolder(Context context) {
        super(context);
    }

    /** The row layout. */
    public abstract int getLayoutId();

    @Override
    public void setExtras(HashMap<Integer, Object> extras) {
        super.setExtras(extras);
        // Reads this.extras rather than the argument, because super.setExtras has already replaced
        // a null map with an empty one, so get simply returns null.
        Object page = this.extras.get(R.id.tag_fragment);
        // Anything other than a BaseFragment under the key, including no entry at all, leaves all
        // four page fields null; each call overwrites them.
        BaseFragment<?> host = page instanceof BaseFragment ? (BaseFragment<?>) page : null;
        fragment = host;
        mFragment = host;
        listener = host;
        clickListener = host;
    }

    @Override
    public VH createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = inflater.inflate(getLayoutId(), parent, false);
        for (Map.Entry<Integer, Object> extra : extras.entrySet()) {
            // View tags need an application resource id as key.
            if (extra.getKey() != null && (extra.getKey() >>> 24) >= 2) {
                view.setTag(extra.getKey(), extra.getValue());
            }
        }
        onViewCreated(view);
        // Goes through the overridable createViewHolder(View), so an override of any link in the
        // chain is reached.
        return createViewHolder(view);
    }

    /** Called with each new row view, before its holder is created. */
    protected void onViewCreated(View view) {
    }

    @SuppressWarnings("unchecked")
    public VH createViewHolder(View view) {
        // VH erases to AbsHolder, so this cast checks nothing more; a holder of the wrong subclass
        // fails only where code uses it as the concrete VH.
        return (VH) onCreateViewHolder(view);
    }

    public AbsHolder onCreateViewHolder(View view) {
        return createHolder(view);
    }

    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    public void bindViewHolder(VH holder, T item, List<Object> payloads) {
        // The item-less hook runs first on every bind, so shared row setup comes before item
        // binding. payloads are not passed on, so a partial update rebinds the whole item.
        onBindViewHolder(holder);
        onBindViewHolder(holder, item);
    }

    /** Called on every bind before the item is bound. */
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
    }

    /**
     * Each link only forwards to the next, widening T to Object, so a subclass that overrides any
     * one name receives the item; if a subclass overrides two names, the outer one cuts off the
     * inner one unless it calls super.
     */
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, T item) {
        onBindData(holder, item);
    }

    protected void onBindData(RecyclerView.ViewHolder holder, Object item) {
        onBindItem(holder, item);
    }

    protected void onBindItem(RecyclerView.ViewHolder holder, Object item) {
        bindItem(holder, item);
    }

    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        onBindHolder(holder, item);
    }

    protected void onBindHolder(RecyclerView.ViewHolder holder, Object item) {
        bindViewHolder(holder, item);
    }

    /**
     * End of the chain: a subclass that overrides no bind hook leaves the row as inflated.
     */
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
    }
}
