/*
 * Global static mode switch, where isModeOn is true only when mode equals exactly 1.
 */
package com.bytedance.bdtracker;

public class RunFlag {
    public static int mode = 0;
    public static boolean isModeOn() {
        return mode==1;
    }
}
