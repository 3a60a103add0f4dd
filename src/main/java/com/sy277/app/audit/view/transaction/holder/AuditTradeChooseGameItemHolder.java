/*
 * Binds one game row showing an icon and a name: createHolder builds a ViewHolder that finds both
 * views once, and each bind casts the item to AuditGameInfoVo, loads its icon and sets its game
 * name.
 */
package com.sy277.app.audit.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;

public class AuditTradeChooseGameItemHolder extends AuditGameBaseHolder {

    public AuditTradeChooseGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_audit_transaction_choose_game;
    }

    @Override
    protected void onBindHolder(RecyclerView.ViewHolder holder, Object item) {
        ViewHolder vh = (ViewHolder) holder;
        // The item must be an AuditGameInfoVo; another type throws ClassCastException.
        AuditGameInfoVo vo = (AuditGameInfoVo) item;
        bindGameItem(vh, vo);
    }

    public class ViewHolder extends AbsHolder {
        private ImageView gameImageView;
        private TextView gameNameView;

        public ViewHolder(View itemView) {
            super(itemView);
            gameImageView = findViewById(R.id.iv_game_image);
            gameNameView = findViewById(R.id.tv_game_name);
        }
    }

    @Override
    public AbsHolder createHolder(View rootView) {
        // Delegates to createViewHolder, which a subclass can override to supply another
        // ViewHolder.
        return createViewHolder(rootView);
    }

    public ViewHolder createViewHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    protected void bindGameItem(ViewHolder vh, AuditGameInfoVo vo) {
        // The icon URL is loaded into the image view with ic_placeholder passed as the placeholder
        // resource.
        GlideImageLoader.load(mContext, vo.getGameicon(), vh.gameImageView, R.mipmap.ic_placeholder);
        vh.gameNameView.setText(vo.getGamename());
    }
}
