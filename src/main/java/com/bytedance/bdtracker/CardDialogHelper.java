/*
 * Builds a gift-card dialog from the card's fields on the fragment's activity, and both public
 * entry points show the same layout. The code row appears only when the card has a code, and its
 * copy button shows a toast only after copyText succeeds. A button to return to the game appears
 * only for an SDK launch with a package name. The helper keeps one dialog field and replaces it on
 * each show, closing any copy still on screen.
 */
package com.bytedance.bdtracker;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/**
 * The gift-card dialog of the game detail page: a(card, ...) after claiming (the code with "复制"),
 * b(card, ...) the card's content and usage (with the code when claimed). Opened from a game
 * started by the SDK, "返回游戏" goes back to that game's package.
 */
public class CardDialogHelper {
    private final GameDetailInfoFragment page;
    private Dialog dialog;

    public CardDialogHelper(GameDetailInfoFragment page) {
        this.page = page;
    }

    public void a(GameInfoVo.CardlistBean card, boolean fromSdk, String sdkPackageName) {
        show(card, fromSdk, sdkPackageName);
    }

    public void b(GameInfoVo.CardlistBean card, boolean fromSdk, String sdkPackageName) {
        show(card, fromSdk, sdkPackageName);
    }

    private void show(GameInfoVo.CardlistBean card, boolean fromSdk, String sdkPackageName) {
        // Nothing is shown for a null card or when the fragment has no activity.
        if (card == null || page.getActivity() == null) return;
        // A dialog already on screen is closed first, so only one card dialog is visible at a
        // time.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        View view = LayoutInflater.from(page.getActivity()).inflate(R.layout.dialog_game_card, null);
        ((TextView) view.findViewById(R.id.tv_card_name)).setText(card.getCardname());
        ((TextView) view.findViewById(R.id.tv_card_content)).setText(card.getCardcontent());
        ((TextView) view.findViewById(R.id.tv_card_usage)).setText(
                TextUtils.isEmpty(card.getCardusage()) ? "" : "使用方法：" + card.getCardusage());
        String code = card.getCode();
        // With no code, the whole code row and its copy button are hidden.
        view.findViewById(R.id.ll_card_code).setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_card_code)).setText("礼包码：" + code);
        view.findViewById(R.id.tv_card_copy).setOnClickListener(v -> {
            // The toast shows only when copyText reports that the copy succeeded.
            if (AppUtils.copyText(page.getActivity(), code)) ToastUtils.b(page.getActivity(), "礼包码已复制");
        });
        View back = view.findViewById(R.id.tv_card_game);
        // The button for returning to the game needs both an SDK launch and a non-empty package
        // name.
        boolean toGame = fromSdk && !TextUtils.isEmpty(sdkPackageName);
        back.setVisibility(toGame ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> {
            // The field is read on click, by which time it holds the dialog created below.
            dialog.dismiss();
            InstalledApps.launch(page.getActivity(), sdkPackageName);
        });
        // A new Dialog is made for each show, and the close button dismisses whichever one the
        // field holds.
        dialog = new Dialog(page.getActivity());
        view.findViewById(R.id.tv_card_close).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.show();
    }
}
