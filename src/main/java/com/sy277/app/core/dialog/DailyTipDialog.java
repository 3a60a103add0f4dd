/*
 * Shows a full-screen tip explaining how to finish a daily task, with the message chosen by an int
 * tip type given to the constructor. onCreate inflates dialog_bottom_daily, fills its text view
 * from getTipText, and wires both the know button and the backdrop to dismiss. getTipText can also
 * be called on its own without showing the dialog.
 */
package com.sy277.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sy277.app.newproject.R;

public final class DailyTipDialog extends Dialog {
    private Context context;

    /**
     * Selects the message in getTipText; only 201 and 202 have their own texts.
     */
    private int tipType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_bottom_daily, null);
            window.setContentView(view);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (view != null) {
                TextView tv = view.findViewById(R.id.tv);
                // Throws if the layout lacks a tv view, unlike the button and root below, which
                // are optional.
                Intrinsics.checkExpressionValueIsNotNull(tv, "tv");
                tv.setText(this.getTipText());
                QMUIRoundButton btnKnow = view.findViewById(R.id.qmuiBtnKnow);
                if (btnKnow != null) {
                    btnKnow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            DailyTipDialog.this.dismiss();
                        }
                    });
                }

                // Backdrop taps dismiss because the full-screen window leaves no outside area to
                // touch.
                ConstraintLayout dlgRoot = view.findViewById(R.id.dlgRoot);
                if (dlgRoot != null) {
                    dlgRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            DailyTipDialog.this.dismiss();
                        }
                    });
                }

            }
        }
    }

    /**
     * Starts from the default login message and replaces it only for the two known types. For
     * example, tipType 201 yields the recharge-any-amount text and 202 yields the 100-yuan daily
     * cumulative recharge text, while 0 or any other value keeps the login text.
     */
    public final String getTipText() {
        String text = "成功登录任意277游戏即可完成当前任务哦~";
        switch(this.tipType) {
            case 201:
                text = "游戏内充值任意金额，都可获得奖励哦~";
                break;
            case 202:
                text = "游戏内每日累积充值100元，即可获得奖励哦~";
        }

        return text;
    }

    public DailyTipDialog(Context context, int tipType) {
        super(context, R.style.FullScreenDialogBottom);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.tipType = tipType;
    }
}
