/*
 * Helpers shared by the home-page tests. They start the app under Robolectric and open pages
 * either inside a FragmentHolderActivity or as the bare MainActivity, then drain the main looper
 * through TestSupport.await before a test reads any views. Sign-in builds the app's user from the
 * fake server's first seeded user. The view helpers walk the tree depth first and skip every
 * hidden subtree, so texts, views and textView only report what is on screen. Both test classes
 * call startedApp in @Before, before they open anything.
 */
package com.sy277.app.home;

import com.sy277.app.AppStartTest;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import me.yokeyword.fragmentation.SupportFragment;

/** What the home tests share: opening a page in its host, the signed-in user, looking at views. */
final class HomeTests {
    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private HomeTests() {
    }

    /** App.onCreate runs its set-up on a worker thread; waits for it to reach the key. */
    static void startedApp() throws InterruptedException {
        AppStartTest.startedApp();
    }

    /** page as the root of a FragmentHolderActivity, started and drawn. */
    static FragmentHolderActivity open(SupportFragment page) {
        // open goes through the app's own startFragmentInActivity, so the Intent carries whatever
        // extras the app itself sets; the shadow application records that start instead of
        // launching it.
        Application app = RuntimeEnvironment.getApplication();
        FragmentHolderActivity.startFragmentInActivity(app, page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() drives create, start, resume and the first layout, and idle then lets posted
        // work and fake-server answers finish before the test looks.
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The main app's home, as the splash route opens it. */
    static com.sy277.app.core.view.main.MainActivity openHome() {
        // Built from a bare intent with no extras, then the looper is drained so the first pages
        // have loaded before the caller checks.
        com.sy277.app.core.view.main.MainActivity activity = Robolectric.buildActivity(com.sy277.app.core.view.main.MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The activity the app asked to start last (built and shown), or null. */
    static Activity followStartedActivity(Activity from) {
        // getNextStartedActivity takes the recorded intent off the shadow's list, so a second call
        // does not return it again; null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(next);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An intent naming a class that is not on the test classpath fails the test as an
            // assertion, not as a checked exception.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // The condition already holds, so how much queued work idle runs is decided by
        // TestSupport.await itself.
        TestSupport.await(() -> true);
    }

    /** Waits (running the main looper) until done holds. */
    static void until(java.util.function.BooleanSupplier done) {
        TestSupport.await(done);
    }

    /** Signs in seed user 1 (server and app agree on its token). */
    static void signIn() {
        // The first entry of the fake server's seeded users array is the user that gets signed in.
        JsonObject user = AppTestRunner.SERVER.seed().getAsJsonArray("users").get(0).getAsJsonObject();
        // The fixed token is set before the copy below is taken, so both the seed object and the
        // app's copy carry the same value.
        user.addProperty("token", "home-test-token");
        JsonObject app = user.deepCopy();
        // The password is removed from the copy only: the seed entry keeps it, and the app's user
        // bean never receives it.
        app.remove("password");
        // Gson maps the remaining JSON fields onto UserInfoVo.DataBean by name before the bean is
        // handed to the user model.
        UserInfoModel.getInstance().a(new Gson().fromJson(app, UserInfoVo.DataBean.class));
    }

    static void signOut() {
        UserInfoModel.getInstance().clearSession();
    }

    /** Every TextView text under root that is shown. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, v -> v instanceof TextView, v -> out.add(((TextView) v).getText().toString()));
        return out;
    }

    static <V extends View> List<V> views(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        // type::isInstance also matches subclasses, so asking for TextView also returns EditText
        // and Button views.
        collect(root, type::isInstance, v -> out.add(type.cast(v)));
        return out;
    }

    private static void collect(View v, Predicate<View> match, java.util.function.Consumer<View> sink) {
        // Any state other than VISIBLE, whether INVISIBLE or GONE, stops the walk here, so
        // children of a hidden group are skipped even when they are VISIBLE themselves.
        if (v.getVisibility() != View.VISIBLE) return;
        // A matching group is reported before its children, so results come out in depth-first
        // pre-order.
        if (match.test(v)) sink.accept(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, sink);
        }
    }

    /** The shown TextView with exactly this text under root, or null. */
    static TextView textView(View root, String text) {
        for (TextView tv : views(root, TextView.class)) {
            // contentEquals compares the characters of the CharSequence, so styled text also
            // matches; the first match in tree order wins.
            if (text.contentEquals(tv.getText())) return tv;
        }
        return null;
    }

    /** Lays the list out again so that its rows are views. */
    static void layout(RecyclerView list) {
        // A fixed 1080 x 1920 EXACTLY box gives the list a screen-sized area, so a measure and
        // layout pass creates its row views in the test environment.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The requests the server got since index from, with this api. */
    static List<Map<String, String>> sent(int from, String api) {
        return TestSupport.sent(from, api);
    }

    /** A field of o (declared by its class or a superclass), whatever its access. */
    static <T> T field(Object o, String name) {
        return TestSupport.field(o, name);
    }

    /** The items of a BaseListFragment's list. */
    static List<Object> items(Object listPage) {
        return TestSupport.items(listPage);
    }

    /** The text of the latest toast (Toasty draws it in a TextView of its own), or null. */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with no custom view is a plain text toast and is read from the shadow; otherwise
        // the first shown text in its view is used, or null if it has none.
        if (toast.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        List<String> t = texts(toast.getView());
        return t.isEmpty() ? null : t.get(0);
    }

    static int requestCount() {
        return TestSupport.requestCount();
    }
}
