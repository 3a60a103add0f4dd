/*
 * Binds one value record: add_time, taken as seconds, shown to the minute; the signed amount,
 * coloured by its sign; and the remark as given.
 */
package com.sy277.app.core.view.community.integral.holder;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/** A value record row: time, amount (+ in green, - in red) and remark. */
public class ActValueItemHolder extends BaseItemHolder<ActValueListVo.DataBean, AbsHolder> {

    public ActValueItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_act_value;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        ActValueListVo.DataBean record = (ActValueListVo.DataBean) item;
        AbsHolder h = (AbsHolder) holder;
        ((TextView) h.findView(R.id.tv_act_time)).setText(AppUtils.formatTime(record.getAdd_time() * 1000, "yyyy-MM-dd HH:mm"));
        TextView value = h.findView(R.id.tv_act_value);
        // Zero and positive amounts get a plus, so 5 shows as +5 and 0 as +0. Negative amounts
        // already carry their minus, so -3 shows as -3.
        value.setText(record.getNum() >= 0 ? "+" + record.getNum() : String.valueOf(record.getNum()));
        // The colour uses the same test as the sign, so 0 is coloured like a gain.
        value.setTextColor(Color.parseColor(record.getNum() >= 0 ? "#22AA55" : "#FF4949"));
        ((TextView) h.findView(R.id.tv_act_remark)).setText(record.getRemark());
    }
}
