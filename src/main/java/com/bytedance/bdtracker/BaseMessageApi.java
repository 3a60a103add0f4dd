/*
 * Adds one abstract loader that every message API class must supply.
 */
package com.bytedance.bdtracker;

/** The message APIs' base. */
public abstract class BaseMessageApi extends BaseApi {
    public abstract void loadNothing(DataCallback callback);
}
