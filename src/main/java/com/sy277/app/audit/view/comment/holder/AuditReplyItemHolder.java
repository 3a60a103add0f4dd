/*
 * Binds one reply to a comment into a list row: avatar, nickname, short reply time, and a reply
 * text that can start with a colored "reply @name:" prefix. The base holder builds the ViewHolder,
 * then bindItem casts the item to AuditReplyInfoVo for bindReply. The reply body after the prefix
 * is a clickable span that hands the reply back to the hosting AuditCommentDetailFragment. The
 * like counter and its liked state are set up but then hidden.
 */
package com.sy277.app.audit.view.comment.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.comment.AuditReplyInfoVo;
import com.sy277.app.audit.view.comment.AuditCommentDetailFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

public class AuditReplyItemHolder extends BaseItemHolder {


    public AuditReplyItemHolder(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_audit_game_comment_reply;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item) {
        bindReply((ViewHolder) holder, (AuditReplyInfoVo) item);
    }

    @Override
    public AbsHolder createHolder(View root) {
        return newViewHolder(root);
    }

    public ViewHolder newViewHolder(View root) {
        return new ViewHolder(root);
    }

    protected void bindReply(final ViewHolder holder, final AuditReplyInfoVo reply) {

        GlideImageLoader.loadAvatar(context, reply.getUser_icon(), holder.portrait);
        holder.nickname.setText(reply.getUser_nickname());
        try {
            // Seconds are converted to milliseconds as in the comment row, but formatted without
            // the year. A parse failure leaves the previous text in place.
            long releaseTime = Long.parseLong(reply.getReply_time()) * 1000L;
            holder.time.setText(AppUtils.formatTime(releaseTime, "MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tonickname = reply.getTonickname(); // 被回复者昵称
        boolean hasReply = false;
        // The prefix is built only when a target nickname exists. With none, the prefix is empty,
        // so the start offsets below become 0.
        if (!TextUtils.isEmpty(tonickname)) {
            hasReply = true;
            tonickname = "回复" + "@" + tonickname + ":";
        } else {
            tonickname = "";
        }
        String replyContent = reply.getContent(); // 回复内容

        SpannableString spannableString = new SpannableString(tonickname + replyContent);
        int appColor = Color.parseColor("#336ba7");

        if (hasReply) {
            int prefixLength = tonickname.length();
            // Start offset 2 skips the two-character "回复" word, so only the "@name:" part is
            // colored. For the nickname "Tom", the prefix "回复@Tom:" has length 7, and the span
            // covers offsets 2 to 7.
            spannableString.setSpan(new ForegroundColorSpan(appColor), 2, prefixLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The clickable range is the reply content alone, from the end of the prefix to the end of
        // the text, so tapping the prefix does not trigger it.
        int start = tonickname.length();
        int end = spannableString.length();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The click is forwarded only when the row is hosted by
                // AuditCommentDetailFragment. Under any other host, or with no fragment, the tap
                // is ignored.
                if (fragment != null && fragment instanceof AuditCommentDetailFragment) {
                    ((AuditCommentDetailFragment) fragment).onReplyClick(reply);
                }
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes touch events to ClickableSpan. Without it, onClick
        // above would never fire.
        holder.replyContent.setMovementMethod(LinkMovementMethod.getInstance());
        holder.replyContent.setText(spannableString);

        holder.praise.setText(String.valueOf(reply.getLike_count()));

        // A me_like value of 1 shows the selected color and icon and disables the counter. Any
        // other value shows the grey, enabled style.
        if (reply.getMe_like() == 1) { //是否已点赞
            holder.praise.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            holder.praise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_new_game_comment_like_select), null, null, null);
            holder.praise.setEnabled(false);
        } else {
            holder.praise.setTextColor(ContextCompat.getColor(context, trecyclerview.com.mvvm.R.color.color_999999));
            holder.praise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_new_game_comment_like), null, null, null);
            holder.praise.setEnabled(true);
        }

        //子回复无赞
        holder.praise.setVisibility(View.GONE);
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatImageView portrait;
        private TextView nickname, replyContent, time, praise;

        public ViewHolder(View view) {
            super(view);
            portrait = findView(R.id.civ_portrait);
            nickname = findView(R.id.tv_user_nickname_1);
            replyContent = findView(R.id.tv_comment_reply);
            time = findView(R.id.tv_comment_time);
            praise = findView(R.id.tv_reply_praise);
        }
    }

}
