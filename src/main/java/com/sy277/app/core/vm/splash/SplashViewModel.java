/*
 * Passes the splash screen's two requests to SplashRepository: the market check answers through a
 * callback, and the splash load's result arrives as a post under KEY_SPLASH_DATA. Both are dropped
 * when no repository is set.
 */
package com.sy277.app.core.vm.splash;

import android.app.Application;

import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.splash.MarketInitVo;
import com.sy277.app.core.vm.BaseViewModel;

public class SplashViewModel extends BaseViewModel<SplashRepository> {

    public SplashViewModel(Application application) {
        super(application);
    }

    public void getMarketInit(RequestCallback<MarketInitVo> callback) {
        if (mRepository != null) {
            mRepository.getMarketInit(callback);
        }
    }

    public void loadSplashData() {
        if (mRepository != null) {
            mRepository.loadSplashData();
        }
    }
}
