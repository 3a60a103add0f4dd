/*
 * Binds one trade listing row: time, picture, title, game name and price from an
 * AuditTradeGoodInfoVo. The time line switches colour and format according to isSelled. The
 * ViewHolder finds all views once, so binding only sets values.
 */
package com.sy277.app.audit.view.transaction.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;

public class AuditTradeItemHolder extends AuditGameBaseHolder {

    public AuditTradeItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_transaction_list;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, Object item) {
        ViewHolder vh = (ViewHolder) holder;
        // The item must be an AuditTradeGoodInfoVo; another type throws ClassCastException.
        AuditTradeGoodInfoVo vo = (AuditTradeGoodInfoVo) item;
        bindGoodItem(vh, vo);
    }

    @Override
    public AbsHolder createHolder(View rootView) {
        return createViewHolder(rootView);
    }

    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    protected void bindGoodItem(ViewHolder vh, AuditTradeGoodInfoVo vo) {
        // Colour and format start at the default on each bind, because a reused row may have been
        // drawn in the isSelled == 2 style.
        vh.timeView.setTextColor(Color.parseColor("#cccccc"));
        String dateFormatStr = "yyyy-MM-dd HH:mm";
        // isSelled 2 switches to blue and a month-day format with the deal-time label in front;
        // every other value keeps grey and the full year-to-minute format.
        if (vo.getIsSelled() == 2) {
            vh.timeView.setTextColor(Color.parseColor("#007aff"));
            dateFormatStr = "成交时间：MM-dd HH:mm";
        }
        // show_time is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
        // large second counts do not overflow int.
        vh.timeView.setText(AppUtils.formatTime(vo.getShow_time() * 1000L, dateFormatStr));

        // The goods picture loads with ic_placeholder passed as the placeholder resource.
        GlideImageLoader.load(mContext, vo.getGoods_pic(), vh.goodsImageView, R.mipmap.ic_placeholder);
        vh.titleView.setText(vo.getGoods_title());
        vh.gameNameView.setText(vo.getGamename());
        vh.priceView.setText(vo.getGoods_price());
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;

        private TextView timeView;
        private ClipRoundImageView goodsImageView;
        private TextView titleView;
        private TextView gameNameView, priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootLayout = findViewById(R.id.rootView);
            timeView = findViewById(R.id.tv_transaction_time);
            goodsImageView = findViewById(R.id.iv_transaction_image);
            titleView = findViewById(R.id.tv_transaction_title);
            gameNameView = findViewById(R.id.tv_transaction_game_name);
            priceView = findViewById(R.id.tv_transaction_price);
        }
    }
}
