/*
 * Binds the collection's description into the header row of a collection list.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.game.GameCollectionHeaderVo;
import com.sy277.app.newproject.R;

/** The head of a collection list: its description (hidden when it has none). */
public class GameCollectionHeaderItemHolder extends BaseItemHolder<GameCollectionHeaderVo, AbsHolder> {

    public GameCollectionHeaderItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_collection_header;
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        GameCollectionHeaderVo vo = (GameCollectionHeaderVo) item;
        TextView description = ((AbsHolder) holder).findView(R.id.tv_collection_description);
        description.setText(vo.getDescription());
        // The text is set first, then the view is hidden for a null or empty description, so a
        // recycled header with no description shows nothing.
        description.setVisibility(TextUtils.isEmpty(vo.getDescription()) ? View.GONE : View.VISIBLE);
    }
}
