/*
 * Robolectric runner that points every test at one ApiServer, started when this class loads.
 * Before each test, it writes the server's address and public key and the flavour flags into
 * static fields of the sandboxed app classes. After each test, it waits for running requests
 * through TestSupport.settle, so one test's late answers cannot leak into the next.
 */
package com.sy277.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

import server.ApiServer;

/**
 * Runs the app against the API server stand-in: one server for the JVM, and before each App start
 * the app's own settings point at it (ApiConfig's hosts, PublicKeyConfig.publicKey). The server and
 * Gson are shared with the tests (not loaded again in the sandbox), so tests can reach SERVER.
 * System properties isMarketChannel / isDealStore / appStore set the AppConfig flags of the same names, and
 * marketStatus the server's market answer (1 the main home, 0 the review home).
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final ApiServer SERVER = ApiServer.start();

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // These classes are loaded by the parent loader and not copied into the sandbox. Otherwise
        // the sandbox would hold its own copy of this class, with a second static SERVER, and a
        // separate Gson type.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class)
                .doNotAcquirePackage("server.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // The classes are fetched through the sandbox loader because those copies hold the statics
        // the app code reads.
        Class<?> apiConfig = loader.loadClass("com.bytedance.bdtracker.ApiConfig");
        apiConfig.getField("baseUrl").set(null, SERVER.baseUrl());
        apiConfig.getField("apiHostList").set(null, new String[]{SERVER.baseUrl()});
        loader.loadClass("com.bytedance.bdtracker.PublicKeyConfig").getField("publicKey").set(null, SERVER.publicKey());
        Class<?> appConfig = loader.loadClass("com.sy277.app.newproject.AppConfig");
        for (String flag : new String[]{"isMarketChannel", "isDealStore", "appStore"}) {
            // Boolean.getBoolean is true only for a property equal to "true", ignoring case. An
            // unset property gives false, so every test resets all three flags.
            appConfig.getField(flag).set(null, Boolean.getBoolean(flag));
        }
        if (System.getProperty("marketStatus") != null) {
            // This changes the shared seed, so the new status stays in effect for every later test
            // in the JVM.
            SERVER.seed().getAsJsonObject("market").addProperty("status", Integer.getInteger("marketStatus"));
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Lets the requests a test left running answer before the next test starts: a late answer (a
     * page's user refresh) would otherwise change the next test's session.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            // TestSupport is loaded through the test method's own sandbox loader, so settle
            // inspects the same HttpClient the app used.
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("com.sy277.app.TestSupport").getMethod("settle").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
