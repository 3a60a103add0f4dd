// Stand-in for ByteDance AppLog (com.bytedance.applog), an analytics SDK not rebuilt here.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    public static void setEnableLog(boolean enable) {
    }

    /**
     * Does nothing, unlike the SDK's init.
     */
    public static void init(Context context, InitConfig config) {
    }
}
