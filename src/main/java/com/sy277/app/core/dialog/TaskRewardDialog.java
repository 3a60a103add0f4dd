/*
 * Builds its window in onCreate: no title, the dialog_task_reward layout, a transparent background
 * and full-screen size, so the layout draws its own dimmed area. Both the root view and the close
 * button dismiss it.
 */
package com.sy277.app.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sy277.app.newproject.R;

/**
 * The rookie task "了解折扣游戏" (tid 5): what a discount game is and that its reward is paid; closes on
 * its button or a tap on the dimmed area (the sibling of BottomButtonDialog).
 */
public final class TaskRewardDialog extends Dialog {
    private final Context context;

    public TaskRewardDialog(Context context) {
        super(context, R.style.FullScreenDialogBottom);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A cancelable dialog also closes on the back key.
        setCancelable(true);
        Window window = getWindow();
        // Without a window there is nothing to set up, and the dialog stays empty.
        if (window == null) return;
        // A window feature must be requested before content is set, or the window throws, so this
        // comes first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_reward, null);
        window.setContentView(view);
        // A transparent background plus MATCH_PARENT lets the layout cover the whole screen, so a
        // tap outside the card lands on dlgRoot.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.dlgRoot).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.qmuiBtnClose).setOnClickListener(v -> dismiss());
    }
}
