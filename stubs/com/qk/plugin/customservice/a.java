// Stand-in for the customer-service plugin (com.qk.plugin.customservice), not served here: its entry point (obfuscated class "a"); a host service not rebuilt here, so it records what the app hands over and opens nothing.
package com.qk.plugin.customservice;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plugin's singleton, under its obfuscated names as the app calls them:
 * <ul>
 *   <li>{@link #b()} = getInstance;</li>
 *   <li>{@link #b(Activity, CustomServiceBean)} = start the chat session (KefuLauncher.startChat, once
 *   per process);</li>
 *   <li>{@link #a(Activity, CustomServiceBean)} = open the customer-service page
 *   (KefuLauncher.openKefu);</li>
 *   <li>{@link #c(Activity)}, {@link #d(Activity)}, {@link #b(Activity)} = the host activity's
 *   onResume, onStop and onDestroy.</li>
 * </ul>
 * Each call is recorded as a {@link Call}; {@link #calls()} and {@link #lastSession()} let a test
 * see what the app handed over, {@link #clear()} starts afresh.
 */
public final class a {
    public static final String START_SESSION = "startSession";
    public static final String OPEN = "open";
    public static final String RESUME = "resume";
    public static final String STOP = "stop";
    public static final String DESTROY = "destroy";

    /** One call into the plugin: what, from which activity, with which session bean (or null). */
    public static final class Call {
        public final String kind;
        public final String activity;
        public final CustomServiceBean bean;

        Call(String kind, Activity activity, CustomServiceBean bean) {
            this.kind = kind;
            this.activity = activity == null ? null : activity.getClass().getName();
            this.bean = bean;
        }

        @Override
        public String toString() {
            return kind + "(" + activity + (bean != null ? ", " + bean : "") + ")";
        }
    }

    private static final a INSTANCE = new a();

    private final List<Call> calls = new ArrayList<>();

    private a() {
    }

    /** getInstance. */
    public static a b() {
        return INSTANCE;
    }

    /** Opens the customer-service page for this session (recorded only). */
    public void a(Activity activity, CustomServiceBean bean) {
        record(OPEN, activity, bean);
    }

    /** Starts the chat session for this user (recorded only). */
    public void b(Activity activity, CustomServiceBean bean) {
        record(START_SESSION, activity, bean);
    }

    /** Host activity destroyed. */
    public void b(Activity activity) {
        record(DESTROY, activity, null);
    }

    /** Host activity resumed. */
    public void c(Activity activity) {
        record(RESUME, activity, null);
    }

    /** Host activity stopped. */
    public void d(Activity activity) {
        record(STOP, activity, null);
    }

    private synchronized void record(String kind, Activity activity, CustomServiceBean bean) {
        calls.add(new Call(kind, activity, bean));
    }

    /** Every call so far, oldest first. */
    public synchronized List<Call> calls() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    /** The bean of the latest session start or page opening, or null. */
    public synchronized CustomServiceBean lastSession() {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).bean != null) {
                return calls.get(i).bean;
            }
        }
        return null;
    }

    public synchronized void clear() {
        calls.clear();
    }
}
