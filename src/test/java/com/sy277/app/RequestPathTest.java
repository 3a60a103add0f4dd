/*
 * Runs the request path end to end through SplashViewModel.getMarketInit against the shared
 * server. One test expects a successful answer parsed into a MarketInitVo, with the request logged
 * under api market_init. The other points the base URL at an unserved path and expects only the
 * failure callback. Callbacks arrive asynchronously, so each test waits with TestSupport.await
 * while the main looper runs.
 */
package com.sy277.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bytedance.bdtracker.ApiConfig;
import com.bytedance.bdtracker.DataCallback;
import com.sy277.app.core.data.model.splash.MarketInitVo;
import com.sy277.app.core.vm.splash.SplashViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(AppTestRunner.class)
public class RequestPathTest {

    @Test
    public void answerIsDecryptedSignedAndReadIntoItsVo() throws Exception {
        AppStartTest.startedApp();
        AtomicReference<MarketInitVo> answer = new AtomicReference<>();
        new SplashViewModel(RuntimeEnvironment.getApplication()).getMarketInit(new DataCallback<MarketInitVo>() {
            @Override
            public void a(MarketInitVo vo) {
                answer.set(vo);
            }
        });
        TestSupport.await(() -> answer.get() != null);
        assertTrue(answer.get().isStateOK());
        // The values checked here come from the server's seeded market answer. Status is 1 unless
        // the marketStatus property changed the seed.
        assertEquals(1, answer.get().getData().getStatus());
        assertEquals("4", answer.get().getData().getIndex_module().get(1));
        var sent = AppTestRunner.SERVER.requests();
        // Only the newest logged request is checked, which is the one this call made.
        assertEquals("market_init", sent.get(sent.size() - 1).get("api"));
    }

    @Test
    public void anHttpErrorReachesTheFailureCallback() throws Exception {
        AppStartTest.startedApp();
        // This change lasts only for this test, because the runner sets baseUrl again before each
        // test.
        ApiConfig.baseUrl = AppTestRunner.SERVER.baseUrl() + "/missing";
        AtomicReference<String> failure = new AtomicReference<>();
        AtomicReference<MarketInitVo> answer = new AtomicReference<>();
        new SplashViewModel(RuntimeEnvironment.getApplication()).getMarketInit(new DataCallback<MarketInitVo>() {
            @Override
            public void a(MarketInitVo vo) {
                answer.set(vo);
            }

            @Override
            public void a(String msg) {
                failure.set(msg);
            }
        });
        TestSupport.await(() -> failure.get() != null);
        // The failure text is passed as the assertion message, so a failing run shows what the app
        // reported.
        assertTrue(failure.get(), failure.get().contains("404"));
        // The success callback must not have run as well.
        assertNull(answer.get());
    }
}
