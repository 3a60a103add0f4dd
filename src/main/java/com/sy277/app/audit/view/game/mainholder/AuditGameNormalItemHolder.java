/*
 * Binds one game row of a RecyclerView list into item_audit_game_normal, with two layouts chosen
 * by game type. The constructor reads screen density and the fallback color array once, and
 * bindItem hands the cast row data to bindGameInfo. bindGameInfo loads the icon with Glide and
 * wires the row click to startGameDetail. For type 1 it fills filled labels in a FlexboxLayout and
 * sets rebate or welfare button text; for other types it fills size, genre, a discount tag,
 * outlined labels in a LinearLayout and the summary. Both paths end by styling the detail button
 * and capping the name width so it leaves room for the tag. Label views come from
 * createFilledLabelView or createOutlinedLabelView, which fall back to getColorString when a label
 * color is blank or cannot be parsed.
 */
package com.sy277.app.audit.view.game.mainholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.DisplayUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.glide.GlideRoundedTransform;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance of this holder is registered per adapter, so density and colorList are computed
 * once and reused for every row it binds.
 */
public class AuditGameNormalItemHolder extends AuditGameBaseHolder {

    /**
     * Fallback label colors from R.array.color_list, picked by label index through getColorString;
     * the entries go straight to Color.parseColor, so they must be valid color strings.
     */
    protected List<String> colorList;

    /**
     * Maximum game name width in dp before the visible tag's share is taken off; converted to
     * pixels at the end of bindGameInfo.
     */
    protected int baseWidth = 194;

