/*
 * Builds the top_up request from the parameter map that api returns, adds the pay type and amount
 * as strings, and sends it, expecting a PayInfoVo answer.
 */
package com.sy277.app.core.vm.user;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.user.PayInfoVo;

import java.util.TreeMap;

/** The coin top-up order (top_up): the pay type (3 Alipay, 5 WeChat) and the coins wanted. */
public class TopUpRepository extends BaseRepository {

    public void getPayInfo(String payType, String amount, RequestCallback<PayInfoVo> callback) {
        TreeMap<String, String> params = api("top_up");
        params.put("paytype", payType);
        // The amount goes out as the caller's string, with no number check.
        params.put("amount", amount);
        send(params, PayInfoVo.class, callback);
    }
}
