/*
 * Saves the new-user dialog checkbox state to MMKV's default store under NOT_SHOW_NEW_USER_DIALOG
 * on each change; one shared stateless instance serves every dialog.
 */
package com.sy277.app.core.dialog;

import android.widget.CompoundButton;

import com.tencent.mmkv.MMKV;

final class NotShowCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final NotShowCheckedListener INSTANCE = new NotShowCheckedListener();

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MMKV.defaultMMKV().encode("NOT_SHOW_NEW_USER_DIALOG", isChecked);
    }

    NotShowCheckedListener() {
    }
}
