/*
 * Binds one MessageListVo.DataBean into item_user_message: the title and content are set as they
 * are, and add_time is formatted as the time the message was sent.
 */
package com.sy277.app.core.view.message.holder;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.message.MessageListVo;
import com.sy277.app.newproject.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One message row: title, time sent and text. */
public class MessageItemHolder extends BaseItemHolder<MessageListVo.DataBean, AbsHolder> {

    public MessageItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_message;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, MessageListVo.DataBean item) {
        // add_time is treated as seconds and multiplied by 1000 for Date, so a value of 90 becomes
        // 90000 ms; the formatter uses the China locale and the device's default time zone.
        AbsHolder row = (AbsHolder) holder;
        ((TextView) row.findView(R.id.tv_message_title)).setText(item.getTitle());
        ((TextView) row.findView(R.id.tv_message_content)).setText(item.getContent());
        ((TextView) row.findView(R.id.tv_message_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getAdd_time() * 1000)));
    }
}
