/*
 * Binds one comment row and routes its taps back to the hosting GameDetailInfoFragment, which does
 * the login check, the liking and the reply sending. Every bind rebuilds the reply lines and
 * reattaches both click listeners, so a recycled row keeps neither another comment's replies nor
 * its handlers. page() is the only link to the host: if the holder's fragment is of another type,
 * both taps do nothing. The reply dialog is not dismissed here; the dialog and its send view are
 * handed to sendComment.
 */
package com.sy277.app.core.view.community.comment.holder;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A game comment: author, time, text, its replies, the like count ("赞", highlighted once liked;
 * a tap likes it) and "回复" (a dialog whose text is sent as a reply). Both need a signed-in user.
 */
public class CommentItemHolder extends BaseItemHolder<CommentInfoVo.DataBean, AbsHolder> {

    public CommentItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_comment;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        CommentInfoVo.DataBean vo = (CommentInfoVo.DataBean) item;
        AbsHolder h = (AbsHolder) holder;
        // A missing community_info gives an empty author name, and that empty name is also used as
        // the reply hint target.
        String nickname = vo.getCommunity_info() == null ? "" : vo.getCommunity_info().getUser_nickname();
        ((TextView) h.findView(R.id.tv_comment_user)).setText(nickname);
        if (vo.getCommunity_info() != null) {
            GlideImageLoader.loadImage(context, vo.getCommunity_info().getUser_icon(), h.findView(R.id.iv_comment_user_icon));
        }
        ((TextView) h.findView(R.id.tv_comment_time)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(vo.getAdd_time() * 1000)));
        ((TextView) h.findView(R.id.tv_comment_content)).setText(vo.getContent());

        LinearLayout replies = h.findView(R.id.ll_comment_replies);
        // Cleared first because rows are recycled; without this, replies from earlier comments
        // would pile up in the container.
        replies.removeAllViews();
        if (vo.getReply_list() != null) {
            for (CommentInfoVo.ReplyInfoVo reply : vo.getReply_list()) {
                TextView line = new TextView(context);
                String name = reply.getCommunity_info() == null ? "" : reply.getCommunity_info().getUser_nickname();
                // Each reply is one plain line in the form "name：content". A reply without
                // community_info shows as "：content".
                line.setText(name + "：" + reply.getContent());
                line.setTextColor(0xFF666666);
                replies.addView(line);
            }
        }
        // The container is hidden when there are no replies, so it takes no space.
        replies.setVisibility(replies.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        TextView like = h.findView(R.id.tv_comment_like);
        like.setText("赞 " + vo.getLike_count());
        // One colour when me_like is 1, meaning the current user already liked the comment, and
        // another colour otherwise.
        like.setTextColor(vo.getMe_like() == 1 ? 0xFFFF8F19 : 0xFF9B9B9B);
        like.setOnClickListener(v -> {
            GameDetailInfoFragment page = page();
            // The tap does nothing when the host is not a GameDetailInfoFragment or checkLogin
            // fails.
            if (page == null || !page.checkLogin()) return;
            // A comment already liked only shows a notice. Otherwise the liking is done by the
            // page's likeComment, called with the comment id.
            if (vo.getMe_like() == 1) {
                ToastUtils.show(context, "您已经赞过了");
                return;
            }
            page.likeComment(vo.getCid());
        });
        TextView reply = h.findView(R.id.tv_comment_reply);
        reply.setText("回复 " + vo.getReply_count());
        reply.setOnClickListener(v -> {
            GameDetailInfoFragment page = page();
            if (page != null && page.checkLogin()) showReplyDialog(page, vo, nickname);
        });
    }

    private void showReplyDialog(GameDetailInfoFragment page, CommentInfoVo.DataBean vo, String toName) {
        // Built on the page's activity, which the Dialog uses for its window.
        Dialog dialog = new Dialog(page.getActivity());
        View view = LayoutInflater.from(page.getActivity()).inflate(R.layout.dialog_comment_reply, null);
        dialog.setContentView(view);
        EditText input = view.findViewById(R.id.et_reply_content);
        input.setHint("回复 " + toName);
        View send = view.findViewById(R.id.tv_reply_send);
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Empty or whitespace-only text keeps the dialog open and shows a notice.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.f(context, "请输入回复内容");
                return;
            }
            // toName and the comment id go with the text, so the reply targets this comment and
            // its author.
            page.sendComment(dialog, send, text, toName, vo.getCid());
        });
        dialog.show();
    }

    private GameDetailInfoFragment page() {
        // Returns null when this holder is used by any other fragment, which turns both taps into
        // no-ops.
        return fragment instanceof GameDetailInfoFragment ? (GameDetailInfoFragment) fragment : null;
    }
}
