package com.bytedance.bdtracker;

/** LiveBus event keys and page keys. */
public class LiveBusKeys {
    public static final String l = "KEY_AUDIT_LOGIN";
    public static final String m = "KEY_REGISTER";
    public static final String r = "KEY_SPLASH";
    public static final String s = "KEY_SPLASH_DATA";
    public static final String H = "KEY_RECHARGE_REFRESH";
    public static final String ay = "KEY_GAME_DETAIL";
    public static final String aP = "KEY_GAME_COLLECTION";
    public static final String aS = "KEY_AUDIT_MAIN";
    public static final String aT = "KEY_AUDIT_RECOMMENDED";
    public static final String aU = "KEY_AUDIT_GAME_LIST";
    public static final String aV = "KEY_AUDIT_INFORMATION";
    public static final String aW = "KEY_AUDIT_GAME_ITEM_LIST";
    public static final String aX = "KEY_AUDIT_GAME_MAIN";
    public static final String aY = "KEY_AUDIT_GAME_COLLECTION";
}
