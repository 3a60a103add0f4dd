/*
 * Keeps the activity it is built with. On handle it shows a toast through ToastUtils, then opens
 * that app's details page in the system settings.
 */
package com.sy277.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bytedance.bdtracker.ToastUtils;

/** After a permission is denied for good: says so and opens the app's settings, where it can be granted. */
public class PermissionDeniedHandler {
    private final Activity activity;

    public PermissionDeniedHandler(Activity activity) {
        this.activity = activity;
    }

    public void handle() {
        ToastUtils.f(activity, "请在设置中开启应用所需权限");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
