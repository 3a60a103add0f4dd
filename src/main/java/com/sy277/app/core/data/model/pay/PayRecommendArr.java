/*
 * Holds is_success_pay, paytype and paytype_code_id as boxed Integers under their Gson names, so
 * any getter may return null and unboxing it would throw; isSuccessPay returns that Integer, not a
 * boolean.
 */
package com.sy277.app.core.data.model.pay;

import com.google.gson.annotations.SerializedName;

/** The channel the server recommends ("fast pay"): the user's last successful channel. */
public class PayRecommendArr {
    @SerializedName("is_success_pay")
    private Integer successPay;
    private Integer paytype;
    @SerializedName("paytype_code_id")
    private Integer paytypeCodeId;

    public Integer isSuccessPay() {
        return successPay;
    }

    public Integer getPaytype() {
        return paytype;
    }

    public Integer getPaytypeCodeId() {
        return paytypeCodeId;
    }
}
