/*
 * Shows a full-screen dialog built from the dialog_bottom_bt layout. It closes when the user taps
 * its close button or its root area, or presses back. The constructor stores the context and picks
 * the FullScreenDialogBottom style, and onCreate, which the framework runs on first show, builds
 * the window. No result or callback leaves the dialog.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sy277.app.newproject.R;

public final class BottomButtonDialog extends Dialog {
    /**
     * Used to inflate the layout in onCreate and set only by the constructor.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // Inflated with a null parent, so the root's XML layout params are not applied;
            // window.setLayout below sizes the window instead.
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_bottom_bt, null);
            window.setContentView(view);
            // The transparent window background lets the layout draw its own backdrop across the
            // full-screen window.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (view != null) {
                ConstraintLayout dlgRoot = view.findViewById(R.id.dlgRoot);
                if (dlgRoot != null) {
                    // Because the window fills the screen, taps land on this root rather than
                    // outside the window, so dismissing here stands in for
                    // cancel-on-outside-touch.
                    dlgRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            BottomButtonDialog.this.dismiss();
                        }
                    });
                }

                QMUIRoundButton btnClose = view.findViewById(R.id.qmuiBtnClose);
                if (btnClose != null) {
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            BottomButtonDialog.this.dismiss();
                        }
                    });
                }

            }
        }
    }

    public BottomButtonDialog(Context context) {
        super(context, R.style.FullScreenDialogBottom);
        // Throws if context is null, though the super constructor has already run by then.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
