/*
 * Gives the home frame a view model over the plain BaseRepository, adding only a constructor to
 * what BaseViewModel provides.
 */
package com.sy277.app.core.vm.main;

import android.app.Application;

import com.bytedance.bdtracker.BaseRepository;
import com.sy277.app.core.vm.BaseViewModel;

/** The home frame's view model: the pages load their own lists, so it asks nothing itself. */
public class MainViewModel extends BaseViewModel<BaseRepository> {

    public MainViewModel(Application application) {
        super(application);
    }
}
