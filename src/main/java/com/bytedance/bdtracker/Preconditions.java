/*
 * Returns its argument so a check can sit inline, as in this.x = checkNotNull(x); the exception
 * carries no message.
 */
package com.bytedance.bdtracker;

/** Preconditions: checkNotNull(x) throws NullPointerException when x is null and returns x otherwise. */
public class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
