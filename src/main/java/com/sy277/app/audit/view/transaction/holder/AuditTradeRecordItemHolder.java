/*
 * Binds one row of trade records: listing picture, title, game name, price, a coloured status
 * label chosen from goods_status, and a details button. Rows with status 4 also run a
 * CountDownTimer kept on the ViewHolder. It rewrites the time view every second as minutes and
 * seconds and hides it when the time runs out. Each bind first hides the optional views and resets
 * the status style, then the switch turns on what the status needs, so reused rows carry no state
 * from earlier items.
 */
package com.sy277.app.audit.view.transaction.holder;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.widget.imageview.ClipRoundImageView;

public class AuditTradeRecordItemHolder extends AuditGameBaseHolder {
    /**
     * Screen density read once in the constructor; it scales the details button's corner radius
     * and stroke.
     */
    private float density;

    public AuditTradeRecordItemHolder(Context context) {
        super(context);
        density = DisplayUtils.getDensity(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_transaction_record;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, Object item) {
        ViewHolder vh = (ViewHolder) holder;
        AuditTradeGoodInfoVo vo = (AuditTradeGoodInfoVo) item;
        bindRecordItem(vh, vo);
    }

    @Override
    public AbsHolder createHolder(View rootView) {
        return createViewHolder(rootView);
    }

    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    protected void bindRecordItem(ViewHolder vh, AuditTradeGoodInfoVo vo) {
        GlideImageLoader.load(mContext, vo.getGoods_pic(), vh.goodsImageView, R.mipmap.ic_placeholder);
        vh.titleView.setText(vo.getGoods_title());
        vh.gameNameView.setText(vo.getGamename());
        vh.priceView.setText(vo.getGoods_price());

        // All optional views start hidden: only status 4 shows timeView, and actionButton1 is
        // shown again after the switch.
        vh.actionButton1.setVisibility(View.GONE);
        vh.actionButton2.setVisibility(View.GONE);
        vh.failReasonView.setVisibility(View.GONE);
        vh.timeView.setVisibility(View.GONE);

        // setFlags replaces every paint flag with anti-aliasing alone, which clears other flags
        // such as strike-through or underline.
        vh.statusView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        // Default colour, which stays for status 5 and for codes the switch does not list.
        vh.statusView.setTextColor(ContextCompat.getColor(mContext, trecyclerview.com.mvvm.R.color.color_333333));

        // Each row has its own timer; a bind cancels only the one this row started before.
        if(vh.countDownTimer!=null){
            // Without this, a reused row could have two timers writing into the same time view.
            vh.countDownTimer.cancel();
        }

        // Codes not in the switch leave the label empty.
        String statusStr = "";
        switch (vo.getGoods_status()) {
            case -2://已下架
                vh.statusView.setTextColor(ContextCompat.getColor(mContext, trecyclerview.com.mvvm.R.color.color_999999));
                statusStr = "已下架";
                break;
            case -1://审核未通过
                vh.statusView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4949));
                statusStr = "审核未通过";
                break;
            case 1://待审核
                vh.statusView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff0000));
                statusStr = "待审核";
                break;
            case 2://审核中
                vh.statusView.setTextColor(ContextCompat.getColor(mContext, trecyclerview.com.mvvm.R.color.color_999999));
                statusStr = "审核中";
                break;
            case 3://出售中
                vh.statusView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff0000));
                statusStr = "出售中";
                break;
            case 4://交易中
                vh.statusView.setTextColor(ContextCompat.getColor(mContext, R.color.color_007aff));
                vh.timeView.setVisibility(View.VISIBLE);
                // count_down is in seconds; 90 gives a 90,000 ms timer that ticks every 1000 ms.
                vh.countDownTimer = new CountDownTimer(vo.getCount_down() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // If a later bind hid timeView, the tick cancels this timer instead of
                        // writing over the new item.
                        if(vh.timeView.getVisibility()==View.VISIBLE){
                            updateCountdownText(vh.itemView,millisUntilFinished);
                        }else {
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When the time runs out, the countdown line is hidden and only the status
                        // label remains.
                        vh.timeView.setVisibility(View.GONE);
                    }
                };
                vh.countDownTimer.start();
                statusStr = "交易中";
                break;
            case 5://已购买
                statusStr = "已购买";
                break;
            case 10://已出售
                vh.statusView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff4949));
                statusStr = "已出售";
                break;
        }
        // The details button is shown for every status, with a rounded outline in the main colour:
        // the radius is 32 × density and the stroke is 0.5 × density truncated to int.
        vh.actionButton1.setVisibility(View.VISIBLE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(32 * density);
        gradientDrawable.setStroke((int) (0.5 * density), ContextCompat.getColor(mContext, R.color.color_main));
        vh.actionButton1.setBackground(gradientDrawable);
        vh.actionButton1.setTextColor(ContextCompat.getColor(mContext, R.color.color_main));
        vh.actionButton1.setText("详情");
        vh.statusView.setText(statusStr);
    }

    private void updateCountdownText(View itemView,long millisUntilFinished){
        TextView timeView = itemView.findViewById(R.id.tv_transaction_time);
        // Puts the formatted remainder inside full-width parentheses after a fixed prefix; 125,000
        // ms gives "02:05" in that frame.
        timeView.setText("（还剩" + formatCountdown(millisUntilFinished) + "）");
    }

    /**
     * Splits millis into units by repeated subtraction and division, then prints only minutes and
     * seconds, each padded to two digits. For example, 125,000 ms gives 2 minutes and 5 seconds,
     * shown as "02:05".
     */
    private String formatCountdown(Long millis) {
        Integer MILLIS_PER_SECOND = 1000;
        Integer MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
        Integer MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
        Integer MILLIS_PER_DAY = MILLIS_PER_HOUR * 24;

        Long totalDay = millis / (MILLIS_PER_DAY * 2);
        Long totalHour = (millis - totalDay * MILLIS_PER_DAY * 2) / MILLIS_PER_HOUR;
        Long totalMinute = (millis - totalDay * MILLIS_PER_DAY * 2 - totalHour * MILLIS_PER_HOUR) / MILLIS_PER_MINUTE;
        Long totalSecond = (millis - totalDay * MILLIS_PER_DAY * 2 - totalHour * MILLIS_PER_HOUR - totalMinute * MILLIS_PER_MINUTE) / MILLIS_PER_SECOND;

        StringBuffer result = new StringBuffer();
        if (totalMinute < 10) result.append("0");
        result.append(String.valueOf(totalMinute));
        result.append(":");
        if (totalSecond < 10) result.append("0");
        result.append(String.valueOf(totalSecond));
        return result.toString();
    }

    public class ViewHolder extends AbsHolder {
        /**
         * The timer belongs to the holder so the next bind of the same row can cancel it.
         */
        private CountDownTimer countDownTimer;
        private TextView statusView;
        private TextView timeView, failReasonView;
        private TextView actionButton1, actionButton2;
        private ClipRoundImageView goodsImageView;
        private TextView titleView;
        private TextView gameNameView, priceView;
        private View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            statusView = findViewById(R.id.tv_transaction_good_status);
            timeView = findViewById(R.id.tv_transaction_time);
            actionButton1 = findViewById(R.id.tv_btn_action_1);
            actionButton2 = findViewById(R.id.tv_btn_action_2);
            failReasonView = findViewById(R.id.tv_transaction_fail_reason);
            goodsImageView = findViewById(R.id.iv_transaction_image);
            titleView = findViewById(R.id.tv_transaction_title);
            gameNameView = findViewById(R.id.tv_transaction_game_name);
            priceView = findViewById(R.id.tv_transaction_price);
            lineView = findViewById(R.id.view_line);
        }
    }
}
