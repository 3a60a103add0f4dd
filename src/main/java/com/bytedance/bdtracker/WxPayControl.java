package com.bytedance.bdtracker;

/** WeChat pay switch from the app init (wx_control): a() tells whether WeChat pay is offered. */
public class WxPayControl {
    public static int a;

    public static boolean a() {
        return a == 1;
    }
}
