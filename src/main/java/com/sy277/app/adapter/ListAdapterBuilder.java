/*
 * A stateless singleton whose one method returns a new BaseRecyclerAdapter on every call. Each
 * list therefore owns its own adapter, with holders tied to the context it passed.
 */
package com.sy277.app.adapter;

import android.content.Context;

import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.main.holder.GameNormalItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

/** Makes the adapter of the home game lists: game rows, the empty row and the no-more row. */
public class ListAdapterBuilder {
    private static final ListAdapterBuilder INSTANCE = new ListAdapterBuilder();

    public static ListAdapterBuilder getInstance() {
        return INSTANCE;
    }

    public BaseRecyclerAdapter newAdapter(Context context) {
        // Three data classes are registered, each with a holder made for this context: game rows,
        // the empty-list row and the end-of-list row.
        return new BaseRecyclerAdapter.Builder<>()
                .register(GameInfoVo.class, new GameNormalItemHolder(context))
                .register(EmptyDataVo.class, new EmptyItemHolder(context))
                .register(NoMoreDataVo.class, new GameNoMoreItemHolder(context))
                .build();
    }
}
