// Stand-in for Fragmentation (me.yokeyword), not served here: the fragment stacks, kept over androidx FragmentManager.
package me.yokeyword.fragmentation;

import android.app.Activity;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private helper. A stack is the list of fragments that one FragmentManager holds in one
 * container and that were added by loadRootFragment/start (their tag starts with
 * {@link #TAG_PREFIX}), in the order they were added. The FragmentManager keeps that order and the
 * hidden flags across a state restore, so no separate bookkeeping is needed. The top of a stack is
 * shown, every fragment under it is hidden.
 */
final class FragmentStack {
    static final String TAG_PREFIX = "fragmentation:";

    private FragmentStack() {
    }

    static Fragment asFragment(ISupportFragment fragment) {
        if (fragment instanceof Fragment) {
            return (Fragment) fragment;
        }
        throw new IllegalArgumentException(fragment + " must be an androidx Fragment (SupportFragment)");
    }

    static String tagFor(Fragment fragment) {
        return TAG_PREFIX + fragment.getClass().getName();
    }

    static boolean isStacked(Fragment fragment) {
        String tag = fragment.getTag();
        return tag != null && tag.startsWith(TAG_PREFIX);
    }

    /** Runs transactions that were committed asynchronously, when the manager allows it now. */
    static void settle(FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException ignored) {
            // Already executing transactions, or destroyed: the current list is the best we have.
        }
    }

    /** Commits synchronously when possible, otherwise queues it (settled by the next looper turn). */
    static void commit(FragmentTransaction transaction) {
        try {
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException executingOrWrongThread) {
            transaction.commitAllowingStateLoss();
        }
    }

    static List<Fragment> stackOf(FragmentManager fm, int containerId) {
        settle(fm);
        List<Fragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.getId() == containerId && isStacked(f) && !f.isRemoving()) {
                stack.add(f);
            }
        }
        return stack;
    }

    /** The nearest fragment, this one or an ancestor, that sits in a stack; null if none. */
    static Fragment stackedAnchor(Fragment fragment) {
        for (Fragment f = fragment; f != null; f = f.getParentFragment()) {
            if (isStacked(f) && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    /** Adds {@code to} on top of the stack in {@code containerId}, hiding the current top. */
    static void push(FragmentManager fm, int containerId, Fragment to, Fragment hideIfNoStack) {
        List<Fragment> stack = stackOf(fm, containerId);
        Fragment top = stack.isEmpty() ? hideIfNoStack : stack.get(stack.size() - 1);
        // Fragmentation's start also puts the transaction on the FragmentManager back stack and
        // can animate it; here the fragment is only added under its tag, and the old top is
        // hidden.
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, tagFor(to));
        if (top != null && top != to && top.getParentFragmentManager() == fm) {
            ft.hide(top);
        }
        commit(ft);
    }

    /**
     * Removes the top of the stack and shows the one below. When only the root is left and the
     * stack belongs to the activity's FragmentManager, the activity is finished instead.
     * Returns false when there was nothing to pop.
     */
    static boolean pop(FragmentManager fm, int containerId, Activity activity) {
        List<Fragment> stack = stackOf(fm, containerId);
        if (stack.isEmpty()) {
            return false;
        }
        if (stack.size() == 1) {
            if (activity != null && isActivityManager(fm, activity)) {
                ActivityCompat.finishAfterTransition(activity);
                return true;
            }
            return false;
        }
        Fragment top = stack.get(stack.size() - 1);
        Fragment below = stack.get(stack.size() - 2);
        if (top instanceof SupportFragment) {
            ((SupportFragment) top).markPopped();
        }
        // Fragmentation pops the FragmentManager back stack instead; here the top is removed by a
        // plain transaction and the one below is shown.
        commit(fm.beginTransaction().remove(top).show(below));
        return true;
    }

    static boolean isActivityManager(FragmentManager fm, Activity activity) {
        return activity instanceof androidx.fragment.app.FragmentActivity
                && ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager() == fm;
    }

    /**
     * The fragment that should see a back press first: the last resumed, shown, user-visible
     * SupportFragment of the manager, descending into its children.
     */
    static SupportFragment active(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isResumed() && !f.isHidden() && !f.isRemoving()
                    && userVisible(f)) {
                SupportFragment child = active(f.getChildFragmentManager());
                return child != null ? child : (SupportFragment) f;
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    static boolean userVisible(Fragment f) {
        return f.getUserVisibleHint();
    }
}
