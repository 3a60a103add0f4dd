// Stand-in for Fragmentation (me.yokeyword), not served here: the fragment with start/pop, results and visibility callbacks.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Fragment that lives in a stack of a {@link SupportActivity} container (see loadRootFragment).
 * {@code start} puts a new fragment on top of the stack this fragment belongs to, {@code pop}
 * removes the top of it. Visibility callbacks follow resume/pause, hide/show, the user-visible
 * hint set by ViewPager adapters and the visibility of the parent fragment.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    private static final int NO_REQUEST = Integer.MIN_VALUE;
    private static final String STATE_REQUEST_CODE = "fragmentation:requestCode";
    private static final String STATE_RESULT_CODE = "fragmentation:resultCode";
    private static final String STATE_RESULT_DATA = "fragmentation:resultData";
    private static final String STATE_RESULT_TARGET = "fragmentation:resultTarget";

    /** The host activity, set in onAttach (null if the host is not a SupportActivity). */
    protected SupportActivity _mActivity;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    private int requestCode = NO_REQUEST;
    private SupportFragment resultTarget;
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;
    private boolean popped;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity host = getActivity();
        if (host instanceof SupportActivity) {
            _mActivity = (SupportActivity) host;
        } else if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        } else {
            _mActivity = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        if (savedInstanceState != null) {
            requestCode = savedInstanceState.getInt(STATE_REQUEST_CODE, NO_REQUEST);
            resultCode = savedInstanceState.getInt(STATE_RESULT_CODE, Activity.RESULT_CANCELED);
            resultData = savedInstanceState.getBundle(STATE_RESULT_DATA);
            if (savedInstanceState.containsKey(STATE_RESULT_TARGET)) {
                try {
                    Fragment target = getParentFragmentManager()
                            .getFragment(savedInstanceState, STATE_RESULT_TARGET);
                    resultTarget = target instanceof SupportFragment ? (SupportFragment) target : null;
                } catch (IllegalStateException gone) {
                    resultTarget = null;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_REQUEST_CODE, requestCode);
        outState.putInt(STATE_RESULT_CODE, resultCode);
        if (resultData != null) {
            outState.putBundle(STATE_RESULT_DATA, resultData);
        }
        if (resultTarget != null && resultTarget.isAdded()
                && resultTarget.getParentFragmentManager() == getParentFragmentManager()) {
            getParentFragmentManager().putFragment(outState, STATE_RESULT_TARGET, resultTarget);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!supportVisible && shouldBeSupportVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (supportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        if (popped) {
            popped = false;
            deliverResult();
        }
        super.onDestroy();
    }

    // ---------------------------------------------------------------- stack operations

    /**
     * Puts {@code toFragment} on top of the stack this fragment (or its nearest stacked ancestor)
     * belongs to, hiding the current top. Without such a stack it goes on the activity's top stack,
     * or, failing that, into this fragment's own container above this fragment.
     */
    public void start(ISupportFragment toFragment) {
        Fragment to = FragmentStack.asFragment(toFragment);
        Fragment anchor = FragmentStack.stackedAnchor(this);
        if (anchor != null) {
            FragmentStack.push(anchor.getParentFragmentManager(), anchor.getId(), to, null);
            return;
        }
        FragmentActivity host = getActivity();
        if (host != null) {
            FragmentManager activityFm = host.getSupportFragmentManager();
            FragmentStack.settle(activityFm);
            List<Fragment> fragments = activityFm.getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment f = fragments.get(i);
                if (FragmentStack.isStacked(f) && !f.isRemoving()) {
                    FragmentStack.push(activityFm, f.getId(), to, null);
                    return;
                }
            }
        }
        FragmentStack.push(getParentFragmentManager(), getId(), to, this);
    }

    /**
     * Like {@link #start(ISupportFragment)}; when the started fragment is popped, this fragment's
     * {@link #onFragmentResult(int, int, Bundle)} gets {@code requestCode} and whatever the started
     * fragment passed to {@link #setFragmentResult(int, Bundle)} (RESULT_CANCELED and null if nothing).
     */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment to = FragmentStack.asFragment(toFragment);
        if (to instanceof SupportFragment) {
            SupportFragment target = (SupportFragment) to;
            target.resultTarget = this;
            target.requestCode = requestCode;
            target.resultCode = Activity.RESULT_CANCELED;
            target.resultData = null;
        }
        start(toFragment);
    }

    /**
     * Pops the top of the stack this fragment (or its nearest stacked ancestor) belongs to and shows
     * the fragment below. Popping the last fragment of an activity-level stack finishes the activity.
     */
    public void pop() {
        Fragment anchor = FragmentStack.stackedAnchor(this);
        FragmentActivity host = getActivity();
        if (anchor != null) {
            FragmentStack.pop(anchor.getParentFragmentManager(), anchor.getId(), host);
            return;
        }
        Fragment outermost = this;
        while (outermost.getParentFragment() != null) {
            outermost = outermost.getParentFragment();
        }
        if (host != null && outermost.isAdded()
                && FragmentStack.isActivityManager(outermost.getParentFragmentManager(), host)) {
            androidx.core.app.ActivityCompat.finishAfterTransition(host);
        }
    }

    /** Sets the result that the fragment which started this one for result receives when this one is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** Receives the result of a fragment started with {@link #startForResult}; empty by default. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Returns the last child fragment (child FragmentManager) whose class is exactly {@code fragmentClass}, or null. */
    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        if (getHost() == null) {
            return null;
        }
        FragmentManager childFm = getChildFragmentManager();
        FragmentStack.settle(childFm);
        List<Fragment> fragments = childFm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.getClass() == fragmentClass && !f.isRemoving()) {
                return (T) f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- callbacks

    /** First say on a back press while this fragment is active; return true to consume it. Default false. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Called once, just before the first {@link #onSupportVisible()}, with the state given to onCreate. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Called each time this fragment becomes visible to the user (resumed, shown, parent visible). */
    public void onSupportVisible() {
    }

    /** Called each time this fragment stops being visible (paused, hidden, covered, parent hidden). */
    public void onSupportInvisible() {
    }

    // ---------------------------------------------------------------- soft keyboard

    /** Hides the soft keyboard. */
    protected void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Focuses {@code view} and shows the soft keyboard for it. */
    protected void showSoftInput(final View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        final InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        view.requestFocus();
        view.postDelayed(() -> imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT), 200);
    }

    // ---------------------------------------------------------------- internals

    void markPopped() {
        popped = true;
    }

    private void deliverResult() {
        SupportFragment target = resultTarget;
        int code = requestCode;
        resultTarget = null;
        requestCode = NO_REQUEST;
        if (target != null && code != NO_REQUEST && target.isAdded() && !target.isRemoving()) {
            target.onFragmentResult(code, resultCode, resultData);
        }
    }

    private void updateSupportVisible() {
        if (!isResumed()) {
            return;
        }
        boolean shouldBe = shouldBeSupportVisible();
        if (shouldBe != supportVisible) {
            dispatchSupportVisible(shouldBe);
        }
    }

    private boolean shouldBeSupportVisible() {
        return isResumed() && !isHidden() && FragmentStack.userVisible(this) && isParentSupportVisible();
    }

    private boolean isParentSupportVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).supportVisible;
        }
        return parent.isResumed() && !parent.isHidden() && FragmentStack.userVisible(parent);
    }

    private void dispatchSupportVisible(boolean visible) {
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (getHost() == null) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) {
                SupportFragment c = (SupportFragment) child;
                if (visible) {
                    if (!c.supportVisible && c.shouldBeSupportVisible()) {
                        c.dispatchSupportVisible(true);
                    }
                } else if (c.supportVisible) {
                    c.dispatchSupportVisible(false);
                }
            }
        }
    }
}
