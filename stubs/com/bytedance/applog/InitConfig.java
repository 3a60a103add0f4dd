// Stand-in for ByteDance AppLog (com.bytedance.applog), an analytics SDK not rebuilt here.
package com.bytedance.applog;

/**
 * Settings are discarded; nothing reads them.
 */
public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int config) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAppName(String name) {
    }
}
