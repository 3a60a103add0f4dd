// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), a payment service not rebuilt here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** No WeChat app is there to take the request: it is refused. */
    boolean sendReq(PayReq req);
}
