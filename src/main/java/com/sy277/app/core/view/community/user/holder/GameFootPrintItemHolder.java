/*
 * Binds one game record into a list row built from item_favourite_game: name, icon, type and genre
 * text, a discount badge, a row of label chips, a status line and a round detail button. The
 * adapter wraps each inflated view with createHolder, then calls bindItem, which casts the row
 * data to GameInfoVo and passes it to bindGameInfo. bindGameInfo sets the visibility of every view
 * it uses on each call, because rows are reused. The badge width it picks then limits the name's
 * width. Rows for online games open the game detail through the shared click listener. Other rows
 * only show a toast.
 */
package com.sy277.app.core.view.community.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.bytedance.bdtracker.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class GameFootPrintItemHolder extends BaseItemHolder {
    /**
     * Screen density from DisplayUtils, set once in the constructor. Every dp size in this class
     * is multiplied by it, e.g. 4 dp at density 3.0 becomes 12 px.
     */
    private float dip;
    /**
     * Width in dp allowed for the game name when no badge is shown. It is protected, so subclasses
     * can set another width.
     */
    protected int baseWidth = 194;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        // The casts assume the adapter registered this holder for GameInfoVo and got the holder
        // from createHolder; any other type throws ClassCastException.
        bindGameInfo(((ViewHolder) holder), (GameInfoVo) data);
    }

    @Override
    public AbsHolder createHolder(View view) {
        return newViewHolder(view);
    }

    public GameFootPrintItemHolder(Context context) {
        super(context);
        dip = DisplayUtils.getDensity(context);
    }

    public ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * Fills the row in a fixed order: text and icon, discount badge, label chips, online or
     * off-shelf status, then the name's maximum width.
     */
    protected void bindGameInfo(ViewHolder holder, final GameInfoVo data) {
        String gameName = data.getGamename();
        holder.gameName.setText(gameName);
        GlideImageLoader.loadImage(context, data.getGameicon(), holder.gameIcon);
        // Stays 0 unless a discount badge is drawn; it is subtracted from baseWidth at the end.
        int tagWidth = 0;
        int tagHorizontalPadding = 3;
        // Visibility is set again because a recycled row may keep the state of another game, e.g.
        // midLine and typeText hidden by the label rule below.
        holder.discountLayout.setVisibility(View.VISIBLE);
        holder.sizeText.setVisibility(View.VISIBLE);
        holder.sizeText.setText(data.getGame_type_name());
        //游戏分类
        holder.typeText.setVisibility(View.VISIBLE);
        holder.typeText.setText(data.getGenre_str());
        holder.midLine.setVisibility(View.VISIBLE);
        //折扣
        if (data.getGame_type() == 1) {
            holder.tagText.setVisibility(View.GONE);
        } else {
            // showDiscount 2 shows the flash discount on a purple-to-pink gradient, 1 shows the
            // normal discount on solid orange-red, and any other non-zero value hides the badge
            // again.
            if (data.showDiscount() != 0) {
                holder.tagText.setVisibility(View.VISIBLE);
                tagHorizontalPadding = 6;
                tagWidth = 40;
                // 6 dp padding left and right and 1 dp top and bottom, scaled by density.
                holder.tagText.setPadding((int) (tagHorizontalPadding * dip), (int) (1 * dip), (int) (tagHorizontalPadding * dip), (int) (1 * dip));
                holder.tagText.setTextColor(Color.parseColor("#FFFFFF"));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(24 * dip);
                if (data.showDiscount() == 2) {
                    holder.tagText.setText(data.getFlash_discount() + "折");
                    int[] colors = {Color.parseColor("#C000FF"), Color.parseColor("#F126D7")};
                    drawable.setColors(colors);
                    drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                } else if (data.showDiscount() == 1) {
                    holder.tagText.setText(data.getDiscount() + "折");
                    drawable.setColor(Color.parseColor("#FF3600"));
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }
                // The background is set even when the else branch above hid the badge; tagWidth is
                // still 40 then, but the final width check looks at visibility, not tagWidth.
                holder.tagText.setBackground(drawable);
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
        }
        // Hidden first, so type-1 games and games with no labels show no chips.
        holder.tagContainer.setVisibility(View.GONE);
        if (data.getGame_type() != 1) {
            // first_label is appended after game_labels, so it is always the last chip; either
            // source may be null.
            List<GameInfoVo.GameLabelsBean> labelsBeans = new ArrayList<>();
            if (data.getGame_labels() != null)
                labelsBeans.addAll(data.getGame_labels());
            if (data.getFirst_label() != null)
                labelsBeans.add(data.getFirst_label());
            // Removes the chips from this row's previous binding before new ones are added.
            holder.tagContainer.removeAllViews();
            if (labelsBeans.size() > 0) {
                holder.tagContainer.setVisibility(View.VISIBLE);
                // Three or more chips hide the genre text and its divider to make room; e.g. two
                // game_labels plus a first_label make 3 and hide both, while two chips keep them.
                if (labelsBeans.size() >= 3) {
                    holder.midLine.setVisibility(View.GONE);
                    holder.typeText.setVisibility(View.GONE);
                }
                for (GameInfoVo.GameLabelsBean labelBean : labelsBeans) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 4 dp gap to the right of each chip.
                    lp.setMargins(0, 0, (int) (dip * 4), 0);
                    holder.tagContainer.addView(createLabelView(labelBean), lp);
                }
            }
        }
        if (data.isGameOnline()) {
            holder.introText.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e94));
            String count = AppUtils.formatCount(data.getPlay_count());
            String str = "有" + count + "人玩过该游戏";
            int start = 1;
            int end = count.length() + 1;
            SpannableString msp = new SpannableString(str);
            msp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_main)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.introText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.introText.setText("多人推荐");
            holder.introText.setCompoundDrawablePadding((int) (dip * 6));
            holder.introText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_game_play_count), null, null, null);
            //详情
            GradientDrawable dgb = new GradientDrawable();
            dgb.setShape(GradientDrawable.OVAL);
            dgb.setCornerRadius(250 * dip);                        // 设置四个角的弧度
            dgb.setColor(ContextCompat.getColor(context, com.sy277.app.core.R.color.white));                  // 设置填充色
            dgb.setStroke((int) (dip * 1), ContextCompat.getColor(context, R.color.color_main));      // 设置边框宽度和颜色
            holder.detailText.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            holder.detailText.setText("详情");
            holder.detailText.setBackground(dgb);
            // The listener is set again on every bind so it captures this row's data rather than a
            // previous game's.
            holder.rootLayout.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.goGameDetail(data.getGameid(), data.getGame_type());
                }
            });
        } else {
            holder.introText.setText("已下架");
            holder.introText.setTextColor(ContextCompat.getColor(context, R.color.color_ff0000));
            holder.introText.setCompoundDrawablePadding(0);
            holder.introText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            //详情
            GradientDrawable dgb = new GradientDrawable();
            dgb.setShape(GradientDrawable.OVAL);         // 设置形状为椭圆
            dgb.setCornerRadius(250 * dip);                        // 设置四个角的弧度
            dgb.setColor(ContextCompat.getColor(context, com.sy277.app.core.R.color.white));                  // 设置填充色
            dgb.setStroke((int) (dip * 1), ContextCompat.getColor(context, R.color.color_cccccc));      // 设置边框宽度和颜色
            holder.detailText.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
            holder.detailText.setText("详情");
            holder.detailText.setBackground(dgb);
            // Off-shelf rows get a method reference that ignores the clicked view and only shows a
            // toast, so they never reach clickListener.
            holder.rootLayout.setOnClickListener(GameFootPrintItemHolder::showOffShelfToast);
        }
        // Worked example at density 2: with a visible badge the width is 194 − 40 = 154 dp, capped
        // at 308 px; without a badge it is 194 dp, i.e. 388 px.
        int width = baseWidth - (holder.tagText.getVisibility() == View.VISIBLE ? tagWidth : 0);
        holder.gameName.setMaxWidth((int) (width * dip));
    }

    private static void showOffShelfToast(View view) {
        ToastUtils.show("该游戏已退出江湖");
    }

    /**
     * Builds one chip: 10sp single-line centred text, 4 dp by 1 dp padding, a 1 dp border and text
     * in the label's colour, white fill, 2 dp corners.
     */
    private View createLabelView(GameInfoVo.GameLabelsBean labelBean) {
        TextView labelText = new TextView(context);
        labelText.setPadding((int) (dip * 4), (int) (1 * dip), (int) (dip * 4), (int) (dip * 1));
        labelText.setTextSize(10f);
        labelText.setIncludeFontPadding(false);
        labelText.setGravity(Gravity.CENTER);
        labelText.setText(labelBean.getLabel_name());
        labelText.setSingleLine(true);
        GradientDrawable dgb = new GradientDrawable();
        int strokeWidth = (int) (dip * 1);
        int labelColor;
        // Any exception while parsing bgcolor, such as a malformed value, falls back to
        // color_main, so a bad colour cannot stop the row from binding.
        try {
            labelColor = Color.parseColor(labelBean.getBgcolor());
        } catch (Exception e) {
            e.printStackTrace();
            labelColor = ContextCompat.getColor(context, R.color.color_main);
        }
        dgb.setStroke(strokeWidth, labelColor);
        dgb.setColor(Color.parseColor("#FFFFFF"));
        dgb.setCornerRadius(2 * dip);
        labelText.setBackground(dgb);
        labelText.setTextColor(labelColor);
        return labelText;
    }

    /**
     * Looks up each child view once, when the row is created, so bindGameInfo does not search the
     * view tree on every bind.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;
        private RelativeLayout topTitle;
        private ImageView gameIcon;
        private TextView gameName;
        private ImageView speedTag;
        private TextView tagText;
        private TextView btTypeText;
        private FlexboxLayout flexBoxLayout;
        private LinearLayout discountLayout;
        private TextView sizeText;
        private View midLine;
        private TextView typeText;
        private LinearLayout tagContainer;
        private TextView introText;
        private FrameLayout detailLayout;
        private TextView detailText;
        private View bottomLine;

        public ViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) findView(R.id.ll_rootview);
            gameIcon = (ImageView) findView(R.id.gameIconIV);
            speedTag = (ImageView) findView(R.id.iv_speed_tag);
            topTitle = (RelativeLayout) findView(R.id.rl_top_title);
            gameName = (TextView) findView(R.id.tv_game_name);
            tagText = (TextView) findView(R.id.tv_tag);
            btTypeText = (TextView) findView(R.id.tv_game_bt_type);
            flexBoxLayout = (FlexboxLayout) findView(R.id.flex_box_layout);
            discountLayout = (LinearLayout) findView(R.id.ll_game_discount);
            sizeText = (TextView) findView(R.id.tv_game_size);
            midLine = findView(R.id.view_mid_line);
            typeText = (TextView) findView(R.id.tv_game_type);
            tagContainer = (LinearLayout) findView(R.id.ll_game_tag_container);
            introText = (TextView) findView(R.id.tv_game_intro);
            detailLayout = (FrameLayout) findView(R.id.fl_game_detail);
            detailText = (TextView) findView(R.id.tv_game_detail);
            bottomLine = findView(R.id.view_bottom_line);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_favourite_game;
    }
}
