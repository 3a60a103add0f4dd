/*
 * Shows a two-tab block whose tabs swap the games shown in a nested RecyclerView. bindTabGame
 * hides the whole block for game type 4. Otherwise it builds a fresh adapter with four registered
 * holders, wires both tab buttons and clicks the first tab so its list loads, then updates the red
 * dot. Each tab click resets the checked state, sets the shared tabType field and calls
 * loadTabData, which hands getRemen_list or getZuixin_list to submitItems. submitItems turns each
 * entry into the model its registered holder expects according to tp_type. The ViewHolder
 * constructor styles both tabs through applyTabStyle.
 */
package com.sy277.app.audit.view.game.mainholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.KeyValueStore;
import com.bytedance.bdtracker.DisplayUtils;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;
import com.sy277.app.audit.data.model.mainpage.tabgame.AuditTabGameInfoVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.newproject.R;

import java.util.List;

public class AuditTabGameItemHolder extends AuditGameBaseHolder {

    /**
     * 1:热门  2:最新
     */
    int tabType = 1;

    /**
     * The adapter submitItems fills: loadTabData points it at the tapped block's own list first.
     */
    BaseRecyclerAdapter adapter;

    /**
     * Read in the outer constructor; the inner ViewHolder constructor also uses it to size its tab
     * drawables.
     */
    private float density;

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object data) {
        // Assumes the row data is an AuditTabGameInfoVo and the holder came from createHolder.
        bindTabGame((ViewHolder) holder, (AuditTabGameInfoVo) data);
    }

    @Override
    public AbsHolder createHolder(View view) {
        return newViewHolder(view);
    }

    public AuditTabGameItemHolder(Context context) {
        super(context);

        this.density = DisplayUtils.getDensity(context);
    }

    public ViewHolder newViewHolder(View view) {
        return new ViewHolder(view);
    }

    protected void bindTabGame(ViewHolder holder, final AuditTabGameInfoVo gameVo) {
        //类型4不显示该模块
        if (gameVo.getGame_type() == 4) {
            // Type 4 returns before the adapter and listeners are set up, so the block stays
            // hidden and empty.
            holder.mainTabLayout.setVisibility(View.GONE);
            return;
        }
        holder.mainTabLayout.setVisibility(View.VISIBLE);

        //配置数据
        adapter = new BaseRecyclerAdapter.Builder<>()
                .register(AuditGameInfoVo.class, new AuditGameNormalItemHolder(context))
                .register(AuditGameAlbumVo.class, new AuditGameAlbumItemHolder(context))
                .register(AuditGameAlbumListVo.class, new AuditGameAlbumListItemHolder(context))
                .register(AuditGameFigurePushVo.class, new AuditGameFigurePushItemHolder(context))
                .build()
                .putExtra(R.id.tag_fragment, fragment);

        //设置RecyclerView
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter, with its holder registrations and the fragment extra, is built and
        // attached on every bind; loadTabData reads it back from the RecyclerView.
        holder.recyclerView.setAdapter(adapter);

        holder.firstTabButton.setOnClickListener(v -> onFirstTabClick(holder, gameVo, v));
        holder.secondTabButton.setOnClickListener(v -> onSecondTabClick(holder, gameVo, v));

        // performClick runs onFirstTabClick at once, so each bind starts on tab 1 with the first
        // list loaded, whichever tab was open before.
        holder.firstTabButton.performClick();
        // Runs after the click so the dot reflects the stored game id for this type.
        updateRedDot(holder, gameVo);
    }

    private void onFirstTabClick(ViewHolder holder, AuditTabGameInfoVo gameVo, View view) {
        resetTabs(holder);
        //修改当前类型为1:热门
        tabType = 1;
        // The first tab is checked through discountGroup, while the second is set directly, which
        // is why resetTabs clears both.
        holder.discountGroup.check(R.id.rb_tab_discount_1);
        loadTabData(holder, gameVo);
    }

    private void onSecondTabClick(ViewHolder holder, AuditTabGameInfoVo gameVo, View view) {
        resetTabs(holder);
        //2:最新
        tabType = 2;
        // Opening the second tab hides its red dot.
        holder.redDot.setVisibility(View.GONE);
        holder.secondTabButton.setChecked(true);
        loadTabData(holder, gameVo);
    }

    /**
     * 重置TAB栏选中状态
     *
     * @param holder
     */
    private void resetTabs(ViewHolder holder) {
        holder.discountGroup.clearCheck();
        holder.secondTabButton.setChecked(false);
    }

    /**
     * A null list for the chosen tab leaves the previously submitted items on screen.
     */
    protected void loadTabData(ViewHolder holder, AuditTabGameInfoVo gameVo) {
        //空数据不加载
        if (gameVo == null) {
            return;
        }

        // Uses the adapter currently attached to this row's RecyclerView rather than whichever one
        // the field last held.
        adapter = (BaseRecyclerAdapter) holder.recyclerView.getAdapter();
        switch (tabType) {
            // 如果是热门标签
            case 1:
                if (gameVo.getRemen_list() != null) {
                    submitItems(gameVo.getRemen_list());
                }
                break;
            // 如果是最新标签
            case 2:
                if (gameVo.getZuixin_list() != null) {
                    submitItems(gameVo.getZuixin_list());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新最新标签红点
     *
     * @param holder
     * @param gameVo
     */
    private void updateRedDot(ViewHolder holder, AuditTabGameInfoVo gameVo) {
        //空数据不更新
        if (gameVo == null) {
            return;
        }
        //刷新红点
        try {
            int maxGameID = gameVo.getMax_gameid();
            if (holder.redDot != null) {
                KeyValueStore Prefs = new KeyValueStore(context, "SP_AUDIT_MAIN_PAGER");
                // One key per game type, e.g. "AUDIT_MAX_GAME_ID_2" for type 2, so each type keeps
                // its own comparison.
                String key = "AUDIT_MAX_GAME_ID_" + gameVo.getGame_type();
                // The dot shows only when maxGameID is greater than the value Prefs.b returns for
                // this key with 0 passed as the second argument; maxGameID is then passed to
                // Prefs.a under the same key.
                if (maxGameID > Prefs.b(key, 0)) {
                    Prefs.a(key, maxGameID);
                    holder.redDot.setVisibility(View.VISIBLE);
                } else {
                    holder.redDot.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            // Any failure leaves the dot in its current state.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole list: tp_type 1 adds the figure-push model, 2 the album, 3 the album
     * list, and any other value the game itself as a normal row; notifyDataSetChanged then redraws
     * everything.
     */
    private void submitItems(List<AuditGameInfoVo> mList) {
        adapter.clearItems();
        for (AuditGameInfoVo gameInfoVo : mList) {
            if (gameInfoVo.getTp_type() == 1) {
                adapter.addItem(gameInfoVo.getGameFigurePushVo());
            } else if (gameInfoVo.getTp_type() == 2) {
                adapter.addItem(gameInfoVo.getGameAlbumVo());
            } else if (gameInfoVo.getTp_type() == 3) {
                adapter.addItem(gameInfoVo.getGameAlbumListVo());
            } else {
                adapter.addItem(gameInfoVo);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置TAB栏样式
     */
    public void applyTabStyle(RadioButton rb, int normalColor, int selectColor, Drawable defaultBg, Drawable selectBg) {
        // 创建状态列表
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 选中状态
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, selectBg);
        // StateListDrawable uses the first entry whose states match, so the checked pair is tried
        // before the selected pair.
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, defaultBg);
        // 选中状态
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectBg);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, defaultBg);
        // 设置 background
        rb.setBackground(stateListDrawable);

        // 设置 textColor
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        {android.R.attr.state_checked, android.R.attr.state_enabled},
                        {}
                },
                new int[]{
                        selectColor,
                        normalColor      // normal
                }
        );
        // Checked and enabled gives selectColor; the empty state set matches everything else and
        // gives normalColor.
        rb.setTextColor(colorStateList);
    }

    @Override
    public int getLayoutId() {
        // Layout that ViewHolder's findView lookups expect.
        return R.layout.item_audit_game_main_tab;
    }

    /**
     * Tab styling is done once, when the view is created, so binds only change checked state and
     * visibility.
     */
    public class ViewHolder extends AbsHolder {

        private LinearLayout mainTabLayout;

        private LinearLayout selectTitleLayout;
        private RadioGroup discountGroup;
        private RadioButton firstTabButton;
        private RadioButton secondTabButton;
        private View redDot;

        private RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            mainTabLayout = findView(R.id.ll_game_main_tab);

            selectTitleLayout = findView(R.id.ll_game_select_title);
            discountGroup = findView(R.id.rg_tab_discount);
            firstTabButton = findView(R.id.rb_tab_discount_1);
            secondTabButton = findView(R.id.rb_tab_discount_2);
            redDot = findView(R.id.view_red_dot);

            recyclerView = findView(R.id.recycler_view);


            GradientDrawable checkDrawable = new GradientDrawable();
            checkDrawable.setCornerRadius(24 * density);
            checkDrawable.setColor(ContextCompat.getColor(context, com.allen.library.R.color.white));
            // Checked pill: white fill with a 1 dp main-colored stroke; the unchecked pill below
            // uses a light gray stroke.
            checkDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.main));

            GradientDrawable uncheckDrawable = new GradientDrawable();
            uncheckDrawable.setCornerRadius(24 * density);
            uncheckDrawable.setColor(ContextCompat.getColor(context, com.allen.library.R.color.white));
            uncheckDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.color_f5f5f5));

            // Unchecked text is gray, checked text uses the same main color as the checked stroke.
            int defaultColor = ContextCompat.getColor(context, R.color.color_8e8e94);
            int selectColor = ContextCompat.getColor(context, R.color.main);

            applyTabStyle(firstTabButton, defaultColor, selectColor, uncheckDrawable, checkDrawable);
            applyTabStyle(secondTabButton, defaultColor, selectColor, uncheckDrawable, checkDrawable);
        }
    }


}
