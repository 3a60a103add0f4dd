/*
 * Dismisses the new-user coupon dialog when its close button is tapped; the adapter reference is
 * held but not used, and no callback runs.
 */
package com.sy277.app.core.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final NewUserAdapter adapter;
    final NewUserCouponDialog dialog;

    CloseClickListener(NewUserAdapter adapter, NewUserCouponDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        this.dialog.dismiss();
    }
}
