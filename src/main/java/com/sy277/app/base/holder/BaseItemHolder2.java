package com.sy277.app.base.holder;

import android.content.Context;

/** The same item binder as BaseItemHolder, under the name some holders extend. */
public abstract class BaseItemHolder2<T, VH extends AbsHolder> extends BaseItemHolder<T, VH> {

    public BaseItemHolder2(Context context) {
        super(context);
    }
}
