/*
 * Draws one row as a horizontal set of game cards, one for each EveryBodyWatchingVo entry, rebuilt
 * on every bind. Each card shows a picture, the game name and one pill-shaped tag for each genre
 * string. The tags are built in code rather than inflated. A tap passes the entry's page type and
 * parameter to jumpTo.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.audit.data.model.recommended.EveryBodyWatchingVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

/**
 * 大家都在看
 */
public class EveryBodyWatchingItemHolder extends AuditGameBaseHolder {

    public EveryBodyWatchingItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_everybody_watching;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, Object obj) {
        ViewHolder viewHolder = (ViewHolder) holder;
        EveryBodyWatchingVo vo = (EveryBodyWatchingVo) obj;

        bindWatchingItems(viewHolder, vo);
    }

    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public AbsHolder createHolder(View view) {
        return createViewHolder(view);
    }

    protected void bindWatchingItems(ViewHolder holder, EveryBodyWatchingVo vo) {
        // Old cards are removed first, so a recycled row does not keep them.
        holder.containerLayout.removeAllViews();
        for (int i = 0; i < vo.getData().size(); i++) {
            EveryBodyWatchingVo.DataBean dataBean = vo.getData().get(i);
            View itemView = createWatchingView(dataBean);
            holder.containerLayout.addView(itemView);
        }
    }

    private View createWatchingView(EveryBodyWatchingVo.DataBean dataBean) {
        float density = DisplayUtils.getDensity(context);

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_sub_everybody_watchjing, null);

        ImageView ivGameImage = view.findViewById(R.id.iv_game_image);
        LinearLayout llTagCollection = view.findViewById(R.id.ll_tag_collection);
        TextView tvGameTag = view.findViewById(R.id.tv_game_tag);
        TextView tvGameName = view.findViewById(R.id.tv_game_name);

        int width = (int) (0.5333 * DisplayUtils.getScreenWidth(context));
        // Cards are as wide as on the amway wall but half as tall: at a screen width of 1080 they
        // are 575 by (int)(575*0.5) = 287.
        int height = (int) (width * 0.5);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(0, 0, (int) (density * 10), 0);

        view.setLayoutParams(layoutParams);

        GlideImageLoader.loadImage(context, dataBean.getPic(), ivGameImage);
        tvGameName.setText(dataBean.getGamename());

        // Tags are cleared before adding, and a null genre list leaves the card with no tags.
        llTagCollection.removeAllViews();
        if (dataBean.getGenre_list() != null) {
            for (int i = 0; i < dataBean.getGenre_list().size(); i++) {
                String tag = dataBean.getGenre_list().get(i);

                TextView tvTag = new TextView(context);

                tvTag.setText(tag);

                // At density 3 the padding is 18 px across and 6 px down, and the same 18 px is
                // used below as the gap after each tag.
                int paddingX = (int) (6 * density);
                int paddingY = (int) (2 * density);

                tvTag.setTextColor(ContextCompat.getColor(context, com.allen.library.R.color.white));
                tvTag.setTextSize(11);
                tvTag.setIncludeFontPadding(false);
                tvTag.setPadding(paddingX, paddingY, paddingX, paddingY);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor("#FF5B02"));
                drawable.setCornerRadius(density * 48 * 0.5f);

                tvTag.setBackground(drawable);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, paddingX, 0);

                llTagCollection.addView(tvTag, params);
            }
        }

        // The whole card takes the click, unlike the amway wall, where the inner root layout does.
        view.setOnClickListener(v -> onWatchingItemClick(dataBean, v));

        return view;
    }

    /**
     * 大家都在看卡片点击
     *
     * @param dataBean 选中的对象
     * @param view     被选中view
     */
    private void onWatchingItemClick(EveryBodyWatchingVo.DataBean dataBean, View view) {
        // Only the page type and param are used; the view argument is ignored.
        jumpTo(dataBean.getPage_type(), dataBean.getParam());
    }

    public class ViewHolder extends AbsHolder {

        private LinearLayout containerLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            this.containerLayout = findView(R.id.ll_item_container);
        }
    }

}
