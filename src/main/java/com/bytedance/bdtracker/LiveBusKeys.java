/*
 * String constants used as bus and page keys so that senders and receivers agree on one spelling.
 */
package com.bytedance.bdtracker;

/** LiveBus event keys and page keys. */
public class LiveBusKeys {
    /**
     * Each value repeats its constant's name, so keys stay distinct as long as names do, and a new
     * key must keep that.
     */
    public static final String KEY_AUDIT_LOGIN = "KEY_AUDIT_LOGIN";
    public static final String KEY_REGISTER = "KEY_REGISTER";
    public static final String KEY_SPLASH = "KEY_SPLASH";
    public static final String KEY_SPLASH_DATA = "KEY_SPLASH_DATA";
    public static final String KEY_RECHARGE_REFRESH = "KEY_RECHARGE_REFRESH";
    /**
     * Keys without the AUDIT_ prefix sit beside the KEY_AUDIT_ ones, and nothing here links the
     * two groups.
     */
    public static final String KEY_GAME_DETAIL = "KEY_GAME_DETAIL";
    public static final String KEY_GAME_COLLECTION = "KEY_GAME_COLLECTION";
    public static final String KEY_AUDIT_MAIN = "KEY_AUDIT_MAIN";
    public static final String KEY_AUDIT_RECOMMENDED = "KEY_AUDIT_RECOMMENDED";
    public static final String KEY_AUDIT_GAME_LIST = "KEY_AUDIT_GAME_LIST";
    public static final String KEY_AUDIT_INFORMATION = "KEY_AUDIT_INFORMATION";
    public static final String KEY_AUDIT_GAME_ITEM_LIST = "KEY_AUDIT_GAME_ITEM_LIST";
    public static final String KEY_AUDIT_GAME_MAIN = "KEY_AUDIT_GAME_MAIN";
    public static final String KEY_AUDIT_GAME_COLLECTION = "KEY_AUDIT_GAME_COLLECTION";
}
