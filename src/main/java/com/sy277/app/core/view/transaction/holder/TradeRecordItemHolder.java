/*
 * Binds a TradeGoodInfoVo to the item_transaction_record row and turns goods_status into a label
 * through statusText and a color chosen in bindViewHolder. The two must stay in step: a new status
 * needs a case in statusText and, if it should not be red, a branch in the color expression.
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

/** One of the user's goods in the trade record: picture, title, game, price and its state. */
public class TradeRecordItemHolder extends BaseItemHolder<TradeGoodInfoVo, AbsHolder> {

    public TradeRecordItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_transaction_record;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        TradeGoodInfoVo vo = (TradeGoodInfoVo) item;
        AbsHolder h = (AbsHolder) holder;
        Glide.with(mContext).load(vo.getGoods_pic()).into((ImageView) h.findView(R.id.iv_transaction_image));
        ((TextView) h.findView(R.id.tv_transaction_title)).setText(vo.getGoods_title());
        ((TextView) h.findView(R.id.tv_transaction_game_name)).setText(vo.getGamename());
        ((TextView) h.findView(R.id.tv_transaction_price)).setText("￥" + vo.getGoods_price());
        TextView status = h.findView(R.id.tv_transaction_status);
        status.setText(statusText(vo.getGoods_status()));
        // Negative states (-2, -1) are grey, 10 is blue, and every other value is red, including
        // an unknown one whose label is empty; for example 3 shows 出售中 in red.
        status.setTextColor(Color.parseColor(vo.getGoods_status() < 0 ? "#999999" : vo.getGoods_status() == 10 ? "#007aff" : "#ff0000"));
    }

    /** The states of a goods: -2 off the shelf, -1 refused, 1 waiting, 2 in review, 3 on sale, 4 dealing, 10 sold. */
    static String statusText(int status) {
        switch (status) {
            case -2:
                return "已下架";
            case -1:
                return "审核未通过";
            case 1:
                return "待审核";
            case 2:
                return "审核中";
            case 3:
                return "出售中";
            case 4:
                return "交易中";
            case 10:
                return "已出售";
            // An unknown status yields an empty label rather than the number, so setText shows
            // nothing.
            default:
                return "";
        }
    }
}