    /**
     * Pixels per dp; every dp size here is multiplied by it and cast to int, which truncates, e.g.
     * 4 dp at density 2.75 gives 11 pixels.
     */
    private float density;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        // The casts assume the row data is an AuditGameInfoVo and the holder came from
        // createHolder; anything else throws ClassCastException.
        bindGameInfo((ViewHolder) holder, (AuditGameInfoVo) data);
    }

    @Override
    public AbsHolder createHolder(View view) {
        // Goes through newViewHolder so a subclass can return its own ViewHolder.
        return newViewHolder(view);
    }

    public AuditGameNormalItemHolder(Context context) {
        super(context);

        this.density = DisplayUtils.getDensity(context);

        // getColorString takes the index modulo this list's size, so the resource array must not
        // be empty.
        this.colorList = Arrays.asList(context.getResources().getStringArray(R.array.color_list));
    }

    /**
     * Cycles through colorList by position: with 5 colors, position 3 returns entry 3 and position
     * 7 returns entry 7 % 5 = 2.
     */
    public String getColorString(int position) {
        if (position < colorList.size()) {
            return colorList.get(position);
        }
        return colorList.get(position % colorList.size());
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Rows are recycled, so each branch sets visibility and clears label containers explicitly
     * instead of relying on the state the previous game left behind. tagWidth records how many dp
     * the tag takes from the name width.
     */
    protected void bindGameInfo(ViewHolder holder, final AuditGameInfoVo gameVo) {
        // Caches on disk, shows the placeholder while loading, rounds the corners through
        // GlideRoundedTransform and sets the bitmap without a transition.
        Glide.with(context).applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(gameVo.getGameicon())
                .placeholder(R.mipmap.ic_placeholder)
                .transform(new GlideRoundedTransform(context, 5))
                .dontAnimate()
                .into(holder.gameIcon);


        // Type 1 takes the filled-label layout; every other value takes the discount layout, and
        // type 3 additionally hides size and divider.
        final int game_type = gameVo.getGame_type();

        //游戏详情按钮或者Item点击
        holder.rootView.setVisibility(View.VISIBLE);
        // The listener captures this bind's gameVo and type, and a recycled row gets a new
        // listener on each bind.
        holder.rootView.setOnClickListener(view -> onGameClick(gameVo, game_type, view));

        //游戏名称
        String gameName = gameVo.getGamename();
        holder.gameName.setText(gameName);

        // Shown first; each branch below hides it again when there is no first label or no
        // discount.
        holder.tagView.setVisibility(View.VISIBLE);

        // Stays 0 when no tag is shown, so the name keeps the full baseWidth.
        int tagWidth = 0;

        //游戏分类
        if (game_type == 1) {
            holder.speedTag.setVisibility(View.GONE);
            //首个标签
            if (null != gameVo.getFirst_label()) {
                try {
                    // A malformed or missing bgcolor makes parsing throw; the catch hides the tag
                    // instead of breaking the bind.
                    int textColor = Color.parseColor(gameVo.getFirst_label().getBgcolor());
                    String topTitle = gameVo.getFirst_label().getLabel_name();

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(24 * density);
                    // Outline only, half a dp wide, in the label's own color, which is also the
                    // text color.
                    gradientDrawable.setStroke((int) (1 * 0.5 * density), textColor);
                    holder.tagView.setBackground(gradientDrawable);
                    holder.tagView.setText(topTitle);
                    holder.tagView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                    holder.tagView.setTextColor(textColor);
                    holder.tagView.setVisibility(View.VISIBLE);
                    // Reserves 60 dp of the name width for this tag.
                    tagWidth = 60;
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.tagView.setVisibility(View.GONE);
                }
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            holder.gameBtType.setVisibility(View.VISIBLE);
            holder.gameBtType.setText(gameVo.getGenre_str());
            holder.discountLayout.setVisibility(View.GONE);

            holder.flexBoxLayout.setVisibility(View.VISIBLE);
            // Cleared before refilling, otherwise a recycled row would keep the previous game's
            // labels.
            holder.flexBoxLayout.removeAllViews();

            //填充标签
            if (gameVo.getGame_labels() != null && gameVo.getGame_labels().size() > 0) {
                int index = 0;
                View labelView;
                // index is passed on so a label without a usable color gets the matching fallback
                // color.
                for (AuditGameInfoVo.GameLabelsBean labelsBean : gameVo.getGame_labels()) {
                    labelView = createFilledLabelView(labelsBean, index);
                    // Fixed 14 dp height with wrap width; 3 dp top and right margins space the
                    // wrapped labels.
                    FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            (int) (14 * density));
                    layoutParams.setMargins(0, (int) (3 * density), (int) (3 * density), 0);

                    // Replaces the padding set in createFilledLabelView and drops the vertical
                    // padding so the text fits the 14 dp height.
                    labelView.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
                    holder.flexBoxLayout.addView(labelView, layoutParams);
                    index++;
                }
            }

            //游戏按钮显示为 申请返利/福利详情
            try {
                // A positive max rate shows the apply-for-rebate text, otherwise the
                // welfare-details text.
                if (gameVo.getMax_rate() > 0) {
                    holder.gameDetail.setText("申请\n返利");
                } else {
                    holder.gameDetail.setText("福利\n详情");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Non-type-1 path: discount row visible, flex labels and type text hidden.
            holder.discountLayout.setVisibility(View.VISIBLE);

            holder.flexBoxLayout.setVisibility(View.GONE);
            holder.gameBtType.setVisibility(View.GONE);

            //游戏大小
            holder.gameSize.setVisibility(View.VISIBLE);
            // Client size followed by M.
            holder.gameSize.setText(gameVo.getClient_size() + "M");
            //游戏分类
            holder.gameType.setVisibility(View.VISIBLE);
            holder.gameType.setText(gameVo.getGenre_str());
            holder.midLine.setVisibility(View.VISIBLE);
            // showDiscount 0 hides the tag, 1 shows the regular discount, 2 shows the flash
            // discount; any other value hides it and resets tagWidth to 0.
            if (gameVo.showDiscount() == 0) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                // Reserves 40 dp of the name width for the discount tag.
                tagWidth = 40;//设置名称最大显示宽度
                holder.tagView.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(24 * density);
                holder.tagView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
                holder.tagView.setTextColor(ContextCompat.getColor(context, com.allen.library.R.color.white));
                if (gameVo.showDiscount() == 1) {
                    //正折信息
                    holder.tagView.setText(gameVo.getDiscount() + "折");
                    // Regular discount: solid fill.
                    gradientDrawable.setColor(Color.parseColor("#FF3600"));
                } else if (gameVo.showDiscount() == 2) {
                    //闪折信息
                    holder.tagView.setText(gameVo.getFlash_discount() + "折");
                    // Flash discount: two-color gradient running left to right.
                    gradientDrawable.setColors(new int[]{Color.parseColor("#C000FF"), Color.parseColor("#F126D7")});
                    gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                    tagWidth = 0;//设置名称最大显示宽度
                }
                holder.tagView.setBackground(gradientDrawable);
            }

            //该分类无游戏大小
            if (game_type == 3) {
                holder.gameSize.setVisibility(View.GONE);
                holder.midLine.setVisibility(View.GONE);
            }

            //清空游戏标签
            holder.tagContainer.removeAllViews();

            // game_labels come first and first_label is appended last, so the first label sits at
            // the end of the row.
            List<AuditGameInfoVo.GameLabelsBean> labels = new ArrayList<>();
            labels.clear();
            if (gameVo.getGame_labels() != null) {
                labels.addAll(gameVo.getGame_labels());
            }
            if (null != gameVo.getFirst_label()) {
                labels.add(gameVo.getFirst_label());
            }

            // Example: two game_labels plus a first_label give tagSize 3, so genre and divider are
            // hidden to give the labels room; type 3 keeps its genre.
            int tagSize = labels.size();
            if (tagSize >= 3 && game_type != 3) {
                holder.midLine.setVisibility(View.GONE);
                holder.gameType.setVisibility(View.GONE);
            }
            //填充标签
            int index = 0;
            View labelView;
            for (AuditGameInfoVo.GameLabelsBean labelsBean : labels) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // No right margin on the last label: with 3 labels, indices 0 and 1 get 4 dp and
                // index 2 gets 0.
                layoutParams.setMargins(0, 0, index == tagSize - 1 ? 0 : (int) (4 * density), 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                labelView = createOutlinedLabelView(labelsBean, index);
                holder.tagContainer.addView(labelView, layoutParams);
                index++;
            }

            //游戏介绍
            holder.gameIntro.setText(gameVo.getGame_summary());
            //游戏详情
            holder.gameDetail.setText("详情");
        }

        //游戏详情按钮背景颜色与边框颜色
        GradientDrawable gradientDrawable = new GradientDrawable();
        // White detail button with a 1 dp stroke; the stroke and text color come from the
        // configured color or the main theme color.
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(ContextCompat.getColor(context, com.allen.library.R.color.white));
        gradientDrawable.setCornerRadius(250 * density);
        try {
            // A non-empty BUTTON_GAME_COLOR overrides the theme color; if it cannot be parsed, the
            // catch falls back to color_main for both stroke and text.
            if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_COLOR)) {
                gradientDrawable.setStroke((int) (1 * density), Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
                holder.gameDetail.setTextColor(Color.parseColor(AppStyleConfigs.BUTTON_GAME_COLOR));
            } else {
                gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_main));
                holder.gameDetail.setTextColor(ContextCompat.getColor(context, R.color.color_main));
            }
        } catch (Exception e) {
            e.printStackTrace();
            gradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_main));
            holder.gameDetail.setTextColor(ContextCompat.getColor(context, R.color.color_main));
        }
        holder.gameDetail.setBackground(gradientDrawable);

        // Example at density 3 with a type-1 first label showing: 194 - 60 = 134 dp, so a maximum
        // of 402 pixels; with a discount tag it is 154 dp.
        int maxWidth = baseWidth;
        if (holder.tagView.getVisibility() == View.VISIBLE) {
            maxWidth -= tagWidth;
        }
        holder.gameName.setMaxWidth((int) (maxWidth * density));

    }

    /**
     * 游戏点击
     */
    private void onGameClick(AuditGameInfoVo game, int game_type, View view) {
        // Opens game detail through the base holder with the game id and type.
        startGameDetail(game.getGameid(), game_type);
    }

    /**
     * 创建描边的标签VIEW
     */
    private View createOutlinedLabelView(AuditGameInfoVo.GameLabelsBean labelsBean, int position) {
        // Outlined label: white fill with a thin stroke and text in the same color; single line,
        // so long names do not wrap.
        TextView labelView = new TextView(context);
        labelView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        labelView.setTextSize(10);
        labelView.setIncludeFontPadding(false);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(labelsBean.getLabel_name());
        labelView.setSingleLine(true);

        GradientDrawable labelDrawable = new GradientDrawable();
        int strokeWidth = (int) (1 * density);

        // A blank bgcolor goes straight to the fallback color, and a parse failure falls back to
        // the same position color.
        if (TextUtils.isEmpty(labelsBean.getBgcolor())) {
            labelDrawable.setStroke(strokeWidth, Color.parseColor(getColorString(position)));
        } else {
            try {
                labelDrawable.setStroke(strokeWidth, Color.parseColor(labelsBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                labelDrawable.setStroke(strokeWidth, Color.parseColor(getColorString(position)));
            }
        }

        labelDrawable.setColor(Color.parseColor("#FFFFFF"));
        labelDrawable.setCornerRadius(2 * density);
        labelView.setBackground(labelDrawable);
        int textColor;
        try {
            // Parsed separately from the stroke; an empty or invalid bgcolor throws here too, so
            // the text falls back to the same position color as the stroke.
            textColor = Color.parseColor(labelsBean.getBgcolor());
        } catch (Exception e) {
            textColor = Color.parseColor(getColorString(position));
        }
        labelView.setTextColor(textColor);
        return labelView;
    }

    /**
     * 创建实心背景的标签VIEW
     */
    private View createFilledLabelView(AuditGameInfoVo.GameLabelsBean labelsBean, int position) {
        // Filled label: solid background in the label color, or the position color as fallback,
        // with white text.
        TextView labelView = new TextView(context);
        labelView.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        labelView.setTextSize(10);
        labelView.setIncludeFontPadding(false);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(labelsBean.getLabel_name());
        labelView.setGravity(Gravity.CENTER);

        GradientDrawable labelDrawable = new GradientDrawable();
        if (TextUtils.isEmpty(labelsBean.getBgcolor())) {
            labelDrawable.setColor(Color.parseColor(getColorString(position)));
        } else {
            try {
                labelDrawable.setColor(Color.parseColor(labelsBean.getBgcolor()));
            } catch (Exception e) {
                e.printStackTrace();
                labelDrawable.setColor(Color.parseColor(getColorString(position)));
            }
        }

        labelDrawable.setCornerRadius(4);
        labelView.setBackground(labelDrawable);
        labelView.setTextColor(ContextCompat.getColor(context, com.allen.library.R.color.white));
        return labelView;
    }

    @Override
    public int getLayoutId() {
        // Layout that ViewHolder's view lookups expect.
        return R.layout.item_audit_game_normal;
    }

    /**
     * Looks up the row's views once by id; bindGameInfo reads these private fields directly
     * because this is an inner class.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout rootView;
        private ImageView gameIcon;
        private ImageView speedTag;

        private RelativeLayout topTitleLayout;
        private TextView gameName;
        private TextView tagView;

        private TextView gameBtType;
        private FlexboxLayout flexBoxLayout;

        private LinearLayout discountLayout;
        private TextView gameSize;
        private View midLine;
        private TextView gameType;

        private LinearLayout tagContainer;

        private TextView gameIntro;

        private FrameLayout detailLayout;
        private TextView gameDetail;

        private View bottomLine;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.ll_rootview);
            gameIcon = itemView.findViewById(R.id.gameIconIV);
            speedTag = itemView.findViewById(R.id.iv_speed_tag);

            topTitleLayout = itemView.findViewById(R.id.rl_top_title);
            gameName = itemView.findViewById(R.id.tv_game_name);
            tagView = itemView.findViewById(R.id.tv_tag);

            gameBtType = itemView.findViewById(R.id.tv_game_bt_type);
            flexBoxLayout = itemView.findViewById(R.id.flex_box_layout);

            discountLayout = itemView.findViewById(R.id.ll_game_discount);
            gameSize = itemView.findViewById(R.id.tv_game_size);
            midLine = itemView.findViewById(R.id.view_mid_line);
            gameType = itemView.findViewById(R.id.tv_game_type);

            tagContainer = itemView.findViewById(R.id.ll_game_tag_container);

            gameIntro = itemView.findViewById(R.id.tv_game_intro);

            detailLayout = itemView.findViewById(R.id.fl_game_detail);
            gameDetail = itemView.findViewById(R.id.tv_game_detail);

            bottomLine = itemView.findViewById(R.id.view_bottom_line);
        }
    }
}
