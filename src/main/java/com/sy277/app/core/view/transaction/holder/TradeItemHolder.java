/*
 * Binds a TradeGoodInfoVo to the item_transaction_list row: the picture through Glide, the text
 * fields, and a time line whose color and pattern depend on the sold flag.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.newproject.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A trade goods row: picture, title, game name, price and time. A sold one (isSelled 2) shows its
 * deal time in blue, without the year.
 */
public class TradeItemHolder extends BaseItemHolder<TradeGoodInfoVo, AbsHolder> {

    public TradeItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transaction_list;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        TradeGoodInfoVo vo = (TradeGoodInfoVo) item;
        AbsHolder h = (AbsHolder) holder;
        TextView time = h.findView(R.id.tv_transaction_time);
        String pattern = "yyyy-MM-dd HH:mm";
        // The grey is set on every bind because rows are recycled; without it a row that once
        // showed a sold goods would keep the blue.
        time.setTextColor(Color.parseColor("#cccccc"));
        if (vo.getIsSelled() == 2) {
            time.setTextColor(Color.parseColor("#007aff"));
            // The Chinese characters and the full-width colon are not ASCII letters, so
            // SimpleDateFormat copies them as they are; any ASCII letter added here would need
            // quoting.
            pattern = "成交时间：MM-dd HH:mm";
        }
        // show_time counts seconds; 1000L makes the milliseconds product a long, where an int
        // product would overflow past 2,147,483 seconds.
        time.setText(new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(vo.getShow_time() * 1000L)));
        Glide.with(mContext).load(vo.getGoods_pic()).into((ImageView) h.findView(R.id.iv_transaction_image));
        ((TextView) h.findView(R.id.tv_transaction_title)).setText(vo.getGoods_title());
        ((TextView) h.findView(R.id.tv_transaction_game_name)).setText(vo.getGamename());
        ((TextView) h.findView(R.id.tv_transaction_price)).setText("￥" + vo.getGoods_price());
    }
}
