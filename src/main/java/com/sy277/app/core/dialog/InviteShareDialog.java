/*
 * Fills a plain Dialog with the invite layout and its three texts, and copies invite_url when the
 * copy text is tapped. Each show call builds a new view and a new dialog, so nothing is kept
 * between calls.
 */
package com.sy277.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/** Shows an invite to share (title, text, link) with "复制链接". */
public class InviteShareDialog {
    private final Context context;

    public InviteShareDialog(Context context) {
        this.context = context;
    }

    public void show(InviteDataVo.DataBean data) {
        // A null bean shows nothing.
        if (data == null) return;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_invite_friend, null);
        ((TextView) view.findViewById(R.id.tv_invite_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.tv_invite_content)).setText(data.getContent());
        ((TextView) view.findViewById(R.id.tv_invite_url)).setText(data.getInvite_url());
        Dialog dialog = new Dialog(context);
        // The listener captures data and dialog. The dialog is dismissed whether or not
        // AppUtils.copyText returns true, and ToastUtils.b is called only when it does.
        view.findViewById(R.id.tv_invite_copy).setOnClickListener(v -> {
            if (AppUtils.copyText(context, data.getInvite_url())) ToastUtils.b(context, "邀请链接已复制");
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
