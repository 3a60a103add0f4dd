package com.sy277.app.core.vm;

import android.app.Application;

import com.bytedance.bdtracker.ve;
import com.mvvm.base.AbsViewModel;

/**
 * Adds nothing to AbsViewModel beyond fixing the repository type to ve.
 */
public class AppViewModel extends AbsViewModel<ve> {

    public AppViewModel(Application application) {
        super(application);
    }
}
