/*
 * A bare Dialog wrapper: the title bar is removed, the caller's view becomes the content, and the
 * window takes the given size and gravity.
 */
package com.bytedance.bdtracker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/** A dialog showing the given view at the given size and gravity, over a dimmed screen. */
public class ViewDialog extends Dialog {
    public ViewDialog(Context context, View view, int width, int height, int gravity) {
        super(context);
        Window window = getWindow();
        // requestFeature must run before setContentView, or Android throws, so the title is
        // removed first.
        if (window != null) window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        if (window != null) {
            // The transparent window background leaves only the view's own drawing visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(width, height);
            window.setGravity(gravity);
        }
    }
}
