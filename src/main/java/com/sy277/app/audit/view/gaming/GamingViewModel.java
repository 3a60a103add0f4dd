package com.sy277.app.audit.view.gaming;

import android.app.Application;

import com.sy277.app.App;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * Takes no arguments; the Application always comes from App.instance.
 */
public final class GamingViewModel extends BaseViewModel<Object> {

    public GamingViewModel() {
        super((Application) App.instance);
    }
}
