/*
 * Checks sign-in and the MMKV flag, then asks MessageApi for the coupons and opens
 * NewUserCouponDialog from the callback. The class only holds one static method and cannot be
 * instantiated.
 */
package com.sy277.app.core.dialog;

import android.app.Activity;

import com.bytedance.bdtracker.MessageApi;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.core.data.model.user.NewUserCouponVo;
import com.tencent.mmkv.MMKV;

/**
 * The new-user coupon popup: for a signed-in user who has not ticked "do not show again"
 * (NOT_SHOW_NEW_USER_DIALOG), the coupons new_reg_pop offers, in NewUserCouponDialog; its get
 * button opens the welfare menu (WelfareDialog), where the coupon centre is.
 */
public final class NewUserCouponPopup {
    private NewUserCouponPopup() {
    }

    public static void show(Activity activity) {
        // Checked before the request, so a signed-out user or one who opted out causes no request
        // at all.
        if (activity == null || !UserInfoModel.getInstance().isLogin() || MMKV.defaultMMKV().decodeBool("NOT_SHOW_NEW_USER_DIALOG", false)) {
            return;
        }
        new MessageApi().getNewUserCoupon(new DataCallback<NewUserCouponVo>() {
            @Override
            public void a(NewUserCouponVo vo) {
                // The answer can arrive after the activity has started closing; isFinishing keeps
                // a dialog off a finishing activity, and a bad state or empty list shows nothing.
                if (vo == null || !vo.isStateOK() || vo.getData() == null || vo.getData().isEmpty()
                        || activity.isFinishing()) {
                    return;
                }
                // The third argument runs later, from the dialog, and opens WelfareDialog on the
                // same activity.
                new NewUserCouponDialog(activity, vo.getData(), () -> new WelfareDialog(activity).show()).show();
            }

            // This overload ignores msg, so nothing is shown on this path.
            @Override
            public void a(String msg) {
            }
        });
    }
}
