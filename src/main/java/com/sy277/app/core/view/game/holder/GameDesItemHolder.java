/*
 * Fills the introduction block: the description goes in the content text, and each screenshot
 * becomes an image appended to the block's lines.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.glide.GlideImageLoader;

/** The game's description and its screenshots. */
public class GameDesItemHolder extends GameDetailSectionHolder<GameDesVo> {

    public GameDesItemHolder(Context context) {
        super(context);
    }

    @Override
    protected String title() {
        return "游戏介绍";
    }

    @Override
    protected void bind(AbsHolder holder, TextView content, LinearLayout lines, GameDesVo item) {
        content.setText(item.getDescription());
        // With no screenshot list the block shows the description only.
        if (item.getScreenshots() == null) return;
        float density = context.getResources().getDisplayMetrics().density;
        for (String url : item.getScreenshots()) {
            ImageView shot = new ImageView(context);
            shot.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Sizes are given in dp and turned into pixels. At density 3, each shot is 360 by 600
            // px with a 24 px top gap.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (120 * density), (int) (200 * density));
            lp.topMargin = (int) (8 * density);
            lines.addView(shot, lp);
            // The view is already placed at its fixed size when the image load starts.
            GlideImageLoader.loadImage(context, url, shot);
        }
    }
}
