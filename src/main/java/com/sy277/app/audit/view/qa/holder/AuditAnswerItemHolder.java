/*
 * Binds one answer row in a plain AbsHolder, looking every view up by id on each bind. It fills
 * the avatar through GlideImageLoader.loadAvatar, then the nickname, the answer text and the
 * answer time.
 */
package com.sy277.app.audit.view.qa.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.qa.AuditAnswerInfoVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/** One answer: who answered, what and when. */
public class AuditAnswerItemHolder extends BaseItemHolder {

    public AuditAnswerItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_qa_answer;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        AbsHolder vh = (AbsHolder) holder;
        AuditAnswerInfoVo vo = (AuditAnswerInfoVo) data;
        GlideImageLoader.loadAvatar(context, vo.getUser_icon(), (ImageView) vh.findView(R.id.civ_portrait));
        ((TextView) vh.findView(R.id.tv_user_nickname)).setText(vo.getUser_nickname());
        ((TextView) vh.findView(R.id.tv_comment_content)).setText(vo.getContent());
        // add_time holds seconds as a digit string. Only a non-empty, all-digit value is parsed
        // and multiplied by 1000 for formatTime, so "60" becomes 60000 ms. Null, empty or "-5"
        // leave the time blank.
        String time = vo.getAdd_time();
        ((TextView) vh.findView(R.id.tv_comment_time)).setText(!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)
                ? AppUtils.formatTime(Long.parseLong(time) * 1000L, "yyyy-MM-dd HH:mm") : "");
    }
}
