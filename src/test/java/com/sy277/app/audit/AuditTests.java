/*
 * Helpers for the audit Robolectric tests. They open a page in a FragmentHolderActivity or build
 * the activity the app last asked to start, run the main looper, and poll until a condition holds.
 * signIn writes a token into the live seed user of AppTestRunner.SERVER and hands the app a copy
 * without the password, so both sides hold the same token. The view helpers walk only VISIBLE
 * views, so texts, textView and click see what is on screen. open, signIn and signOut call
 * started() first, because the App finishes its set-up on a worker thread.
 */
package com.sy277.app.audit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import me.yokeyword.fragmentation.SupportFragment;

/** What the audit tests share: hosts, the signed-in user, the views on screen, the server's side. */
final class AuditTests {
    private AuditTests() {
    }

    /** page as the root of a FragmentHolderActivity, started and settled. */
    static FragmentHolderActivity open(SupportFragment page) {
        // The page must not start before the App's worker-thread set-up has produced its secret
        // key.
        started();
        Application app = RuntimeEnvironment.getApplication();
        FragmentHolderActivity.startFragmentInActivity(app, page);
        // The intent asked for by startFragmentInActivity is read back from the shadow
        // application. setup() then builds it through create, start, resume and visible.
        Intent intent = shadowOf(app).getNextStartedActivity();
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        // Runs work the page posted during set-up before the caller inspects it.
        idle();
        return activity;
    }

    /** The activity from asked to start last, built and shown; null when none. */
    static Activity follow(Activity from) {
        // getNextStartedActivity consumes the intent, so a second follow for the same start
        // returns null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing activity class fails the test as an AssertionError, so callers need not
            // declare the checked exception.
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper has queued. */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void until(BooleanSupplier done) {
        TestSupport.await(done);
    }

    /** Waits for the App's set-up (it runs on a worker thread: MMKV, the request key). */
    static void started() {
        com.sy277.app.App app = (com.sy277.app.App) RuntimeEnvironment.getApplication();
        // Polls every 20 ms for at most 10 s. On timeout it returns without failing, and the
        // caller goes on with the App still lacking a key.
        long end = System.currentTimeMillis() + 10_000;
        while (app.getSecretKey() == null && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in the seed user with this uid; server and app agree on its token. */
    static JsonObject signIn(int uid) {
        started();
        // This is the live seed object, so the token lands on the server's record; for example,
        // signIn(1) sets "audit-test-token-1".
        JsonObject user = seedUser(uid);
        user.addProperty("token", "audit-test-token-" + uid);
        // The deep copy means removing the password, and Gson's conversion to UserInfoVo.DataBean,
        // leave the seed record untouched.
        JsonObject app = user.deepCopy();
        app.remove("password");
        UserInfoModel.getInstance().a(new Gson().fromJson(app, UserInfoVo.DataBean.class));
        // Returns the seed object itself, so tests can change or check the server's side through
        // it.
        return user;
    }

    static JsonObject seedUser(int uid) {
        // Linear scan over the seed's users array. It returns the live element, not a copy, so a
        // caller's edits change the seed itself.
        for (JsonElement e : AppTestRunner.SERVER.seed().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) return e.getAsJsonObject();
        }
        throw new AssertionError("no seed user " + uid);
    }

    static void signOut() {
        started();
        UserInfoModel.getInstance().clearSession();
    }

    /** The top fragment of the activity's fragment stack (Fragmentation's top). */
    static Fragment top(FragmentActivity activity) {
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        // Scans from the end because the newest added fragment is last in the manager's list.
        // Fragments that are not added, or have no view yet, are skipped.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isAdded() && all.get(i).getView() != null) return all.get(i);
        }
        return null;
    }

    /** Every shown TextView text under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView tv : views(root, TextView.class)) out.add(tv.getText().toString());
        return out;
    }

    static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        collect(root, type::isInstance, v -> out.add(type.cast(v)));
        return out;
    }

    private static void collect(View v, Predicate<View> match, java.util.function.Consumer<View> sink) {
        // A hidden view ends the walk for its whole subtree, so text inside a GONE container is
        // never found even when the child itself is VISIBLE. Each view is tested before its
        // children, so outer views come first in the results.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) sink.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, sink);
        }
    }

    /** The shown TextView whose text is text, or null. */
    static TextView textView(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            // contentEquals compares characters only, so spans in the shown text don't matter. The
            // first match in walk order wins.
            if (text.contentEquals(tv.getText())) return tv;
        }
        return null;
    }

    /** Taps the shown view with this text: the tap goes to it or, as a touch does, to the nearest clickable parent. */
    static void click(View root, String text) {
        TextView tv = textView(root, text);
        // The failure message lists every shown text, to show what was on screen instead.
        if (tv == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        tap(tv);
    }

    static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Idling lets the click handler's posted work and fragment transactions run before the
        // caller checks.
        idle();
    }

    /** Lays a list out at phone size so that its rows are views. */
    static void layout(View list) {
        // Width is exactly 1080 px and height at most 7680 px, so the RecyclerView binds rows for
        // up to four screens.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        // The laid-out height is never below 1920; for example, content measuring 600 px is still
        // laid out 1920 px high.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
    }

    /** The list items of a BaseListFragment. */
    static List<Object> items(Object listPage) {
        return TestSupport.items(listPage);
    }

    static RecyclerView list(Object listPage) {
        return field(listPage, "mRecyclerView");
    }

    static <T> T field(Object o, String name) {
        return TestSupport.field(o, name);
    }

    /** The requests the server got from index from on, with this api. */
    static List<Map<String, String>> sent(int from, String api) {
        return TestSupport.sent(from, api);
    }

    static int requestCount() {
        return TestSupport.requestCount();
    }

    /** The latest toast's text (the app's toasts are mostly Toasty views), or null. */
    static String lastToast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View view = ShadowToast.getLatestToast().getView();
        // A custom TextView is read directly. Any other or missing view falls back to
        // ShadowToast's recorded text.
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says text. */
    static void untilToast(String text) {
        // Only the latest toast counts: a matching toast followed by a different one never
        // satisfies the wait.
        until(() -> text.equals(lastToast()));
    }
}
