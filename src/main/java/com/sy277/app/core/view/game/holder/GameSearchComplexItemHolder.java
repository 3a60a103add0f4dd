/*
 * Binds one game row in the search results from a GameInfoVo. The row shows the icon, the name, an
 * optional discount badge, a label for the game type, the genre, an intro line and an outlined
 * "details" button. bindData rebuilds every background using the density read once when the holder
 * is built. It also resets text, colour and visibility on each bind, because row views are
 * recycled. Last, it caps the name width so that a visible badge still fits. Tapping the row sends
 * the game id and type to the listener, and a GameSearchFragment listener also receives the whole
 * item.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.game.GameSearchFragment;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

public class GameSearchComplexItemHolder extends BaseItemHolder {
    /**
     * Maximum name width in dp; bindData multiplies it by density. It is protected, so subclasses
     * can change the cap.
     */
    protected int maxNameWidth = 194;
    //屏幕像素密度
    private float density = DisplayUtils.getDensity(context);

    public GameSearchComplexItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_search_complex;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GameInfoVo vo = (GameInfoVo) model;
        bindData(viewHolder, vo);
    }

    @Override
    public AbsHolder createHolder(View v) {
        return newViewHolder(v);
    }

    public ViewHolder newViewHolder(View v) {
        return new ViewHolder(v);
    }

    protected void bindData(ViewHolder holder, GameInfoVo vo) {
        GlideImageLoader.loadImage(context, vo.getGameicon(), holder.gameIcon);

        holder.gameName.setText(vo.getGamename());
        holder.gameName.setTextColor(ContextCompat.getColor(context, R.color.color_232323));
        // The badge is hidden first so that a recycled row which showed a discount does not keep
        // it when showDiscount is not 1.
        holder.discountTag.setVisibility(View.GONE);
        int discountWidth = 0;
        if (vo.showDiscount() == 1) {
            holder.discountTag.setVisibility(View.VISIBLE);
            GradientDrawable bg = new GradientDrawable();
            // Corner radius of 16dp turned into pixels; at density 3 that is 48px. The colours run
            // from left to right.
            bg.setCornerRadius(16 * density);
            bg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            int[] colors = new int[]{ContextCompat.getColor(context, R.color.color_ff9900), ContextCompat.getColor(context, R.color.color_ff4e00)};
            bg.setColors(colors);
            holder.discountTag.setBackground(bg);
            // The badge text is the discount value followed by the 折 character, so a discount of 8
            // shows as "8折".
            holder.discountTag.setText(vo.getDiscount() + "折");
            // Padding is 4dp on the sides and 1dp on top and bottom; at density 2 that is 8px and
            // 2px.
            holder.discountTag.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
            holder.discountTag.setTextColor(ContextCompat.getColor(context, com.sy277.app.core.R.color.white));
            // Width in dp held back from the name cap when the badge shows.
            discountWidth = 48;
        }
        holder.sizeView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
        // Only types 1 to 4 get a label. Any other value clears what the view showed before.
        if (vo.getGame_type() == 1) {
            holder.sizeView.setText("BT手游");
        } else if (vo.getGame_type() == 2) {
            holder.sizeView.setText("折扣手游");
        } else if (vo.getGame_type() == 3) {
            holder.sizeView.setText("H5游戏");
        } else if (vo.getGame_type() == 4) {
            holder.sizeView.setText("单机游戏");
        } else {
            holder.sizeView.setText("");
        }
        holder.midLine.setVisibility(View.VISIBLE);
        holder.midLine.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f2f2f2));
        holder.midLine.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        holder.typeView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
        holder.typeView.setText(vo.getGenre_str());

        // Offline games show a notice in the main colour. The other branch sets the grey colour
        // again, so a recycled row that was offline does not keep the main colour.
        if (vo.isOffline()) {
            holder.introView.setText("即将下架");
            holder.introView.setTextColor(ContextCompat.getColor(context, R.color.color_main));
        } else {
            holder.introView.setTextColor(ContextCompat.getColor(context, R.color.color_9b9b9b));
            String numStr = AppUtils.formatNumber(vo.getPlay_count());
            String str = "有" + numStr + "人玩过该游戏";
            SpannableString spannableString = new SpannableString(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_3478f6));
            // The span starts at index 1, just after the one-character prefix, and covers numStr.
            // For a numStr of "1234", that means indices 1 to 5, exactly the digits.
            spannableString.setSpan(foregroundColorSpan, 1, 1 + numStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.introView.setText("多人推荐");
            holder.introView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        holder.detailButton.setText("详情");
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(ContextCompat.getColor(context, com.sy277.app.core.R.color.white));
        // A radius of 250dp is far larger than the button, so both ends come out fully rounded.
        gd.setCornerRadius(250 * density);
        // The outline is 1dp wide in the main colour, matching the button text.
        gd.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_main));
        holder.detailButton.setTextColor(ContextCompat.getColor(context, R.color.color_main));
        holder.detailButton.setBackground(gd);

        // The listener is set again on each bind so that its lambda holds this bind's vo; a
        // recycled row then opens the game it now shows.
        holder.rootLayout.setOnClickListener(v -> onItemClick(vo, v));

        // The local variable hides the field. At density 3 with the badge shown, the cap is (194 −
        // 48) × 3 = 438px; without the badge it is 194 × 3 = 582px.
        int maxNameWidth = this.maxNameWidth - (holder.discountTag.getVisibility() == View.VISIBLE ? discountWidth : 0);
        holder.gameName.setMaxWidth((int) (maxNameWidth * density));
    }

    /**
     * Does nothing when no listener is set. Otherwise it opens the detail page first, then passes
     * the item to the fragment if the listener is a GameSearchFragment.
     */
    private void onItemClick(GameInfoVo vo, View v) {
        if (listener != null) {
            listener.goGameDetail(vo.getGameid(), vo.getGame_type());
            if (listener instanceof GameSearchFragment) {
                ((GameSearchFragment) listener).onGameItemClick(vo);
            }
        }

    }

    /**
     * Looks up every view in the row once, when it is created; bindData reads them through this
     * holder.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;
        private ImageView gameIcon;
        private ImageView speedTag;
        private RelativeLayout topTitleLayout;
        private TextView gameName;
        private TextView discountTag;
        private TextView btTypeView;
        private FlexboxLayout flexBoxLayout;
        private LinearLayout discountLayout;
        private TextView sizeView;
        private View midLine;
        private TextView typeView;
        private LinearLayout tagContainer;
        private TextView introView;
        private FrameLayout detailLayout;
        private TextView detailButton;
        private View bottomLine;

        public ViewHolder(View v) {
            super(v);
            rootLayout = (LinearLayout) findView(R.id.ll_rootview);
            gameIcon = (ImageView) findView(R.id.gameIconIV);
            speedTag = (ImageView) findView(R.id.iv_speed_tag);
            topTitleLayout = (RelativeLayout) findView(R.id.rl_top_title);
            gameName = (TextView) findView(R.id.tv_game_name);
            discountTag = (TextView) findView(R.id.tv_tag);
            btTypeView = (TextView) findView(R.id.tv_game_bt_type);
            flexBoxLayout = (FlexboxLayout) findView(R.id.flex_box_layout);
            discountLayout = (LinearLayout) findView(R.id.ll_game_discount);
            sizeView = (TextView) findView(R.id.tv_game_size);
            midLine = findView(R.id.view_mid_line);
            typeView = (TextView) findView(R.id.tv_game_type);
            tagContainer = (LinearLayout) findView(R.id.ll_game_tag_container);
            introView = (TextView) findView(R.id.tv_game_intro);
            detailLayout = (FrameLayout) findView(R.id.fl_game_detail);
            detailButton = (TextView) findView(R.id.tv_game_detail);
            bottomLine = findView(R.id.view_bottom_line);
        }
    }
}
