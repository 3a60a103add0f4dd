package com.sy277.app.core.vm;

import android.app.Application;

import com.bytedance.bdtracker.AppRepository;
import com.mvvm.base.AbsViewModel;

/**
 * Adds nothing to AbsViewModel beyond fixing the repository type to AppRepository.
 */
public class AppViewModel extends AbsViewModel<AppRepository> {

    public AppViewModel(Application application) {
        super(application);
    }
}
