/*
 * Has no getters, so its three fields, set once in the constructor, can only be read by
 * reflection-based serialisation.
 */
package com.sy277.app.core.data.model.h5pay;

/** A payment's outcome as the web page receives it: state 1 paid, 2 failed, 3 cancelled; pay_type 1 Alipay. */
public class PayResultInfo {
    private int state;
    private String msg;
    private int pay_type;

    public PayResultInfo(int state, String msg, int pay_type) {
        this.state = state;
        this.msg = msg;
        this.pay_type = pay_type;
    }
}
