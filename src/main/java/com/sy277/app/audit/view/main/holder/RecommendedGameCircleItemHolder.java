/*
 * Renders a game circle card whose FlexboxLayout is refilled on every bind with one tile per game
 * type, followed by one tile per genre, each a quarter of the screen wide. Game type tiles map a
 * fixed icon key to a bundled mipmap, while genre tiles load their icon through GlideImageLoader.
 * A game type tap opens AuditGameMainFragment for that type, and a genre tap opens
 * AuditGameItemListFragment with a gamelist_v3 query for the genre. The more link is set up only
 * when the host is AuditMainFragment; it is visible only if that host has an AuditGameListFragment
 * child, and a tap switches the host to its game tab.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.audit.view.game.AuditGameMainFragment;
import com.sy277.app.audit.view.main.AuditGameListFragment;
import com.sy277.app.audit.view.main.AuditMainFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

import java.util.TreeMap;

public class RecommendedGameCircleItemHolder extends BaseItemHolder {

    public RecommendedGameCircleItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindGameCircle((ViewHolder) holder, (ReGameCircleVo) data);
    }

    @Override
    public AbsHolder onCreateViewHolder(View rootView) {
        return createViewHolder(rootView);
    }

    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_circle;
    }

    protected void bindGameCircle(ViewHolder holder, ReGameCircleVo entity) {
        // Under any other host, the more link's visibility and listener are left as the layout or
        // an earlier bind set them.
        if (holder.moreLayout != null && fragment != null && fragment instanceof AuditMainFragment) {
            AuditGameListFragment gameListFragment = fragment.findChildFragment(AuditGameListFragment.class);
            holder.moreLayout.setVisibility((gameListFragment != null) ? View.VISIBLE : View.GONE);
            holder.moreLayout.setOnClickListener(v -> onMoreClick(v));
        }

        if (null != holder.flexBoxLayout) {
            // RecyclerView reuses rows, so without clearing, tiles from the previous bind would
            // pile up behind the new ones.
            holder.flexBoxLayout.removeAllViews();
            // A null list adds no tiles; game types are always added before genres, which fixes
            // their order in the flex box.
            if (entity.getGame_type_data() != null) {
                for (ReGameCircleVo.GameTypeDataBean gameTypeDataBean : entity.getGame_type_data()) {
                    View gameTypeView = createGameTypeView(gameTypeDataBean);
                    holder.flexBoxLayout.addView(gameTypeView);
                }
            }

            if (entity.getGenre_data() != null) {
                for (ReGameCircleVo.GenreDataBean genreDataBean : entity.getGenre_data()) {
                    View genreView = createGenreView(genreDataBean);
                    holder.flexBoxLayout.addView(genreView);
                }
            }
        }
    }

    private void onMoreClick(View v) {
        // From any host other than AuditMainFragment, the tap does nothing.
        if (fragment != null && fragment instanceof AuditMainFragment) {
            ((AuditMainFragment) fragment).selectGameTab();
        }
    }

    private View createGameTypeView(ReGameCircleVo.GameTypeDataBean gameTypeDataBean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout_ attributes of the XML root, which is why
        // explicit FlexboxLayout params are set before returning.
        View view = inflater.inflate(R.layout.item_sub_game_circle, null);
        ImageView gameIconView = view.findViewById(R.id.iv_game_icon);
        TextView gameNameView = view.findViewById(R.id.tv_game_name);
        gameNameView.setText(gameTypeDataBean.getGame_type_name());
        // Switching on a String throws NullPointerException if getIcon returns null; any unlisted
        // key falls through to the placeholder image.
        switch (gameTypeDataBean.getIcon()) {
            case "game_type_icon_1":
                gameIconView.setImageResource(R.mipmap.ic_audit_circle_bt);
                break;
            case "game_type_icon_2":
                gameIconView.setImageResource(R.mipmap.ic_audit_circle_discount);
                break;
            case "game_type_icon_3":
                gameIconView.setImageResource(R.mipmap.ic_audit_circle_h5);
                break;
            case "game_type_icon_4":
                gameIconView.setImageResource(R.mipmap.ic_audit_circle_single);
                break;
            default:
                gameIconView.setImageResource(R.mipmap.ic_placeholder);
                break;
        }

        // The lambda captures this tile's bean, so each tile opens its own game type.
        view.setOnClickListener(v -> onGameTypeClick(gameTypeDataBean, v));

        // Each tile is a quarter of DisplayUtils.getScreenWidth's result wide; for example, 1080 gives 270.
        int flex = DisplayUtils.getScreenWidth(context) / 4;
        // 创建一个FlexboxLayout.LayoutParams对象来设置布局参数
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                flex, // 使用计算出的最大宽度
                FlexboxLayout.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(params);

        return view;
    }

    private void onGameTypeClick(ReGameCircleVo.GameTypeDataBean dataBean, View v) {
        if (fragment != null) {
            // Only getGame_type is passed, so the opened screen is keyed by the type value and not
            // by its name.
            fragment.start(AuditGameMainFragment.newInstance(dataBean.getGame_type()));
        }
    }

    private View createGenreView(ReGameCircleVo.GenreDataBean genreDataBean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_sub_game_circle, null);
        ImageView gameIconView = view.findViewById(R.id.iv_game_icon);
        TextView gameNameView = view.findViewById(R.id.tv_game_name);
        gameNameView.setText(genreDataBean.getGenre_name());
        // The icon comes from the bean's getIcon value, with ic_placeholder and color_f2f2f2
        // passed along to the loader.
        GlideImageLoader.loadImage(context, genreDataBean.getIcon(), gameIconView, R.mipmap.ic_placeholder, 4, R.color.color_f2f2f2);

        view.setOnClickListener(v -> onGenreClick(genreDataBean, v));

        // Same quarter-screen width as the game type tiles, so both kinds share one column grid in
        // the flex box.
        int flex = DisplayUtils.getScreenWidth(context) / 4;
        // 创建一个FlexboxLayout.LayoutParams对象来设置布局参数
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                flex, // 使用计算出的最大宽度
                FlexboxLayout.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(params);

        return view;
    }

    private void onGenreClick(ReGameCircleVo.GenreDataBean dataBean, View v) {
        if (fragment != null) {
            // The TreeMap keeps keys sorted, so the query always reads api first and genre_id
            // second; the genre name doubles as the list title.
            TreeMap<String, String> params = new TreeMap<>();
            params.put("api", "gamelist_v3");
            params.put("genre_id", dataBean.getGanere_id());
            fragment.start(AuditGameItemListFragment.newInstance(dataBean.getGenre_name(), params));
        }
    }

    public class ViewHolder extends AbsHolder {

        /**
         * Both fields are null-checked in bindGameCircle before use.
         */
        private FlexboxLayout flexBoxLayout;
        private LinearLayout moreLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            flexBoxLayout = findView(R.id.flex_box_layout);
            moreLayout = findView(R.id.ll_game_circle_more);
        }

    }
}
