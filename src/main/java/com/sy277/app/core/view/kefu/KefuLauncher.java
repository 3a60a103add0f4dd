/*
 * Opens the customer-service plugin either for the current user or for a visitor who forgot their
 * password, after checking the camera and storage permission groups through PermissionUtils.
 * openKefu either launches at once or requests the groups, and both permission callbacks call back
 * into launchKefu on the shared INSTANCE. Each launch builds a new CustomServiceBean from
 * UserInfoModel, and fixed placeholder strings fill any value that is missing or that belongs to a
 * user who is not logged in. An id kept in the default MMKV store identifies the visitor across
 * launches. startChat is a separate entry point that a static flag lets run only once.
 */
package com.sy277.app.core.view.kefu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.bdtracker.HashUtils;
import com.bytedance.bdtracker.SignUtils;
import com.bytedance.bdtracker.UserInfoModel;
import com.qk.plugin.customservice.CustomServiceBean;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.sy277.app.core.R;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

import kotlin.text.StringsKt;

/**
 * 统一管理客服启动流程。
 */
public final class KefuLauncher {

    /**
     * The nested callbacks reach launchKefu through this instance, so that method can stay
     * private.
     */
    public static final KefuLauncher INSTANCE = new KefuLauncher();
    /** INSTANCE under the name some callers use. */
    public static final KefuLauncher instance = INSTANCE;

    /**
     * Static, so the flag belongs to the whole process rather than to one instance. Only startChat
     * reads and sets it.
     */
    private static boolean sessionStarted = false;

    private KefuLauncher() {
    }

    public void startChat(Activity activity) {
        if (sessionStarted || activity == null) return;
        try {
            // Unlike launchKefu, this path skips the permission check and never uses the
            // forgot-password bean.
            com.qk.plugin.customservice.a.b().b(activity, buildUserBean());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the plugin call throws, so every call after the first one,
            // including a call after a failure, returns at the guard above.
            sessionStarted = true;
        }
    }

    /**
     * @param forgotPassword 为 true 时以“忘記密碼”身份进入客服，否则使用当前用户信息。
     */
    public void openKefu(Activity activity, boolean forgotPassword) {
        // If both the camera and storage groups are already granted, the service opens at once.
        // Otherwise they are requested, and the grant path and the callback's onGranted() both still
        // end in launchKefu.
        if (PermissionUtils.isGranted(Manifest.permission_group.CAMERA) && PermissionUtils.isGranted(Manifest.permission_group.STORAGE)) {
            launchKefu(activity, forgotPassword);
        } else {
            PermissionUtils.permission(Manifest.permission_group.CAMERA, Manifest.permission_group.STORAGE)
                    .rationale(new PermissionGrantedCallback(activity, forgotPassword))
                    .callback(new PermissionDeniedCallback(activity, forgotPassword))
                    .request();
        }
    }

    /**
     * Chooses the bean by the flag and hands it to the plugin. It checks no permissions itself, so
     * openKefu and its callbacks are the routes that do.
     */
    private void launchKefu(Activity activity, boolean forgotPassword) {
        if (forgotPassword) {
            com.qk.plugin.customservice.a.b().a(activity, buildForgotPasswordBean());
        } else {
            com.qk.plugin.customservice.a.b().a(activity, buildUserBean());
        }
    }

    /**
     * Only the id comes from storage. Every other value is a fixed string, the field that
     * buildUserBean fills with the user icon is left empty, and the last setter receives "1".
     */
    private CustomServiceBean buildForgotPasswordBean() {
        CustomServiceBean bean = new CustomServiceBean();
        bean.b(getOrCreateUuid());
        bean.c("忘記密碼");
        bean.d("未知");
        bean.e("忘記密碼");
        bean.f("忘記密碼");
        bean.g("未知");
        bean.h("未知");
        bean.a("");
        bean.i("YOUR_APP_KEY");
        bean.j("1");
        return bean;
    }

