/*
 * Binds one news row in a RecyclerView list: it supplies the row layout id, creates a ViewHolder
 * that looks up the title, time and picture views once, and fills them from an AuditNewsVo on each
 * bind. The time arrives as a digit string of seconds, is scaled to milliseconds and formatted,
 * and the picture loads through GlideImageLoader with a placeholder.
 */
package com.sy277.app.audit.view.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.news.AuditNewsVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

public class AuditNewsItemHolder extends AuditGameBaseHolder<AuditNewsVo,AuditNewsItemHolder.ViewHolder> {

    /**
     * Keeps references to the row's views so each bind skips repeated view lookups.
     */
    public class ViewHolder extends AbsHolder {
        private TextView titleView;
        private TextView timeView;
        private ImageView picView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = findViewById(R.id.tvTitle);
            timeView = findViewById(R.id.tvTime);
            picView = findViewById(R.id.ivPic);
        }
    }


    public AuditNewsItemHolder(SupportActivity activity) {
        super(activity);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return newViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, AuditNewsVo newsVo) {
        ViewHolder holder = (ViewHolder) viewHolder;
        bindNewsVo(holder, newsVo);
    }

    /**
     * Public and non-final, so a subclass can return its own ViewHolder; createViewHolder always
     * goes through here.
     */
    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }


    protected void bindNewsVo(ViewHolder holder, AuditNewsVo newsVo) {
        holder.titleView.setText(newsVo.getTitle());
        String newstimeStr = newsVo.getNewstime();
        if (!TextUtils.isEmpty(newstimeStr) && TextUtils.isDigitsOnly(newstimeStr)) {
            // The value counts seconds, so "1700000000" becomes 1700000000000 ms before
            // formatting; the isDigitsOnly check keeps signs and letters away from parseLong.
            long newstime = Long.parseLong(newstimeStr);
            holder.timeView.setText(formatTime(newstime * 1000));
        } else {
            // An empty or non-numeric time shows no time.
            holder.timeView.setText("");
        }
        GlideImageLoader.loadImage(context, newsVo.getTitlepic(), holder.picView, R.mipmap.img_placeholder_v_2);
    }

    private String formatTime(long newstime) {
        String pattern = "yyyy-MM-dd HH:mm";
        // A new formatter is built on each call, and with no time zone set it formats in the
        // device's default zone; the pattern is numeric only, so the locale changes little in the
        // output.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(newstime));
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_audit_layout_news;
    }
}
