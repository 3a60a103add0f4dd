/*
 * Offers four welfare entries (transfer, coupons, rebate and transactions) in a full-screen
 * dialog, and each opens its page inside FragmentHolderActivity. Every entry handler calls
 * showFragment with needLogin true, which goes through checkLogin, so a logged-out user is sent to
 * LoginActivity instead of the page. The dialog dismisses after every entry tap, whether the page
 * or the login screen opened. The close button only dismisses.
 */
package com.sy277.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.coupon.CouponFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.view.rebate.RebateMainFragment;
import com.sy277.app.core.view.transaction.TransactionMainFragment;
import com.sy277.app.core.view.transfer.TransferMainFragment;
import com.sy277.app.newproject.R;

import me.yokeyword.fragmentation.SupportFragment;

public final class WelfareDialog extends Dialog {
    /**
     * Used both to launch activities and to inflate the layout; set by the constructor.
     */
    private Context context;

    // Opens the login screen when the user is not logged in
    private final boolean checkLogin() {
        // Reads the shared login state on each call, so a login finished after the dialog opened
        // counts on the next tap.
        UserInfoModel userInfo = UserInfoModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(userInfo, "UserInfoModel.getInstance()");
        boolean loggedIn;
        if (!userInfo.isLogin()) {
            Context ctx = this.context;
            // Only the login screen starts; the requested fragment is dropped, and nothing here
            // opens it after login.
            ctx.startActivity(new Intent(ctx, LoginActivity.class));
            loggedIn = false;
        } else {
            loggedIn = true;
        }

        return loggedIn;
    }

    /**
     * With needLogin false the login check is skipped, and in either branch nothing opens when
     * context is null. For example, a logged-out user with needLogin true gets the login screen
     * and no fragment.
     */
    private final void showFragment(SupportFragment fragment, boolean needLogin) {
        if (needLogin) {
            if (this.checkLogin()) {
                Context ctx = this.context;
                if (ctx != null) {
                    FragmentHolderActivity.startFragmentInActivity(ctx, fragment);
                }
            }
        } else {
            Context ctx = this.context;
            if (ctx != null) {
                FragmentHolderActivity.startFragmentInActivity(ctx, fragment);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_fuli_fullscreen, null);
            window.setContentView(view);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Fills the screen; the FullScreenDialogBottomWhite style set in the constructor
            // supplies the rest of the look.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (view != null) {
                AppCompatImageButton btnClose = view.findViewById(R.id.iBtnClose);
                if (btnClose != null) {
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            WelfareDialog.this.dismiss();
                        }
                    });
                }

                AppCompatTextView tvTransGame = view.findViewById(R.id.tvTransGame);
                if (tvTransGame != null) {
                    tvTransGame.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Dismisses even when checkLogin redirected to login, so the user
                            // comes back from login without this dialog.
                            WelfareDialog.this.showFragment(new TransferMainFragment(), true);
                            WelfareDialog.this.dismiss();
                        }
                    });
                }

                AppCompatTextView tvCoupon = view.findViewById(R.id.tvCoupon);
                if (tvCoupon != null) {
                    tvCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Same flow as the transfer entry, opening the coupon page behind a
                            // login check.
                            WelfareDialog.this.showFragment(new CouponFragment(), true);
                            WelfareDialog.this.dismiss();
                        }
                    });
                }

                AppCompatTextView tvReply = view.findViewById(R.id.tvReply);
                if (tvReply != null) {
                    tvReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Same flow, opening the rebate page behind a login check.
                            WelfareDialog.this.showFragment(new RebateMainFragment(), true);
                            WelfareDialog.this.dismiss();
                        }
                    });
                }

                AppCompatTextView tvDeal = view.findViewById(R.id.tvDeal);
                if (tvDeal != null) {
                    tvDeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // Same flow, opening the transaction page behind a login check.
                            WelfareDialog.this.showFragment(new TransactionMainFragment(), true);
                            WelfareDialog.this.dismiss();
                        }
                    });
                }

            }
        }
    }

    public WelfareDialog(Context context) {
        // Uses a white full-screen bottom style, unlike the FullScreenDialogBottom used by the
        // bottom tip dialogs.
        super(context, R.style.FullScreenDialogBottomWhite);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }
}
