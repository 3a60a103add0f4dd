/*
 * Static helpers shared by the user tests under Robolectric. They wait for the app's start, and
 * launch activities or wrap a SupportFragment in FragmentHolderActivity. They find the latest
 * fragment of a type, type into and click views, and read toasts. They also read or change users
 * and sent codes in AppTestRunner.SERVER's seed JSON. start, open and click end with idle(), so a
 * test's next step runs after their work is handled. Views are laid out by hand at 1080 pixels
 * wide, because texts() only sees views that layout has created.
 */
package com.sy277.app.user;

import com.sy277.app.AppStartTest;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sy277.app.App;
import com.sy277.app.AppTestRunner;
import com.sy277.app.TestSupport;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.yokeyword.fragmentation.SupportFragment;

/** What the user tests share: the started app, opening pages, typing, toasts, the seed's users. */
final class UserTests {
    private static final Random RANDOM = new Random();

    private UserTests() {
    }

    /** Waits for App's set-up (its secret key) to finish. */
    static void startedApp() throws InterruptedException {
        AppStartTest.startedApp();
    }

    static <A extends Activity> A start(Class<A> type) {
        // setup() drives the activity through create, start and resume and makes it visible.
        // idle() then lets work it posted, such as a first load, run.
        A activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** The intent the app uses to show page in a FragmentHolderActivity. */
    static Intent intentFor(SupportFragment page) {
        Application app = RuntimeEnvironment.getApplication();
        // startFragmentInActivity is called only to capture the intent it builds. Under
        // Robolectric the started activity is recorded rather than launched, and
        // getNextStartedActivity returns that intent.
        FragmentHolderActivity.startFragmentInActivity(app, page);
        return shadowOf(app).getNextStartedActivity();
    }

    /** page as the root of a FragmentHolderActivity, started and shown. */
    static FragmentHolderActivity open(SupportFragment page) {
        // Building from the captured intent gives the holder the same extras the app would use, so
        // page becomes its root.
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intentFor(page)).setup().get();
        idle();
        return activity;
    }

    /** Lays root out again on a phone-sized screen, so that list rows are views. */
    static View layout(View root) {
        return layout(root, 1920);
    }

    static View layout(View root, int height) {
        // EXACTLY specs force the size whatever the window gave. layout(page, 600), for example,
        // makes a list short enough that scrolling can reach its end.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
        return root;
    }

    /** Every shown TextView text under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view drops its whole subtree, so texts in collapsed parts never count.
        if (root.getVisibility() != View.VISIBLE) return out;
        // EditText and Button are TextViews too, so typed text and button labels are included.
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    static void idle() {
        // The condition is always true, so this returns after await's first pass. start, open and
        // click call it after each action.
        TestSupport.await(() -> true);
    }

    /** The view of the page of type shown in activity (the latest one of that type). */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Keeps the last match in the manager's list, so if a page type was shown twice the newer
        // one wins. The test fails when there is no match or the match has no view yet.
        Fragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = f;
        }
        if (found == null || found.getView() == null) throw new AssertionError("no page " + type.getSimpleName());
        return found.getView();
    }

    /**
     * Sets the text directly, with no key events, so TextWatchers still fire but no keyboard is
     * involved.
     */
    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    static void click(View page, int id) {
        // performClick runs the click listener at once; idle() then lets whatever it posted, such
        // as a request or a toast, go through.
        page.findViewById(id).performClick();
        idle();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (the app's toasts are Toasty views), or null. */
    static String toast() {
        // ShadowToast records the toasts shown; null here means none has been shown yet.
        if (ShadowToast.getLatestToast() == null) return null;
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        // A toast with its own view is read from that view. One without a view falls back to the
        // text Robolectric recorded.
        return view == null ? ShadowToast.getTextOfLatestToast() : view.getText().toString();
    }

    /** Waits until the latest toast says text. */
    static void awaitToast(String text) {
        // Only the latest toast is compared. It is used after actions whose answer comes back from
        // the server later.
        TestSupport.await(() -> text.equals(toast()));
    }

    /** The seed user uid. */
    static JsonObject seedUser(int uid) {
        // Linear scan of the seed's users array; an unknown uid fails the test instead of
        // returning null.
        for (var e : AppTestRunner.SERVER.seed().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) return e.getAsJsonObject();
        }
        throw new AssertionError("no seed user " + uid);
    }

    /** Signs in seed user uid (the server and the app get the same new token). */
    static UserInfoVo.DataBean signIn(int uid) {
        JsonObject user = seedUser(uid);
        // The token is written into the seed's user, e.g. "user-test-token-4" for uid 4. A deep
        // copy without the password then becomes the bean handed to the app.
        user.addProperty("token", "user-test-token-" + uid);
        JsonObject app = user.deepCopy();
        app.remove("password");
        UserInfoVo.DataBean bean = new Gson().fromJson(app, UserInfoVo.DataBean.class);
        UserInfoModel.getInstance().a(bean);
        return bean;
    }

    /** The code the server sent for "type:mobile". */
    static String sentCode(String type, String mobile) {
        // For example sentCode("2", "13800000004") reads user_codes["2:13800000004"]. If no such
        // code was sent, Gson's get gives null and the call throws.
        return AppTestRunner.SERVER.seed().getAsJsonObject("user_codes").get(type + ":" + mobile).getAsString();
    }

    /** A mobile number no seed user has. */
    static String newMobile() {
        // nextInt(100_000_000) draws 0 to 99 999 999, padded to eight digits, so 1234 gives
        // 13900001234 and every result is 11 digits long.
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** A username no seed user has. */
    static String newUsername() {
        // Same eight-digit draw as newMobile, e.g. 1234 gives user00001234.
        return "user" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }
}
