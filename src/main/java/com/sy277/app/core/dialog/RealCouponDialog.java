/*
 * Shows a coupon amount in a full-screen dialog and notifies the caller when it closes. The
 * constructor takes the amount and a required dismiss listener. onCreate, run on first show,
 * inflates dialog_real_coupon_fullscreen, registers the listener, writes the amount into tvAmount
 * and wires the close button to dismiss.
 */
package com.sy277.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.sy277.app.newproject.R;

//真优惠券弹窗--------------------------------------
public final class RealCouponDialog extends Dialog {
    private Context context;
    /**
     * Required by the constructor and registered in onCreate, so it fires whether the dialog
     * closes through the close button or a back-key cancel.
     */
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Shown as plain decimal text, for example 15 becomes "15"; zero and negative values are not
     * rejected.
     */
    private int amount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            // Features must be requested before setContentView, or the window throws.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_real_coupon_fullscreen, null);
            window.setContentView(view);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog covers the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOnDismissListener(this.dismissListener);
            if (view != null) {
                ImageButton btnClose = view.findViewById(R.id.iBtnClose);
                if (btnClose != null) {
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            RealCouponDialog.this.dismiss();
                        }
                    });
                }

                // An optional view: if the layout lacks tvAmount, the amount is simply not shown.
                TextView tvAmount = view.findViewById(R.id.tvAmount);
                if (tvAmount != null) {
                    tvAmount.setText(String.valueOf(amount));
                }

            }
        }
    }

    public RealCouponDialog(Context context, int amount, DialogInterface.OnDismissListener onDismissListener){
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Throws if the listener is null, so every instance has one to register.
        Intrinsics.checkParameterIsNotNull(onDismissListener, "onDismissListener");
        this.context = context;
        this.dismissListener = onDismissListener;
        this.amount = amount;
    }
}
