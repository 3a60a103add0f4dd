/*
 * Outcome of host probing: onSuccess when a host resolves, onFailure when none does.
 */
package com.bytedance.bdtracker;

public interface NetWorkCallback {
    void onSuccess();
    void onFailure();
}
