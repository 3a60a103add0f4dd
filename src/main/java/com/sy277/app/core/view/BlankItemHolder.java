/*
 * Binds BlankDataVo rows to item_blank and nothing else: it overrides only getLayoutId, so all
 * binding comes from BaseItemHolder.
 */
package com.sy277.app.core.view;

import android.content.Context;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.data.model.nodata.BlankDataVo;
import com.sy277.app.newproject.R;

/** A blank spacer row at a list's end (BlankDataVo): the list has no more. */
public class BlankItemHolder extends BaseItemHolder<BlankDataVo, AbsHolder> {

    public BlankItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_blank;
    }
}
