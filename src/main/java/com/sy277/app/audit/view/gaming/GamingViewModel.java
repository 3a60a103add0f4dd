package com.sy277.app.audit.view.gaming;

import android.app.Application;

import com.bytedance.bdtracker.BaseRepository;
import com.sy277.app.App;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * Takes no arguments; the Application always comes from App.instance. The (Application) form is
 * the one the view-model factory calls.
 */
public final class GamingViewModel extends BaseViewModel<BaseRepository> {

    public GamingViewModel() {
        super(App.instance);
    }

    public GamingViewModel(Application application) {
        super(application);
    }
}
