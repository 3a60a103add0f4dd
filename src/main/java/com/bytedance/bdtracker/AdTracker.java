/*
 * Gates two kinds of reporting behind config flags: analytics events sent through AppLog and
 * GameReportHelper, and a signed HTTP GET to an ad-attribution tracking endpoint. Callers use the
 * lazily created singleton. init configures AppLog and sends the activation report (event type 0),
 * while onRegister and onPurchase send types 1 and 2. Each tracking report builds a sorted
 * parameter map, signs it and sends it asynchronously through OkGo.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sy277.app.App;
import com.sy277.app.newproject.AppConfig;
import com.sy277.app.utils.DeviceUtils;

import java.util.TreeMap;

/**
 * 应用数据埋点 和 头条渠道归因上报
 * **/
public class AdTracker {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile AdTracker instance;

    private AdTracker() {

    }

    /**
     * Checks once without the lock as the fast path and again inside it, so two threads racing on
     * first use create only one instance.
     */
    public static AdTracker getInstance() {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }
        return instance;
    }

    /**
     * When set, this turns ad-track reporting on even if AppConfig.adTrackEnabled is off; it
     * cannot turn reporting off.
     */
    private boolean adTrackForced = false;

    public void setAdTrackForced(boolean adTrackForced) {
        this.adTrackForced = adTrackForced;
    }

    private boolean appLogForced = false;

    /**
     * Either the config flag or the forced field enables it, so both must be false to disable it.
     */
    public boolean isAppLogEnabled() {
        return AppConfig.appLogEnabled || appLogForced;
    }

    public boolean isAdTrackEnabled() {
        return AppConfig.adTrackEnabled || adTrackForced;
    }

    /**
     * 初始化应用统计和数据，并上报激活
     * **/
    public void init(Context context) {
        /*初始化应用统计及数据*/
        if (isAppLogEnabled()) {
            Logger.debug("AppLog.init");
            // The channel is the value from SignUtils.getChannel with "Channel_" in front of it.
            InitConfig config = new InitConfig("YOUR_APP_ID", "Channel_" + SignUtils.getChannel());
            config.setUriConfig(0);
            AppLog.setEnableLog(false);
            config.setEnablePlay(true);
            config.setAppName("示例应用");
            AppLog.init(context, config);
        }

        /*头条归因上传*/
        if(isAdTrackEnabled()){
            // Activation is event type 0 and carries an empty source.
            reportEvent(0,"");
        }
    }

    public void onResume(Context context) {
        if(isAppLogEnabled()) {

        }
    }

    public void onPause(Context context) {
        if(isAppLogEnabled()) {

        }
    }

    public void onLogin(){
        if(isAppLogEnabled()) {
            GameReportHelper.onEventLogin("mobile", true);
        }
    }

    public void onRegister(){
        if(isAppLogEnabled()) {
            GameReportHelper.onEventRegister("mobile", true);
        }
        if(isAdTrackEnabled()){
            reportEvent(1,"");
        }

    }

    public void onPurchase(String amount){
        if(isAppLogEnabled()) {
            // The amount string goes unchanged to both reports; in the tracking report it becomes
            // the source parameter.
            GameReportHelper.onEventPurchase(null, null, null, 1, amount, null, true, 1);
        }
        if(isAdTrackEnabled()){
            reportEvent(2,amount);
        }
    }

    /**
     * @param eventType 0 激活 1 注册 2 付费
     * */
    public void reportEvent(int eventType,String source) {
        // Rechecks the flag so that direct callers are gated too. Only the success callback is
        // overridden, and it just logs the status code and body.
        if(isAdTrackEnabled()) {
            OkGo.<String>get(buildTrackUrl(eventType,source))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            Logger.debug("response.code() = " + response.code());
                            Logger.debug("result :" + result);
                        }
                    });
        }
    }

    private String buildTrackUrl(int eventType,String source) {
        // A TreeMap keeps its keys in alphabetical order, so the signed string and the final URL
        // list the parameters the same way: callback, conv_time, event_type, muid, os, source.
        // Once added, signature sorts between os and source.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("callback", "");
        params.put("muid", HashUtils.hash(DeviceUtils.getDeviceId(App.getContext())));
        params.put("os", "0");
        params.put("source", source);
        params.put("conv_time", String.valueOf(System.currentTimeMillis()));
        params.put("event_type", String.valueOf(eventType));
        String secret = "YOUR_TRACK_SECRET";
        // The signature is the hash of the whole unsigned URL with the secret appended; the URL is
        // then rebuilt with signature included.
        String signature = createParamsUrl("http://ad.toutiao.com/track/activate/?", params) + secret;
        params.put("signature", HashUtils.hash(signature));
        return createParamsUrl("http://ad.toutiao.com/track/activate/?", params);
    }

    /**
     * Returns the base URL unchanged for a null or empty map. Otherwise it appends every pair
     * followed by "&" and then drops the last "&" with substring.
     */
    private String createParamsUrl(String url, TreeMap<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        if (params != null && params.size() != 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                builder.append(key).append("=").append("{").append(value).append("}").append("&");
            }
            Logger.debug("createParamsUrl  = " + builder.toString());
            return builder.toString().substring(0, builder.length() - 1);
        }

        return builder.toString();
    }

}
