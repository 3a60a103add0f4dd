/*
 * List adapter that fills one row per StoreHomeBean: the library calls convert for each visible
 * row, which casts the item and hands it to bindItem to set the name, load the icon through Glide
 * and set the description.
 */
package com.sy277.app.appstore;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sy277.app.newproject.R;

import java.util.List;

public final class StoreHomeAdapter extends BaseQuickAdapter {
    /**
     * A null data list throws here, after the base constructor has already received it.
     */
    public StoreHomeAdapter(int layoutResId, List<StoreHomeBean> data, StoreHomeFragment fragment) {
        super(layoutResId, data);
        Intrinsics.checkParameterIsNotNull(data, "data");
    }

    protected void bindItem(BaseViewHolder helper, StoreHomeBean item) {
        Intrinsics.checkParameterIsNotNull(helper, "helper");
        View itemView = helper.itemView;
        if (itemView != null) {
            TextView textView = (TextView) itemView.findViewById(R.id.gamename);
            Intrinsics.checkExpressionValueIsNotNull(textView, "gamename");
            textView.setText(item != null ? item.getGameName() : null);
            RequestManager requestManager = Glide.with(itemView.getContext());
            String iconUrl;
            // A null item or a null icon URL falls back to an empty string, so Glide still gets a
            // load request for the row's image view.
            if (item == null || (iconUrl = item.getGameIcon()) == null) {
                iconUrl = "";
            }
            requestManager.load(iconUrl).into((ImageView) itemView.findViewById(R.id.icon));
            TextView textView2 = (TextView) itemView.findViewById(R.id.gameDes);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "gameDes");
            textView2.setText(item != null ? item.getGameDescription() : null);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (StoreHomeBean) item);
    }
}
