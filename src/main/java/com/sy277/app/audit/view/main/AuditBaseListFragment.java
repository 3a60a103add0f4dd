/*
 * Supplies fragment_audit_list as the layout for the shared list base class. After the base list
 * layout is set up, it keeps the fl_container view in a field; initView only delegates.
 */
package com.sy277.app.audit.view.main;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.newproject.R;

/**
 * 审核包：基础列表Fragment
 */
public abstract class AuditBaseListFragment<T extends AbsViewModel> extends BaseListFragment<T> {
    private FrameLayout containerLayout;

    @Override
    protected void initListLayout() {
        super.initListLayout();
        this.containerLayout = this.findView(R.id.fl_container);
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_audit_list;
    }
}
