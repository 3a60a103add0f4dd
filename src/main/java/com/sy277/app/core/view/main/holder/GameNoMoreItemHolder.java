/*
 * Registers item_game_no_more as the row for NoMoreDataVo items; there is no binding code, so the
 * row shows the layout as it is and reads none of the item's fields.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.newproject.R;

/** The last row of a list that has no more to load: "没有更多了". */
public class GameNoMoreItemHolder extends BaseItemHolder<NoMoreDataVo, AbsHolder> {

    public GameNoMoreItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_no_more;
    }
}
