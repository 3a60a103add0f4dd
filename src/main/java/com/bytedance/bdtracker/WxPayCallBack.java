/*
 * An immutable pair of strings set once in the constructor; the result is not checked against the
 * three listed values.
 */
package com.bytedance.bdtracker;

/** A WeChat payment's outcome (WxPayCallBack): a() "SUCCESS", "FAIL" or "CANCEL"; d() WeChat's message. */
public class WxPayCallBack {
    private final String result;
    private final String msg;

    public WxPayCallBack(String result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public String a() {
        return result;
    }

    public String d() {
        return msg;
    }
}
