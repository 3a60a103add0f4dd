/*
 * Binds one TradeSearchGameVo.DataBean to the item_transaction_search_game row, loading the icon
 * URL with Glide and setting the name; TransactionSearchFragment registers it for its game rows.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transaction.TradeSearchGameVo;
import com.sy277.app.newproject.R;

/** A game to pick for a trade: its icon and name. */
public class TradeSearchGameItemHolder extends BaseItemHolder<TradeSearchGameVo.DataBean, AbsHolder> {

    public TradeSearchGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transaction_search_game;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The cast takes the item as a DataBean; any other type throws ClassCastException here.
        TradeSearchGameVo.DataBean game = (TradeSearchGameVo.DataBean) item;
        AbsHolder h = (AbsHolder) holder;
        Glide.with(mContext).load(game.getGameicon()).into((ImageView) h.findView(R.id.iv_search_game_icon));
        ((TextView) h.findView(R.id.tv_search_game_name)).setText(game.getGamename());
    }
}
