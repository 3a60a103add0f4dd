/*
 * Reuses GameSearchComplexItemHolder unchanged under its own type; only a constructor passing the
 * context up is declared, so all binding and click behaviour comes from the parent.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;

import com.sy277.app.core.view.game.holder.GameSearchComplexItemHolder;

/**
 * A game row of the home lists and collections: the same row as a search result (icon, name,
 * discount tag, type, genre, intro, "详情"); a click opens the game's detail page.
 */
public class GameNormalItemHolder extends GameSearchComplexItemHolder {

    public GameNormalItemHolder(Context context) {
        super(context);
    }
}
