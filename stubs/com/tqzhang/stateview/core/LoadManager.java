// Stand-in for StateView's LoadManager (com.tqzhang.stateview.core), not served here: shows one of
// the page states over a content view, or the content itself. a(Class) is showStateView.
package com.tqzhang.stateview.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tqzhang.stateview.stateview.BaseStateControl;

import java.util.HashMap;
import java.util.Map;

/**
 * The content view is moved into a FrameLayout that takes its place (same index and layout
 * params) in its parent; a state's view is drawn from its BaseStateControl over the content, which
 * is hidden meanwhile. States come from the app-wide list (b.a()); a state that is not there is
 * created with its no-argument constructor. A click on a shown state's view goes to the listener.
 */
public class LoadManager {

    /** Gets clicks on a shown state's view. */
    public interface OnStateClickListener {
        void onStateClick(Class<? extends BaseStateControl> state);
    }

    private final View content;
    private final FrameLayout layout;
    private final Map<Class<? extends BaseStateControl>, View> stateViews = new HashMap<>();
    private OnStateClickListener listener;
    private Class<? extends BaseStateControl> current;
    private int contentVisibility = View.VISIBLE;

    public LoadManager(View content, OnStateClickListener listener) {
        this.content = content;
        this.listener = listener;
        this.layout = new FrameLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(layout, index, params);
        }
        layout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The FrameLayout that holds the content and the state views. */
    public FrameLayout getLoadLayout() {
        return layout;
    }

    public void setOnStateClickListener(OnStateClickListener listener) {
        this.listener = listener;
    }

    /** Shows state over the content (showStateView). */
    public void a(Class<? extends BaseStateControl> state) {
        if (state == null) {
            showSuccess();
            return;
        }
        View view = stateViews.get(state);
        if (view == null) {
            view = control(state).createView(layout.getContext());
            view.setClickable(true);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onStateClick(state);
                }
            });
            stateViews.put(state, view);
            layout.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (View other : stateViews.values()) {
            other.setVisibility(other == view ? View.VISIBLE : View.GONE);
        }
        view.bringToFront();
        if (current == null) {
            contentVisibility = content.getVisibility();
        }
        content.setVisibility(View.INVISIBLE);
        current = state;
    }

    public void showStateView(Class<? extends BaseStateControl> state) {
        a(state);
    }

    /** Hides any state and shows the content again. */
    public void showSuccess() {
        for (View view : stateViews.values()) {
            view.setVisibility(View.GONE);
        }
        if (current != null) {
            content.setVisibility(contentVisibility);
            current = null;
        }
    }

    /** The state shown, or null while the content is shown. */
    public Class<? extends BaseStateControl> getCurrentState() {
        return current;
    }

    private static BaseStateControl control(Class<? extends BaseStateControl> state) {
        b defaults = b.a();
        if (defaults != null) {
            for (BaseStateControl control : defaults.getStates()) {
                if (control.getClass() == state) {
                    return control;
                }
            }
        }
        try {
            return state.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create state " + state.getName(), e);
        }
    }
}
