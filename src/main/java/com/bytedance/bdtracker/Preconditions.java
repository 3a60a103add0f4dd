package com.bytedance.bdtracker;

/** Preconditions: a(x) throws NullPointerException when x is null and returns x otherwise. */
public class Preconditions {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
