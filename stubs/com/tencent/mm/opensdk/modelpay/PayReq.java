// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a payment service not rebuilt here: a pay request.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
