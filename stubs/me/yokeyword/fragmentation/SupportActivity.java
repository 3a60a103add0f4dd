// Stand-in for Fragmentation (me.yokeyword), not served here: the activity that hosts fragment stacks.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AppCompatActivity whose containers hold stacks of {@link SupportFragment}s, kept with the
 * support FragmentManager (add + hide on start, remove + show on pop; no FragmentManager back
 * stack). Transactions are committed synchronously where the manager allows it, otherwise they are
 * queued on the main looper.
 */
public class SupportActivity extends AppCompatActivity {

    /** Containers this activity instance has already loaded a root into. */
    private final Set<Integer> loadedContainers = new HashSet<>();

    /** Same as {@code loadRootFragment(containerId, toFragment, true, true)}. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, true);
    }

    /**
     * Makes {@code toFragment} the root of the stack in {@code containerId}. On the first call for a
     * container in this activity instance, a stack the FragmentManager restored from saved state is
     * kept and {@code toFragment} is dropped. On later calls (e.g. switching tabs) the container's
     * whole stack is removed and replaced by {@code toFragment}. The two flags are accepted for
     * compatibility: the stack is kept without the FragmentManager back stack, and there are no
     * animations.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment,
                                 boolean addToBackStack, boolean allowAnimation) {
        Fragment to = FragmentStack.asFragment(toFragment);
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> stack = FragmentStack.stackOf(fm, containerId);
        boolean firstLoad = loadedContainers.add(containerId);
        if (firstLoad && !stack.isEmpty()) {
            return;
        }
        if (stack.contains(to)) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment old : stack) {
            ft.remove(old);
        }
        ft.add(containerId, to, FragmentStack.tagFor(to));
        FragmentStack.commit(ft);
    }

    /** The last SupportFragment added to this activity's FragmentManager (the top of its stack), or null. */
    public ISupportFragment getTopFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentStack.settle(fm);
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && !f.isRemoving()) {
                return (ISupportFragment) f;
            }
        }
        return null;
    }

    /**
     * Back press: the active (visible, innermost) SupportFragment's onBackPressedSupport() and then
     * its ancestors' get the first say; if none consumes it, the innermost stack holding more than
     * one fragment is popped; otherwise {@link #onBackPressedSupport()} runs.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentStack.settle(fm);
        SupportFragment active = FragmentStack.active(fm);
        for (Fragment f = active; f != null; f = f.getParentFragment()) {
            if (f instanceof SupportFragment && ((SupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        for (Fragment f = active; f != null; f = f.getParentFragment()) {
            if (FragmentStack.isStacked(f)) {
                FragmentManager owner = f.getParentFragmentManager();
                if (FragmentStack.stackOf(owner, f.getId()).size() > 1) {
                    FragmentStack.pop(owner, f.getId(), this);
                    return;
                }
            }
        }
        onBackPressedSupport();
    }

    /** Called when no fragment handled the back press and no stack can be popped: finishes the activity. */
    public void onBackPressedSupport() {
        // In Fragmentation, onBackPressedSupport pops the back stack when it holds more than one
        // entry and finishes otherwise; this one only finishes, so a subclass that calls super
        // here never pops.
        ActivityCompat.finishAfterTransition(this);
    }
}
