/*
 * Shared helpers for the pay and certification tests, all working on AppTestRunner.SERVER. They
 * seed and sign in a user, open a fragment the way the app does, read the latest toast, pump the
 * main looper, and read the server's request log and order list. Tests call startedApp, then
 * signInNewUser, then open. idle follows UI actions so that posted work and layout have run before
 * assertions. Every change to the server's seed JSON is made while holding the server object's
 * lock.
 */
package com.sy277.app.pay;

import com.sy277.app.AppStartTest;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.bdtracker.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sy277.app.App;
import com.sy277.app.AppTestRunner;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;
import server.ApiServer;

/** The pay tests' helpers: a signed-in user of the stand-in server, a page in its host, the requests sent. */
final class PayTests {
    private PayTests() {
    }

    /** App.onCreate runs its set-up on a worker thread; waits for it to reach the key. */
    static App startedApp() throws InterruptedException {
        return AppStartTest.startedApp();
    }

    /** A new user on the server (with or without a real name), signed in in the app. */
    static UserInfoVo.DataBean signInNewUser(boolean realName) {
        ApiServer server = AppTestRunner.SERVER;
        JsonObject u = new JsonObject();
        // The server outlives the test classes' class loaders: the next uid comes from its users.
        synchronized (server) {
            // The uid starts at 9100 and becomes one more than the largest seeded uid; for
            // example, users 9100 and 9103 give 9104. Callers holding the lock cannot pick the
            // same uid.
            int uid = 9100;
            for (JsonElement e : server.seed().getAsJsonArray("users")) {
                uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt() + 1);
            }
            u.addProperty("uid", uid);
            u.addProperty("username", "payer" + uid);
            u.addProperty("password", "123456");
            u.addProperty("user_nickname", "储值用户");
            u.addProperty("user_icon", "");
            u.addProperty("pingtaibi", "25.00");
            // With realName false, real_name and idcard stay empty. The uncertified tests rely on
            // this: the recharge page refuses orders and the certification form accepts a first
            // submission.
            u.addProperty("real_name", realName ? "李四" : "");
            u.addProperty("idcard", realName ? "11010519491231002X" : "");
            u.addProperty("token", "tok" + uid);
            server.seed().getAsJsonArray("users").add(u);
        }
        // Gson builds the app-side bean from the same JSON object. The app's user and the server's
        // record therefore share uid, username, token and balance, and the bean is passed to
        // UserInfoModel's a.
        UserInfoVo.DataBean bean = new Gson().fromJson(u, UserInfoVo.DataBean.class);
        UserInfoModel.getInstance().a(bean);
        return bean;
    }

    /** Opens page as the app does (FragmentHolderActivity.startFragmentInActivity) and starts that activity. */
    static FragmentHolderActivity open(SupportFragment page) {
        Application app = RuntimeEnvironment.getApplication();
        // startFragmentInActivity only issues an intent; Robolectric records it instead of
        // launching it. It is read back and built into a real activity through its full lifecycle,
        // then idled so the fragment's first layout has run.
        FragmentHolderActivity.startFragmentInActivity(app, page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The text of the latest toast (ToastUtils' toasts are a TextView), or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // When the toast's view is not a TextView, the text is taken from ShadowToast instead;
        // null means no toast has been shown yet.
        View view = toast.getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper's work, including a frame (layout passes). */
    static void idle() {
        // The main looper's clock moves forward 50 ms and tasks falling due in that window run.
        // Work posted with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The requests of api the server received, oldest first. */
    static List<Map<String, String>> sent(String api) {
        // Filters the server's whole request log by its api entry. Stream.toList returns an
        // unmodifiable list, so callers only read it.
        return AppTestRunner.SERVER.requests().stream().filter(r -> api.equals(r.get("api"))).toList();
    }

    static JsonObject lastOrder() {
        JsonArray orders = AppTestRunner.SERVER.seed().getAsJsonArray("pay_orders");
        // Reads the last entry of pay_orders under the server lock. With no orders, size() - 1 is
        // -1, and get throws.
        synchronized (AppTestRunner.SERVER) {
            return orders.get(orders.size() - 1).getAsJsonObject();
        }
    }
}
