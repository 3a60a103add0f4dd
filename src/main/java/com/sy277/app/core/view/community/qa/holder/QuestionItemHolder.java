/*
 * Binds one question row: its content, the asker's name followed by the day it was asked, and the
 * answer count.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/** A question about a game: its text, who asked and when, and how many answers it has. */
public class QuestionItemHolder extends BaseItemHolder<QuestionInfoVo, AbsHolder> {

    public QuestionItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_question;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        QuestionInfoVo question = (QuestionInfoVo) item;
        // add_time is treated as seconds and multiplied to milliseconds for formatting. For
        // example, user "abc" with 3 answers shows as "abc  yyyy-MM-dd" and "3个回答".
        AbsHolder h = (AbsHolder) holder;
        ((TextView) h.findView(R.id.tv_question_content)).setText(question.getContent());
        ((TextView) h.findView(R.id.tv_question_user)).setText(question.getUsername() + "  "
                + AppUtils.formatTime(question.getAdd_time() * 1000, "yyyy-MM-dd"));
        ((TextView) h.findView(R.id.tv_question_answer_count)).setText(question.getAnswer_count() + "个回答");
    }
}
