/*
 * A static int switch read by isWxPayOn. Only the value 1 turns WeChat pay on; the default 0 keeps
 * it off until the switch is assigned.
 */
package com.bytedance.bdtracker;

/** WeChat pay switch from the app init (wx_control): isWxPayOn() tells whether WeChat pay is offered. */
public class WxPayControl {
    public static int wxControl;

    public static boolean isWxPayOn() {
        return wxControl == 1;
    }
}
