/*
 * Handles the get button of the new-user coupon dialog: runs the dialog's callback if one was
 * given, then dismisses whether or not a callback exists.
 */
package com.sy277.app.core.dialog;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final NewUserAdapter adapter;
    final NewUserCouponDialog dialog;

    ConfirmClickListener(NewUserAdapter adapter, NewUserCouponDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ActionCallback callback = this.dialog.getCallback();
        if (callback != null) {
            callback.doIt();
        }
        this.dialog.dismiss();
    }
}