    /**
     * Even a logged-in user whose info object is null gets a default for every field. For example,
     * the balance becomes "0", the tgid fields get the channel, and the name becomes the
     * unknown-name text followed by "(0.0)".
     */
    private CustomServiceBean buildUserBean() {
        UserInfoVo.DataBean userInfo = UserInfoModel.getInstance().getUserInfo();
        CustomServiceBean customServiceBean = new CustomServiceBean();
        if (UserInfoModel.getInstance().isLogin()) {
            customServiceBean.b(getOrCreateUuid());
            customServiceBean.d(userInfo != null && userInfo.getPingtaibi() != null ? userInfo.getPingtaibi() : "0");
            // The ternary yields a boxed Integer, so a null userInfo becomes the string "null"
            // instead of throwing. A uid of 42 becomes "42".
            customServiceBean.e(String.valueOf(userInfo != null ? Integer.valueOf(userInfo.getUid()) : null));
            // This setter and the next receive the same value: the tgid when it is present,
            // otherwise the channel from SignUtils.
            customServiceBean.g(userInfo != null && userInfo.getTgid() != null ? userInfo.getTgid() : SignUtils.getChannel());
            customServiceBean.h(userInfo != null && userInfo.getTgid() != null ? userInfo.getTgid() : SignUtils.getChannel());
            customServiceBean.a(userInfo != null && userInfo.getUser_icon() != null ? userInfo.getUser_icon() : "");
            // A missing or non-numeric balance parses to null and falls back to 0f. The balance
            // "12" becomes 12.0f.
            Float parsedPingtaibi = StringsKt.toFloatOrNull(userInfo != null && userInfo.getPingtaibi() != null ? userInfo.getPingtaibi() : "0");
            float pingtaibi = parsedPingtaibi != null ? parsedPingtaibi : 0f;
            // Example: username "abc" with balance "12" gives "abc(12.0)", because concatenating a
            // float prints its decimal part. The same float goes to the last setter as "12.0".
            String username = (userInfo != null && userInfo.getUsername() != null ? userInfo.getUsername() : "未知用户名") +
                    "(" + pingtaibi + ")";
            customServiceBean.c(username);
            customServiceBean.f(username);
            customServiceBean.j(String.valueOf(pingtaibi));
        } else {
            customServiceBean.b(getOrCreateUuid());
            customServiceBean.c("未登录");
            customServiceBean.d("未知");
            customServiceBean.e("未登录");
            customServiceBean.f("未登录");
            customServiceBean.g("未知");
            customServiceBean.h("未知");
            customServiceBean.a("");
        }
        // Set after both branches. The j setter runs only in the logged-in branch, where it
        // receives the balance.
        customServiceBean.i("YOUR_APP_KEY");
        return customServiceBean;
    }

    private String getOrCreateUuid() {
        String id;
        // Only the presence of the id key is checked. The first call stores the raw UUID-plus-time
        // value and its HashUtils.hash result, and later calls reuse the stored id.
        if (!MMKV.defaultMMKV().contains("277sy_uuid_id")) {
            String value = UUID.randomUUID().toString() + System.currentTimeMillis();
            id = HashUtils.hash(value);
            MMKV.defaultMMKV().putString("277sy_uuid", value);
            MMKV.defaultMMKV().putString("277sy_uuid_id", id);
        } else {
            // This random UUID serves only as the default for getString and is used only if no
            // stored string comes back.
            id = UUID.randomUUID().toString();
            String stored = MMKV.defaultMMKV().getString("277sy_uuid_id", id);
            if (stored != null) {
                id = stored;
            }
        }
        return id;
    }

    // 不展示说明，直接进入客服
    static final class PermissionGrantedCallback implements PermissionUtils.OnRationaleListener {
        private final Activity activity;
        private final boolean forgotPassword;

        PermissionGrantedCallback(Activity activity, boolean forgotPassword) {
            this.activity = activity;
            this.forgotPassword = forgotPassword;
        }

        @Override
        public void rationale(UtilsTransActivity transActivity, PermissionUtils.OnRationaleListener.ShouldRequest request) {
            // Launches straight away and leaves request unused, so this path does not continue the
            // permission request.
            INSTANCE.launchKefu(activity, forgotPassword);
        }
    }

    /**
     * Denial never blocks the service: onGranted() launches directly, and onDenied() asks first.
     */
    public static final class PermissionDeniedCallback implements PermissionUtils.SimpleCallback {
        private final Activity activity;
        private final boolean forgotPassword;

        PermissionDeniedCallback(Activity activity, boolean forgotPassword) {
            this.activity = activity;
            this.forgotPassword = forgotPassword;
        }

        @Override
        public void onGranted() {
            INSTANCE.launchKefu(activity, forgotPassword);
        }

        @Override
        public void onDenied() {
            // Builds the prompt on the caller's activity with two actions: the first dismisses the
            // dialog and opens the service anyway, and the second goes to the shared
            // DismissDialogListener.
            new QMUIDialog.MessageDialogBuilder((Context) activity)
                    .setTitle(com.sy277.app.newproject.R.string.tishi)
                    .setMessage(com.sy277.app.newproject.R.string.dlg_msg_kefu_permission_dlg)
                    .addAction(com.sy277.app.newproject.R.string.hulve, (dialog, index) -> {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        INSTANCE.launchKefu(activity, forgotPassword);
                    })
                    .addAction(com.sy277.app.newproject.R.string.qianwangkaiqi, DismissDialogListener.INSTANCE)
                    .create(R.style.QMUI_Dialog)
                    .show();
        }
    }

    /**
     * Stateless, so one shared instance serves every dialog. It dismisses and calls
     * PermissionUtils.launchAppDetailsSettings() without launching.
     */
    static final class DismissDialogListener implements QMUIDialogAction.ActionListener {
        public static final DismissDialogListener INSTANCE = new DismissDialogListener();

        @Override
        public void onClick(QMUIDialog dialog, int index) {
            if (dialog != null) {
                dialog.dismiss();
            }
            PermissionUtils.launchAppDetailsSettings();
        }
    }
}
