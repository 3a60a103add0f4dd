/*
 * Builds the common parameter set for API requests in a sorted TreeMap: mode flags, fixed app ids,
 * channel ids, login uid and token, device ids and the push client id. SignUtils signs the set
 * over the raw values, and then every value, sign included, is URL-encoded. buildEncodedParams
 * joins the map with SignUtils.toParamString, AES-encrypts it and Base64-encodes the result into
 * one data string.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.sy277.app.App;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.newproject.AppConfig;
import com.sy277.app.push.PushIntentService;
import com.sy277.app.utils.AppUtils;
import com.sy277.app.utils.DeviceUtils;
import com.sy277.app.utils.DeviceIdUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;
import java.util.TreeMap;

public class RequestParamBuilder {
    private static final String TAG = RequestParamBuilder.class.getSimpleName();

    /**
     * APIs, matched by exact name, whose requests are sent without uid and token.
     */
    protected String[] noSignApis = {
            "get_code",
            "get_userinfo"
    };

    /**
     * 构建所有需要的请求参数
     */
    public TreeMap<String, String> buildParams(TreeMap<String, String> params) {
        // A given map is filled in place and returned, so the caller's map gains every added
        // entry.
        if (params == null) {
            params = new TreeMap<>();
        }
        // app test模式请求参数
        if (AppConfig.appTest) {
            params.put("app_test", "1");
        }
        // 应用商店模式请求参数
        if (AppConfig.appStore) {
            params.put("app_store", "1");
        }

        params.put("appid", "3");
        params.put("client_type", "1");

        // The caller sets "api"; when it is absent the value is null, and requiresAuth treats the
        // request as needing login.
        String api = params.get("api");

        params.put("oldtgid", SignUtils.getOldTgid());
        params.put("tgid", SignUtils.getTgid());

        // 登录信息
        UserInfoVo.DataBean infoDBean = UserInfoModel.getInstance().getUserInfo();
        if (requiresAuth(api) && infoDBean != null) {
            params.put("uid", String.valueOf(infoDBean.getUid()));
            params.put("token", infoDBean.getToken());
        }
        try {
            if (infoDBean != null){
                // is_special falls back to "0" when there is no user or when reading it throws.
                params.put("is_special",String.valueOf(infoDBean.getIs_special()));
            }else{
                params.put("is_special","0");
            }

        }catch (Exception e){
            e.printStackTrace();
            params.put("is_special","0");
        }

        // 应用和设备参数

        params.put("version", String.valueOf(AppUtils.getVersionCode(App.getInstance())));

        params.put("mac", DeviceUtils.getMac(App.getInstance()));
        params.put("imei", DeviceIdUtils.getImei(App.getInstance()));
        params.put("androidid", DeviceUtils.getAndroidId(App.getInstance()));
        params.put("uuid", DeviceUtils.getUuid(App.getInstance()));

        params.put("device_id", DeviceIdUtils.getDeviceId(App.getAppContext()));
        params.put("device_id_2", DeviceIdUtils.getDeviceId2(App.getAppContext()));

        KeyValueStore store = new KeyValueStore(App.getInstance(), PushIntentService.STORE_NAME);
        String clientId = store.getString(PushIntentService.KEY_CLIENT_ID);
        if (!TextUtils.isEmpty(clientId)) {
            params.put("client_id", clientId);
        }
        // The sign is taken over every entry present at this point, before URL-encoding; an entry
        // added after this line would not be signed.
        String sign = SignUtils.getSign(params);
        params.put("sign", sign);
        // URL Encode
        Set<String> keys = params.keySet();
        // Replacing the values of existing keys leaves the TreeMap's structure unchanged, so
        // writing back while iterating its keySet does not throw ConcurrentModificationException.
        for (String key : keys) {
            String value = params.get(key);
            if (value == null) {
                value = "";
            }
            try {
                params.put(key, URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * 检查是否需要认证
     */
    protected boolean requiresAuth(String api) {
        if (TextUtils.isEmpty(api))
            return true;
        for (int i = 0; i < noSignApis.length; i++) {
            if (api.equals(noSignApis[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * 构建加密后的请求参数
     */
    public String buildEncodedParams(TreeMap<String, String> map) {
        TreeMap<String, String> targetMap = this.buildParams(map);
        // 日志中不输出登录令牌
        TreeMap<String, String> loggedMap = new TreeMap<>(targetMap);
        loggedMap.remove("token");
        Logger.debug("targetParams:" + SignUtils.toParamString(loggedMap));

        TreeMap<String, String> params = new TreeMap<>();
        try {
            // The AES step already yields Base64 text, and that text is Base64-encoded a second
            // time here. On any exception "data" is never set and the method returns null.
            String encryptedData = AesCipher.getInstance().encrypt(SignUtils.toParamString(targetMap));
            params.put("data", new String(Base64Encoder.encode(encryptedData.getBytes())));

        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("原串(发送)：" + params.get("data"));
        return params.get("data");
    }
}
