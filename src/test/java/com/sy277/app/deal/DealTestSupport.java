/*
 * Static helpers for the store and trading tests, which drive the app under Robolectric against
 * AppTestRunner.SERVER. They edit that server's seed users under a lock on the server object, read
 * its recorded requests (oldest first), walk view and fragment trees, and pump the main looper. A
 * typical test calls startedApp, then signIn or signInNewUser, and opens a screen. Before acting
 * it takes requestCount, then after the action calls awaitRequest with that count, so that
 * lastRequest returns the request the action caused. The class holds no state of its own:
 * everything shared lives on the server and on the main looper.
 */
package com.sy277.app.deal;

import com.sy277.app.AppStartTest;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers for the store and trading tests: signing a seed user in, finding views and pages, the requests sent. */
final class DealTestSupport {
    private DealTestSupport() {
    }

    /** App.onCreate runs its set-up on a worker thread; waits for it to reach the key (as AppStartTest). */
    static com.sy277.app.App startedApp() throws InterruptedException {
        return AppStartTest.startedApp();
    }

    /** Signs the seed user uid in, with a token the stand-in server accepts. */
    static void signIn(int uid) {
        // Scans every seed user and keeps the last one whose uid matches. The uid must belong to a
        // seed user, because the token is then written onto that very object.
        JsonObject user = null;
        for (JsonElement e : AppTestRunner.SERVER.seed().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) user = e.getAsJsonObject();
        }
        // The token is added to the seed object itself, under the same lock the other seed edits
        // take. The server's own record and the bean converted below therefore carry the same
        // token.
        synchronized (AppTestRunner.SERVER) {
            // For uid 1 the token is deal-test-token-1, so signing the same uid in twice writes
            // the same value again.
            user.addProperty("token", "deal-test-token-" + uid);
        }
        // Gson maps the edited JSON, token included, onto the app's user bean by field name, and
        // the bean is handed to UserInfoModel.getInstance().a.
        UserInfoModel.getInstance().a(new Gson().fromJson(user, UserInfoVo.DataBean.class));
    }

    /** Adds a user of this test's own to the seed (so deleting it touches no other test's user) and signs it in. */
    static void signInNewUser(int uid, String username) {
        // Builds a record with the same keys signIn and serverHasUser read, uid first. The uid
        // should not clash with a seed user; if it does, signIn still picks this record, because
        // it is appended last and signIn keeps the last match.
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("username", username);
        user.addProperty("password", "123456");
        user.addProperty("mobile", "");
        user.addProperty("user_nickname", username);
        user.addProperty("user_icon", "");
        // The append takes the server lock so it cannot interleave with other seed edits or with
        // serverHasUser's scan.
        synchronized (AppTestRunner.SERVER) {
            AppTestRunner.SERVER.seed().getAsJsonArray("users").add(user);
        }
        // signIn scans the users again and finds the record just added.
        signIn(uid);
    }

    /**
     * Scans under the server lock, so the result reflects a consistent list; returns true at the
     * first uid match, false when the list holds none.
     */
    static boolean serverHasUser(int uid) {
        synchronized (AppTestRunner.SERVER) {
            for (JsonElement e : AppTestRunner.SERVER.seed().getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("uid").getAsInt() == uid) return true;
            }
        }
        return false;
    }

    /** The last request the server received for api, or null. */
    static Map<String, String> lastRequest(String api) {
        // Walks the recorded requests from the newest end, so when several were sent for the same
        // api the latest wins. Each request is a map whose "api" entry names the endpoint.
        List<Map<String, String>> sent = AppTestRunner.SERVER.requests();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (api.equals(sent.get(i).get("api"))) return sent.get(i);
        }
        return null;
    }

    /**
     * Counts every recorded request whose "api" entry equals api; a request without that entry
     * never matches. Taken just before an action, the count is the before value that awaitRequest
     * expects.
     */
    static int requestCount(String api) {
        int n = 0;
        for (Map<String, String> r : AppTestRunner.SERVER.requests()) if (api.equals(r.get("api"))) n++;
        return n;
    }

    /** Waits until one more request for api than before has been answered and handled. */
    static void awaitRequest(String api, int before) {
        // First blocks until the server has recorded more than before requests for api; with
        // before at 0 this waits for the first one.
        TestSupport.await(() -> requestCount(api) > before);
        // A recorded request does not mean its reply has reached the screen. The main looper is
        // therefore drained 30 times with 20 ms pauses, about 600 ms in all, so callbacks posted
        // from the response get to run.
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed and letting it go on
                // half-waited.
                throw new AssertionError(e);
            }
        }
    }

    /** Every shown TextView text under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped as well.
        // Empty TextViews are left out, and the order is depth-first, parent before children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The first shown fragment of type in the activity (searching child fragments too), or null. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Starts from the activity's own fragments and descends into child managers from there.
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // A match must be added and not being removed, so a fragment on its way out is passed
            // over. A non-matching added fragment is searched in turn, so an earlier fragment's
            // descendants win over later siblings.
            if (type.isInstance(f) && f.isAdded() && !f.isRemoving()) return type.cast(f);
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager().getFragments(), type);
                if (child != null) return child;
            }
        }
        return null;
    }

    /** The text of the latest toast (the app's toasts are Toasty views), or null. */
    static String toast() {
        // Toasts built with a custom view are read from that view when it is a TextView; otherwise
        // the text Robolectric recorded for the latest toast is returned.
        if (org.robolectric.shadows.ShadowToast.getLatestToast() == null) return null;
        View view = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Clicks the (clickable parent of the) view under root showing label. */
    static void clickText(View root, String label) {
        View found = findText(root, label);
        // The failure message lists the visible texts under root, to show what was on screen
        // instead.
        if (found == null) throw new AssertionError("no " + label + " in " + texts(root));
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
        // Idling after the click runs whatever the click posted before the caller asserts.
        idle();
    }

    private static View findText(View v, String label) {
        // Matches the whole text only. Unlike collect it ignores visibility, so a hidden view
        // carrying the label can be found; the first depth-first match wins.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page class a FragmentHolderActivity intent carries. */
    static String page(Intent intent) {
        // A null intent gives null rather than failing.
        return intent == null ? null : intent.getStringExtra("fragment_holder_class");
    }

    /** The activity the app started last from activity, by class name (null if none). */
    static String nextStarted(Activity activity) {
        // Robolectric's getNextStartedActivity removes the intent it returns from its queue, so a
        // second call reports the next start, not the same one.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
