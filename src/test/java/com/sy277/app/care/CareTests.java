/*
 * Shared helpers for the care tests. They wait for the App to start and clear any session, open a
 * SupportFragment in a FragmentHolderActivity, and find fragments, including nested child
 * fragments. They also lay out RecyclerViews to get row views, read list items from a
 * BaseRecyclerAdapter, and read toasts and the requests and seed of AppTestRunner.SERVER. open
 * relies on follow(), which fails unless the next started intent targets FragmentHolderActivity.
 * signIn writes a token into the live seed user and gives the app a copy without the password, so
 * both sides hold the same token.
 */
package com.sy277.app.care;

import com.sy277.app.AppStartTest;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/** What the care tests share: the started app, opening pages, clicks, toasts, the seed's users. */
final class CareTests {
    private CareTests() {
    }

    /** Waits for App's set-up, signed out. */
    static void startedApp() throws InterruptedException {
        AppStartTest.startedApp();
        // A session left by an earlier test is cleared, so every caller begins signed out.
        if (UserInfoModel.getInstance().isLogin()) UserInfoModel.getInstance().clearSession();
    }

    /** page as the root of a FragmentHolderActivity, started and shown. */
    static FragmentHolderActivity open(SupportFragment page) {
        Application app = RuntimeEnvironment.getApplication();
        FragmentHolderActivity.startFragmentInActivity(app, page);
        return follow();
    }

    /** The FragmentHolderActivity the app asked to start last, started and shown. */
    static FragmentHolderActivity follow() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when no start was recorded or it names another activity; the message shows the
        // intent.
        if (intent == null || intent.getComponent() == null
                || !FragmentHolderActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no page started: " + intent);
        }
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        // Idling runs the work the page posted while being set up.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void await(java.util.function.BooleanSupplier done) {
        TestSupport.await(done);
    }

    /** The latest page of type shown in activity. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        F found = null;
        // Keeps the last match in walk order, where each parent comes before its child fragments,
        // so a nested page wins over an earlier one.
        for (Fragment f : all(activity.getSupportFragmentManager().getFragments())) {
            if (type.isInstance(f)) found = (F) f;
        }
        if (found == null) throw new AssertionError("no page " + type.getSimpleName());
        return found;
    }

    private static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fragments) {
            out.add(f);
            // Child managers are searched only for added fragments.
            if (f.isAdded()) out.addAll(all(f.getChildFragmentManager().getFragments()));
        }
        return out;
    }

    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // requireView throws when the fragment has no view yet.
        return fragment(activity, type).requireView();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void click(View page, int id) {
        click(page.findViewById(id));
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The list's row views, laid out (header and footer rows included). */
    static List<View> rows(RecyclerView list) {
        // A 100000 px limit lets every row of a normal list be laid out.
        return rows(list, 100000);
    }

    /** The rows shown in a list at most height px high. */
    static List<View> rows(RecyclerView list, int height) {
        // Width is exactly 1080 px, and height is the content's height capped at height. Only the
        // rows that fit become children; for example, rows(list, 300) leaves a 300 px list that a
        // later scrollBy can push to its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    /** The items of a list page's BaseRecyclerAdapter (rows without the header and footer). */
    static List<?> items(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof androidx.recyclerview.widget.ConcatAdapter) {
            for (RecyclerView.Adapter<?> a : ((androidx.recyclerview.widget.ConcatAdapter) adapter).getAdapters()) {
                // In a ConcatAdapter, the first BaseRecyclerAdapter part supplies the items, which
                // leaves out header and footer adapters.
                if (a instanceof com.sy277.app.base.BaseRecyclerAdapter) return ((com.sy277.app.base.BaseRecyclerAdapter<?>) a).getItems();
            }
        }
        if (adapter instanceof com.sy277.app.base.BaseRecyclerAdapter) return ((com.sy277.app.base.BaseRecyclerAdapter<?>) adapter).getItems();
        throw new AssertionError("not a BaseRecyclerAdapter list");
    }

    /** The list of a BaseListFragment page. */
    static RecyclerView list(Fragment page) {
        return page.requireView().findViewById(com.sy277.app.newproject.R.id.rv_base_list);
    }

    /** The text of the latest toast (Toasty views), or null. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        // A toast with no custom view falls back to ShadowToast's recorded text.
        return view == null ? ShadowToast.getTextOfLatestToast() : view.getText().toString();
    }

    static void awaitToast(String text) {
        try {
            TestSupport.await(() -> text.equals(toast()));
        } catch (AssertionError e) {
            // The timeout is rethrown with the expected text and the latest toast, to show what
            // appeared instead.
            throw new AssertionError("toast \"" + text + "\" not shown; the latest: " + toast());
        }
    }

    /** How many requests the server got for api. */
    static long requests(String api) {
        // Counts every request for api the server has received so far, so callers take a count
        // before acting and compare against it.
        return AppTestRunner.SERVER.requests().stream().filter(r -> api.equals(r.get("api"))).count();
    }

    /** The latest request the server got for api. */
    static Map<String, String> lastRequest(String api) {
        List<Map<String, String>> sent = AppTestRunner.SERVER.requests();
        // Scans backwards, so the newest request for api is returned; null when there is none.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (api.equals(sent.get(i).get("api"))) return sent.get(i);
        }
        return null;
    }

    static JsonObject seed() {
        return AppTestRunner.SERVER.seed();
    }

    /** Signs in seed user uid (the server and the app get the same new token). */
    static UserInfoVo.DataBean signIn(int uid) {
        JsonObject user = null;
        // The loop does not stop at a match, so if uids repeat, the last one wins.
        for (var e : seed().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) user = e.getAsJsonObject();
        }
        if (user == null) throw new AssertionError("no seed user " + uid);
        // Written to the live seed record; for example, uid 1 gets "care-test-token-1".
        user.addProperty("token", "care-test-token-" + uid);
        JsonObject app = user.deepCopy();
        app.remove("password");
        // The copy without the password is what the app gets and what the caller receives back.
        UserInfoVo.DataBean bean = new Gson().fromJson(app, UserInfoVo.DataBean.class);
        UserInfoModel.getInstance().a(bean);
        return bean;
    }
}
