/*
 * Binds one announcement row from an ActivityListVo.DataBean: the title and content as given, and
 * add_time shown as a calendar day.
 */
package com.sy277.app.core.view.activity.holder;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.activity.ActivityListVo;
import com.sy277.app.newproject.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One announcement row: title, date published and text. */
public class AnnouncementItemHolder extends BaseItemHolder<ActivityListVo.DataBean, AbsHolder> {

    public AnnouncementItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_activity_announcement;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, ActivityListVo.DataBean item) {
        // add_time is treated as seconds and multiplied by 1000 because Date takes milliseconds.
        // It is then formatted as yyyy-MM-dd with the China locale.
        AbsHolder row = (AbsHolder) holder;
        ((TextView) row.findView(R.id.tv_announcement_title)).setText(item.getTitle());
        ((TextView) row.findView(R.id.tv_announcement_content)).setText(item.getContent());
        ((TextView) row.findView(R.id.tv_announcement_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.getAdd_time() * 1000)));
    }
}
