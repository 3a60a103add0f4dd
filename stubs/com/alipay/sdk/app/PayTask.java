// Stand-in for the Alipay SDK (com.alipay.sdk.app), a payment service not rebuilt here. Every payment
// answers "cancelled by the user" (resultStatus 6001) unless a test's own call sets the next result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus = "6001";

    /**
     * Ignores the activity and opens no payment screen, unlike the SDK's PayTask, which runs
     * Alipay's checkout.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payment answers. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeResult() {
        String status = nextResultStatus;
        nextResultStatus = "6001";
        return status;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + takeResult() + "};memo={};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", takeResult());
        result.put("memo", "");
        result.put("result", "");
        return result;
    }
}
