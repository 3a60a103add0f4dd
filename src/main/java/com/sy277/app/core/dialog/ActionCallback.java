/*
 * A single no-argument action that a dialog runs when the user confirms.
 */
package com.sy277.app.core.dialog;

public interface ActionCallback {
    void doIt();
}
