/*
 * Draws one wall row as a horizontal set of game cards, one for each entry in AmwayWallVo, each
 * inflated from item_sub_amway_wall. onBindItem casts the row's holder and data and rebuilds every
 * card on each bind. A card shows the game's icon, name, genre text and content on a rounded
 * background in R.color.color_f5f5f5. A tap on the card opens that game through startGameDetail.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.audit.data.model.recommended.AmwayWallVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

/**
 * 安利墙
 */
public class AmwayWallItemHolder extends AuditGameBaseHolder {

    public AmwayWallItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_amway_wall;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object obj) {
        ViewHolder viewHolder = (ViewHolder) holder;
        AmwayWallVo vo = (AmwayWallVo) obj;

        bindWallItems(viewHolder, vo);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public AbsHolder createHolder(View view) {
        return createViewHolder(view);
    }

    protected void bindWallItems(ViewHolder holder, AmwayWallVo vo) {
        // Old cards are removed first, so a recycled row does not show the previous data's cards
        // next to the new ones.
        holder.containerLayout.removeAllViews();
        for (int i = 0; i < vo.getData().size(); i++) {
            AmwayWallVo.DataBean dataBean = vo.getData().get(i);
            View itemView = createWallView(dataBean);
            holder.containerLayout.addView(itemView);
        }
    }

    private View createWallView(AmwayWallVo.DataBean dataBean) {
        float density = DisplayUtils.getDensity(context);

        // Inflated with no parent, so the layout params are set by hand below.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_sub_amway_wall, null);

        LinearLayout llRootView = view.findViewById(R.id.ll_rootview);
        ImageView ivGameIcon = view.findViewById(R.id.iv_game_icon);
        TextView tvGameName = view.findViewById(R.id.tv_game_name);
        TextView tvGameType = view.findViewById(R.id.tv_game_type);
        TextView tvGameDetail = view.findViewById(R.id.tv_game_detail);

        // Card size comes from DisplayUtils.getScreenWidth(context). With 1080, width is (int)(0.5333*1080) = 575 and
        // height is (int)(575*0.74) = 425.
        int width = (int) (0.5333 * DisplayUtils.getScreenWidth(context));
        int height = (int) (width * 0.74);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // Only a right margin of 10 dp separates a card from the next one; at density 3 that is 30
        // px.
        layoutParams.setMargins(0, 0, (int) (density * 10), 0);

        view.setLayoutParams(layoutParams);

        GlideImageLoader.loadImage(context, dataBean.getGameicon(), ivGameIcon);
        tvGameName.setText(dataBean.getGamename());
        tvGameType.setText(dataBean.getGenre_name_str());
        tvGameDetail.setText(dataBean.getContent());

        // A new drawable per card gives 4 dp corners without sharing one background object between
        // cards.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(density * 4);
        drawable.setColor(ContextCompat.getColor(context, R.color.color_f5f5f5));
        llRootView.setBackground(drawable);

        llRootView.setOnClickListener(v -> onWallItemClick(dataBean, v));

        return view;
    }

    /**
     * 安利墙卡片点击
     *
     * @param dataBean 选中的对象
     * @param view     被选中view
     */
    private void onWallItemClick(AmwayWallVo.DataBean dataBean, View view) {
        // The view argument is not used; only the game id and game type are passed on.
        startGameDetail(dataBean.getGameid(), dataBean.getGame_type());
    }

    public class ViewHolder extends AbsHolder {

        private LinearLayout containerLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.containerLayout = findView(R.id.ll_item_container);
        }

    }

}
