/*
 * Binds the top row of a question's detail list in a plain AbsHolder, looking each view up by id
 * on every bind. It fills the asker's avatar and nickname, the question text from
 * getQuesion_content, the answer count and the time.
 */
package com.sy277.app.audit.view.qa.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.qa.AuditQADetailTopVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/** The question header: the asker, the question, how many answers and when the last came. */
public class AuditQADetailTopItemHolder extends BaseItemHolder {

    public AuditQADetailTopItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_qa_detail_top;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        AbsHolder vh = (AbsHolder) holder;
        AuditQADetailTopVo vo = (AuditQADetailTopVo) data;
        GlideImageLoader.loadAvatar(context, vo.getUser_icon(), (ImageView) vh.findView(R.id.civ_portrait));
        ((TextView) vh.findView(R.id.tv_user_nickname)).setText(vo.getUser_nickname());
        ((TextView) vh.findView(R.id.tv_question)).setText(vo.getQuesion_content());
        ((TextView) vh.findView(R.id.tv_answer_count)).setText(vo.getAnswerCount() + "个回答");
        // The count is put before a fixed suffix, so 3 answers show as "3个回答". qa_time is read as
        // seconds: only a non-empty, digit-only string is multiplied by 1000 and formatted as
        // yyyy-MM-dd HH:mm, and any other value leaves the time blank.
        String time = vo.getQa_time();
        ((TextView) vh.findView(R.id.tv_comment_time)).setText(!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)
                ? AppUtils.formatTime(Long.parseLong(time) * 1000L, "yyyy-MM-dd HH:mm") : "");
    }
}
