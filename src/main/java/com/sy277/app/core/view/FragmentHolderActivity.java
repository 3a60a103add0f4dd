/*
 * Starting a page stores the instance in the static PENDING map under a random token, and also
 * puts the page's class name and arguments in the intent. The new activity takes the instance back
 * out by token; if the instance is gone, as after the process was killed, it builds a fresh one by
 * reflection. finish() then turns the root page's result code and data into the activity result.
 */
package com.sy277.app.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.newproject.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * An activity that hosts one page (a SupportFragment) as the root of its stack in R.id.content;
 * the page can start further pages on that stack. The page instance is handed over in memory;
 * after a process restart it is made again from its class and arguments. A page started with
 * startFragmentForResult hands the result it set (setFragmentResult) to the caller's
 * onActivityResult when this activity finishes.
 */
public class FragmentHolderActivity extends BaseActivity {
    /**
     * The token finds the live instance; the class name and arguments rebuild the page when that
     * instance is gone.
     */
    private static final String EXTRA_TOKEN = "fragment_holder_token";
    private static final String EXTRA_CLASS = "fragment_holder_class";
    private static final String EXTRA_ARGS = "fragment_holder_args";
    /** Pages on their way to a new FragmentHolderActivity, by token. */
    private static final Map<String, SupportFragment> PENDING = new HashMap<>();

    /**
     * The page whose result finish() reports; null when the intent named no page, in which case no
     * result is set.
     */
    private SupportFragment rootFragment;

    public static void startFragmentInActivity(Context context, SupportFragment fragment) {
        if (context == null || fragment == null) {
            return;
        }
        Intent intent = intentFor(context, fragment);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * startFragment and start are plain aliases of startFragmentInActivity.
     */
    public static void startFragment(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment);
    }

    public static void start(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment);
    }

    /**
     * The result reaches activity.onActivityResult with requestCode once this holder finishes;
     * nothing starts if either argument is null.
     */
    public static void startFragmentForResult(Activity activity, SupportFragment fragment, int requestCode) {
        if (activity == null || fragment == null) {
            return;
        }
        activity.startActivityForResult(intentFor(activity, fragment), requestCode);
    }

    /** The same, asked by a page: the result comes back to that page's onActivityResult. */
    public static void startFragmentForResult(Fragment caller, SupportFragment fragment, int requestCode) {
        // The caller must be attached, since its activity is the intent's context; a detached
        // caller starts nothing.
        if (caller == null || caller.getActivity() == null || fragment == null) {
            return;
        }
        // Calling startActivityForResult on the fragment rather than on its activity routes the
        // result back to that fragment.
        caller.startActivityForResult(intentFor(caller.getActivity(), fragment), requestCode);
    }

    private static Intent intentFor(Context context, SupportFragment fragment) {
        // A fresh UUID per start keeps two pages of the same class apart in PENDING.
        String token = UUID.randomUUID().toString();
        // PENDING is a plain HashMap shared by every start, so each access holds its lock.
        synchronized (PENDING) {
            PENDING.put(token, fragment);
        }
        Intent intent = new Intent(context, FragmentHolderActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        intent.putExtra(EXTRA_CLASS, fragment.getClass().getName());
        // Null when the page has no arguments; a rebuilt page then gets null arguments too.
        intent.putExtra(EXTRA_ARGS, fragment.getArguments());
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_holder;
    }

    /** Loads the page the intent names (a restored stack is kept); nothing when it names none. */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        SupportFragment page = pageFromIntent();
        if (page == null) {
            return;
        }
        // Called on every start, restored or not; firstPage then looks up which fragment actually
        // sits in R.id.content.
        loadRootFragment(R.id.content, page);
        SupportFragment root = firstPage();
        // Prefers the attached fragment, so with a restored stack the result is read from the page
        // on screen; it falls back to page when none is found.
        rootFragment = root != null ? root : page;
    }

    private SupportFragment pageFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (token != null) {
            synchronized (PENDING) {
                // remove rather than get: each token is used once, so a second read falls through
                // to the rebuild.
                SupportFragment page = PENDING.remove(token);
                if (page != null) {
                    return page;
                }
            }
        }
        // Reached when no token came or its instance is gone, as in a new process, where PENDING
        // starts empty.
        String className = intent.getStringExtra(EXTRA_CLASS);
        if (className == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; the rebuilt page keeps only what its
            // arguments carry.
            SupportFragment page = (SupportFragment) Class.forName(className).getDeclaredConstructor().newInstance();
            page.setArguments(intent.getBundleExtra(EXTRA_ARGS));
            return page;
        } catch (ReflectiveOperationException | ClassCastException e) {
            // An unknown class, a missing or inaccessible constructor, or a class that is not a
            // SupportFragment stops the activity with this exception rather than showing an empty
            // page.
            throw new IllegalStateException("cannot create page " + className, e);
        }
    }

    private SupportFragment firstPage() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // Matches by container id, so only pages in R.id.content count; the first such page in
            // the manager's list is returned.
            if (f instanceof SupportFragment && f.getId() == R.id.content) {
                return (SupportFragment) f;
            }
        }
        return null;
    }

    /** Hands the root page's result (BaseFragment.setFragmentResult) to the caller. */
    @Override
    public void finish() {
        if (rootFragment instanceof BaseFragment) {
            BaseFragment<?> page = (BaseFragment<?>) rootFragment;
            // A result is set only when the code is RESULT_OK or there is data; otherwise the
            // activity keeps its default result, which for startActivityForResult is
            // RESULT_CANCELED.
            if (page.getResultCode() == ISupportFragment.RESULT_OK || page.getResultData() != null) {
                Intent data = new Intent();
                if (page.getResultData() != null) {
                    data.putExtras(page.getResultData());
                }
                // The page's code is passed on as is, so a page that set data with another code
                // still reports that code.
                setResult(page.getResultCode(), data);
            }
        }
        super.finish();
    }
}
