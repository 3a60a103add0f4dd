/*
 * Gives the settings page a view model on BaseViewModel over BaseRepository; the constructor only
 * hands the Application to the parent.
 */
package com.sy277.app.core.view.setting;

import android.app.Application;

import com.bytedance.bdtracker.BaseRepository;
import com.sy277.app.core.vm.BaseViewModel;

/** The settings page's view model; its rows are built locally, so it sends nothing. */
public class SettingViewModel extends BaseViewModel<BaseRepository> {

    public SettingViewModel(Application application) {
        super(application);
    }
}
