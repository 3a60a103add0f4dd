/*
 * Static flag wb, where isRunning is true only when wb equals 1.
 */
package com.bytedance.bdtracker;

public class uz {
    public static int wb = 0;

    public static boolean isRunning(){
        return wb==1;
    }
}
