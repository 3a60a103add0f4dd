/*
 * Loads what the splash screen needs. getMarketInit answers through a callback. loadSplashData
 * chains two requests, the ad and then the app init, and posts one combined SplashVo under
 * KEY_SPLASH_DATA. loadAppInit is private and started only from the ad request's two callbacks, so
 * the init request always follows the ad request.
 */
package com.sy277.app.core.vm.splash;

import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.core.data.model.InitDataVo;
import com.sy277.app.core.data.model.splash.MarketInitVo;
import com.sy277.app.core.data.model.splash.SplashVo;

/** The splash's requests: the market check (market_init), the ad (splash) and the app init (app_init). */
public class SplashRepository extends BaseRepository {

    public void getMarketInit(RequestCallback<MarketInitVo> callback) {
        send(api("market_init"), MarketInitVo.class, callback);
    }

    /** Fetches the ad, then the app init, and posts both as one SplashVo under LiveBusKeys.KEY_SPLASH_DATA; a failed part is null. */
    public void loadSplashData() {
        send(api("splash"), SplashVo.SplashBeanVo.class, new DataCallback<SplashVo.SplashBeanVo>() {
            @Override
            public void a(SplashVo.SplashBeanVo splash) {
                // The ad was received; the init request runs next and carries it along.
                loadAppInit(splash);
            }

            @Override
            public void a(String msg) {
                // Without an ad the init request still runs, with null passed as the ad.
                loadAppInit(null);
            }
        });
    }

    private void loadAppInit(SplashVo.SplashBeanVo splash) {
        send(api("app_init"), InitDataVo.class, new DataCallback<InitDataVo>() {
            @Override
            public void a(InitDataVo init) {
                // Worked cases: both succeed gives SplashVo(ad, init); the ad failed gives
                // SplashVo(null, init); the init failed gives SplashVo(ad or null, null).
                postData(LiveBusKeys.KEY_SPLASH_DATA, new SplashVo(splash, init));
            }

            @Override
            public void a(String msg) {
                postData(LiveBusKeys.KEY_SPLASH_DATA, new SplashVo(splash, null));
            }
        });
    }
}
