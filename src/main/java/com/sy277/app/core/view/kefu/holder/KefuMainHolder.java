/*
 * Renders the customer-service home list. Each row shows a category title, an icon looked up by
 * resource name and an inner grid of that category's item titles. bindViewHolder casts the row and
 * its data, and bindMainItem wires up the views. Taps on the grid and on the row header both lead
 * to openItemList, which starts KefuItemFragment inside FragmentHolderActivity. ItemsAdapter feeds
 * the grid and reuses title views through TitleViewHolder tags.
 */
package com.sy277.app.core.view.kefu.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ResourceIds;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.kefu.KefuItemFragment;
import com.sy277.app.newproject.R;
import com.sy277.app.widget.InnerGridView;

import java.util.List;

/**
 * Binds one category card: title, icon and a grid of its item titles. Any tap opens
 * KefuItemFragment with the category's items.
 */
public class KefuMainHolder extends BaseItemHolder {
    public KefuMainHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindMainItem(((ViewHolder) holder), (KefuInfoVo.DataBean) item);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    protected void bindMainItem(ViewHolder vh, KefuInfoVo.DataBean dataBean) {
        vh.titleView.setText(dataBean.getTitle());
        // The icon is found at run time by name in the mipmap type, using the res string from the
        // data instead of a compiled R id.
        int resId = ResourceIds.get(context, "mipmap", dataBean.getRes());
        vh.iconView.setImageResource(resId);
        // A new adapter is created on every bind, so a recycled row does not keep the previous
        // category's items.
        ItemsAdapter adapter = new ItemsAdapter(dataBean.getItems());
        vh.gridView.setAdapter(adapter);
        vh.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the tapped grid position on, so the fragment receives that item's index.
                openItemList(dataBean, position);
            }
        });
        vh.itemLayout.setOnClickListener(view -> onHeaderClick(dataBean, view));
    }

    private void onHeaderClick(KefuInfoVo.DataBean dataBean, View v) {
        // -1 marks a tap on the header rather than on a grid item. The full item list is passed in
        // both cases.
        openItemList(dataBean, -1);
    }

    /**
     * Passes the title, the position (or -1) and the whole item list to the fragment factory.
     * context is the field inherited from BaseItemHolder.
     */
    public void openItemList(KefuInfoVo.DataBean dataBean, int position) {
        KefuItemFragment fragment = KefuItemFragment.FragmentFactory.newInstance(dataBean.getTitle(), position, dataBean.getItems());
        FragmentHolderActivity.startFragmentInActivity(context, fragment);
    }

    @Override
    public AbsHolder createHolder(View itemView) {
        return createViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_kefu_main;
    }

    class ItemsAdapter extends BaseAdapter {
        private List<KefuInfoVo.ItemsBean> items;

        public ItemsAdapter(List<KefuInfoVo.ItemsBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null item list yields an empty grid instead of throwing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null for every position. The click path reads the category data directly
            // instead of going through getItem.
            return null;
        }

        @Override
        public long getItemId(int i) {
            // Uses each entry's own id as the grid row id.
            return items.get(i).getId();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TitleViewHolder holder;
            if (view == null) {
                holder = new TitleViewHolder();
                // With a null parent, the layout root's parameters are not applied against the
                // grid.
                view = LayoutInflater.from(context).inflate(R.layout.item_kefu_main_titles, null);
                holder.titleView = view.findViewById(com.game277.store.R.id.tv_title);
                // Keeping the holder in the tag lets a reused view skip the findViewById lookup on
                // later calls.
                view.setTag(holder);
            } else {
                holder = (TitleViewHolder) view.getTag();
            }
            KefuInfoVo.ItemsBean itemsBean = items.get(i);
            // A null entry clears the recycled view's previous title.
            holder.titleView.setText(itemsBean != null ? itemsBean.getTitle1() : null);
            return view;
        }
    }

    class TitleViewHolder {
        private TextView titleView;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout itemLayout;
        private ImageView iconView;
        private TextView titleView;
        private InnerGridView gridView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_kefu_item);
            iconView = itemView.findViewById(R.id.ic_kefu_icon);
            titleView = itemView.findViewById(R.id.tv_kefu_title_1);
            gridView = itemView.findViewById(com.game277.store.R.id.grid);
        }
    }
}
