/*
 * Lists a new user's coupons in a full-screen dialog and lets the user confirm, close or opt out
 * of future showings. The constructor stores the context, the list and an optional callback.
 * onCreate, run on first show, builds a NewUserAdapter over that list and attaches it to a
 * vertical RecyclerView. It wires the close button to CloseClickListener, the get button to
 * ConfirmClickListener and the checkbox to NotShowCheckedListener. Confirming runs the callback
 * through getCallback and then dismisses.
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.sy277.app.core.data.model.user.NewUserCouponVo;
import com.sy277.app.newproject.R;

import java.util.List;

public final class NewUserCouponDialog extends Dialog {
    private Context context;
    /**
     * Must be non-null and is handed to the adapter in onCreate.
     */
    private List<NewUserCouponVo.ListDataBean> coupons;
    /**
     * May be null, in which case confirming only dismisses.
     */
    private ActionCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_new_user_coupon_fullscreen, null);
            window.setContentView(view);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A new adapter each time onCreate runs; the listeners receive it but act only on the
            // dialog.
            NewUserAdapter adapter = new NewUserAdapter(R.layout.item_layout_dlg_new_user_gift, this.coupons);
            if (view != null) {
                ImageButton btnClose = view.findViewById(R.id.iBtnClose);
                if (btnClose != null) {
                    btnClose.setOnClickListener(new CloseClickListener(adapter, this));
                }

                RecyclerView recyclerView = view.findViewById(R.id.xRlv);
                // The list view is required: a layout without xRlv throws here, while the buttons
                // and checkbox are optional.
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "xRlv");
                // The linear layout manager gives a vertical list; the adapter is attached after
                // it.
                recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
                RecyclerView listView = view.findViewById(R.id.xRlv);
                Intrinsics.checkExpressionValueIsNotNull(listView, "xRlv");
                listView.setAdapter(adapter);
                ImageView btnGet = view.findViewById(R.id.ivBtnGet);
                if (btnGet != null) {
                    btnGet.setOnClickListener(new ConfirmClickListener(adapter, this));
                }

                CheckBox cbNoShow = view.findViewById(R.id.cbNoShow);
                if (cbNoShow != null) {
                    // Every toggle writes the preference at once, so unchecking before closing
                    // clears it again.
                    cbNoShow.setOnCheckedChangeListener(NotShowCheckedListener.INSTANCE);
                }
            }

        }
    }

    public final ActionCallback getCallback() {
        return this.callback;
    }

    public NewUserCouponDialog(Context context, List<NewUserCouponVo.ListDataBean> list, ActionCallback callback) {
        // Uses the default dialog theme, unlike the bottom dialogs, which pass a full-screen
        // style.
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.context = context;
        this.coupons = list;
        this.callback = callback;
    }
}
