/*
 * Renders a tappable row for LoadMoreVo items. bindLoadMore attaches a click listener to the root
 * LinearLayout, and a tap pushes a new AuditInformationListFragment through the inherited fragment
 * field.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.recommended.LoadMoreVo;
import com.sy277.app.audit.view.information.AuditInformationListFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.newproject.R;

public class LoadMoreItemHolder extends BaseItemHolder {

    public LoadMoreItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindLoadMore((ViewHolder) holder, (LoadMoreVo) data);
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
        return R.layout.item_load_more;
    }

    protected void bindLoadMore(ViewHolder holder, LoadMoreVo entity) {
        // The entity is not read; the listener is reset on every bind, so a recycled row keeps
        // exactly one listener.
        holder.rootLayout.setOnClickListener(v -> onMoreClick(v));
    }

    private void onMoreClick(View v) {
        // With no host fragment set, the tap is silently ignored.
        if (fragment != null) {
            // Each tap starts a fresh list instance, so repeated taps can stack several copies.
            fragment.start(new AuditInformationListFragment());
        }
    }

    public class ViewHolder extends AbsHolder {

        private LinearLayout rootLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            // Looked up once per view holder, so binds reuse the reference instead of searching
            // the tree.
            rootLayout = findView(R.id.ll_rootview);
        }

    }
}
