package com.sy277.app.core.view.setting;

import android.app.Application;

import com.bytedance.bdtracker.vd;
import com.sy277.app.core.vm.BaseViewModel;

/** The settings page's view model; its rows are built locally, so it sends nothing. */
public class SettingViewModel extends BaseViewModel<vd> {

    public SettingViewModel(Application application) {
        super(application);
    }
}
