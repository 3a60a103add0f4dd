/*
 * Builds a navigation menu grid: bindMenu clears the FlexboxLayout and adds one centered TextView
 * per DataBean, each a quarter of the screen wide, with an icon drawn above the label. The icon
 * key decides the image, a flag from one to four and an optional description, and these are
 * captured, along with a map holding the bean's api value, in the click listener. On a tap,
 * api_flag 1 opens the information list and api_flag 2 opens a game item list built from name,
 * description and map. Colors come from the imported trecyclerview R, while the layout, ids and
 * mipmaps use the fully qualified newproject R.
 */
package com.sy277.app.audit.view.main.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DisplayUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.audit.data.model.recommended.RecommendedMenuVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.audit.view.information.AuditInformationListFragment;
import com.sy277.app.base.holder.AbsHolder;

import java.util.TreeMap;

import trecyclerview.com.mvvm.R;

public class RecommendedMenuItemHolder extends AuditGameBaseHolder {

    /**
     * Field initializers run after super(context) returns, so this reads the inherited context as
     * the base constructor left it.
     */
    private float density = DisplayUtils.getDensity(context);

    public RecommendedMenuItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data) {
        bindMenu((ViewHolder) holder, (RecommendedMenuVo) data);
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
        return com.sy277.app.newproject.R.layout.item_recommended_menu;
    }

    protected void bindMenu(ViewHolder holder, RecommendedMenuVo entity) {
        // getData is iterated without a null check, so a null list throws NullPointerException; an
        // empty list leaves the grid empty.
        holder.flexBoxLayout.removeAllViews();
        for (RecommendedMenuVo.DataBean dataBean : entity.getData()) {
            View menuItemView = createMenuItem(dataBean);
            holder.flexBoxLayout.addView(menuItemView);
        }
    }

    private View createMenuItem(RecommendedMenuVo.DataBean dataBean) {
        TextView itemView = new TextView(context);
        itemView.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        // Ten density-independent pixels, truncated to an int; for example, density 2.75 gives 27
        // pixels between icon and text.
        itemView.setCompoundDrawablePadding((int) (density * 10));
        itemView.setGravity(Gravity.CENTER);
        itemView.setText(dataBean.getName());

        // Unknown icon keys keep flag 0 and an empty description; only keys 2 and 3 carry
        // description text.
        int flag = 0;
        String desc = "";
        int resId;
        // A null icon key makes this String switch throw NullPointerException.
        switch (dataBean.getIcon()) {
            case "navigation_icon_1":
                resId = com.sy277.app.newproject.R.mipmap.ic_audit_recommended_1;
                flag = 1;
                break;
            case "navigation_icon_2":
                resId = com.sy277.app.newproject.R.mipmap.ic_audit_recommended_2;
                flag = 2;
                desc = "为您搜罗知名大神独家犀利测评；新游神预测，玩游戏，再也不花冤枉钱！更有省钱秘笈，带你上线满V，领无限元宝，享GM特权！";
                break;
            case "navigation_icon_3":
                resId = com.sy277.app.newproject.R.mipmap.ic_audit_recommended_3;
                flag = 3;
                desc = "      游戏大佬云集，在线解答！从小白进化成大神，玩游戏随便上线满V，得无限元宝，享GM特权！\n" +
                        "      ——不怕你菜，就怕你不敢问！";
                break;
            case "navigation_icon_4":
                resId = com.sy277.app.newproject.R.mipmap.ic_audit_recommended_4;
                flag = 4;
                break;
            default:
                resId = com.sy277.app.newproject.R.mipmap.ic_placeholder;
                break;
        }

        Drawable drawable = context.getResources().getDrawable(resId);
        // Placing the drawable in the top slot at its intrinsic size puts the icon above the
        // label.
        itemView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);

        // Only the api value goes into the query, so every game list opened from this menu differs
        // by api alone.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("api", dataBean.getApi());

        // Effectively final copies are needed because the lambda cannot capture flag and desc,
        // which the switch reassigns.
        int finalFlag = flag;
        String finalDesc = desc;
        itemView.setOnClickListener(v -> onMenuItemClick(dataBean, finalFlag, finalDesc, map, v));

        // Each item is a quarter of DisplayUtils.getScreenWidth's result wide; for example, 1080 gives 270.
        int flex = DisplayUtils.getScreenWidth(context) / 4;
        // 创建一个FlexboxLayout.LayoutParams对象来设置布局参数
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                flex, // 使用计算出的最大宽度
                FlexboxLayout.LayoutParams.WRAP_CONTENT
        );
        itemView.setLayoutParams(params);
        return itemView;
    }

    private void onMenuItemClick(RecommendedMenuVo.DataBean dataBean, int flag, String desc, TreeMap<String,
            String> map, View v) {
        // Any api_flag other than 1 or 2 makes the tap do nothing.
        if (dataBean.getApi_flag() == 1) {
            startFragment(new AuditInformationListFragment());
        } else if (dataBean.getApi_flag() == 2) {
            // Only the item with flag 4 is further gated on isHostReady; the others open
            // immediately.
            if (flag == 4) {
                if (isHostReady()) {
                    startFragment(AuditGameItemListFragment.newInstance(dataBean.getName(), desc, map));
                }
            } else {
                startFragment(AuditGameItemListFragment.newInstance(dataBean.getName(), desc, map));
            }
        }
    }

    public class ViewHolder extends AbsHolder {
        private FlexboxLayout flexBoxLayout;

        public ViewHolder(View rootView) {
            super(rootView);
            // Uses the newproject R because the plain R import here points to the trecyclerview
            // package.
            flexBoxLayout = findView(com.sy277.app.newproject.R.id.flex_box_layout);
        }

    }
}
