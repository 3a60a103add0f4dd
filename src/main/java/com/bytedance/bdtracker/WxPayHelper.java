/*
 * Copies the server-built order into a WeChat PayReq and asks the WeChat app to open it. The
 * payment's own result is not returned here.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.sy277.app.core.data.model.user.PayInfoVo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** WeChat pay: a(activity, order) hands the server's order to WeChat; a refused hand-over is shown as a failure. */
public class WxPayHelper {
    private static final WxPayHelper INSTANCE = new WxPayHelper();

    public static WxPayHelper getInstance() {
        return INSTANCE;
    }

    public void a(Activity activity, PayInfoVo.DataBean order) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getAppid());
        // The order's appid is registered with the WeChat API before the request is sent.
        api.registerApp(order.getAppid());
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        // A fixed package value that WeChat app pay expects; it is not taken from the order.
        req.packageValue = "Sign=WXPay";
        req.sign = order.getSign();
        // A false return means the request never reached WeChat, and only in that case is a plain
        // toast shown.
        if (!api.sendReq(req)) {
            ToastUtils.show(activity, "支付失败");
        }
    }
}
