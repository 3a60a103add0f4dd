/*
 * Asks the package manager for WeChat's package info, where NameNotFoundException means WeChat is
 * absent. From Android 11 on, the answer also depends on the app's package-visibility
 * declarations.
 */
package com.sy277.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** WeChat on this phone: isWeChatInstalled tells whether the WeChat app (com.tencent.mm) is there to pay with. */
public class WxUtils {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
