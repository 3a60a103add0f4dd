/*
 * Sets up every activity in a fixed order during onCreate: the content view, then the view model,
 * then initViews, then observeViewModel, so both hooks can already use mViewModel. The view model
 * class is read by reflection, and the instance comes from a ViewModelProvider scoped to this
 * activity. initBase is not part of that order; a page calls it itself.
 */
package com.sy277.app.base;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.mvvm.base.AbsViewModel;
import com.mvvm.event.LiveBus;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The activities' base: shows the layout, creates the view model named by the type argument
 * (mViewModel), then runs initViews and observeViewModel.
 *
 * Subclasses name the same hook in more than one way; each pair is settled here once, so every
 * override is reached: the layout is getLayoutId(), which defaults to getLayoutResId(); the set-up is
 * initViews(Bundle), which calls initView(Bundle); the page key is getViewModelKey(), which defaults
 * to getStateEventKey(), which defaults to getViewModel().
 */
public abstract class BaseActivity<T extends AbsViewModel> extends SupportActivity {
    protected T mViewModel;

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public Object getViewModelKey() {
        return getStateEventKey();
    }

    public Object getStateEventKey() {
        return getViewModel();
    }

    public Object getViewModel() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 means no content view is set here, and the subclass sets its own.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Created after the content view and before initViews, so the set-up code can already use
        // it.
        mViewModel = createViewModel();
        initViews(savedInstanceState);
        observeViewModel();
    }

    @SuppressWarnings("unchecked")
    private T createViewModel() {
        // Only the direct superclass's first type argument is read.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            // The argument must be a plain class that extends AbsViewModel; in every other case
            // mViewModel stays null.
            if (arg instanceof Class && AbsViewModel.class.isAssignableFrom((Class<?>) arg)) {
                return (T) new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                        .get((Class<? extends AbsViewModel>) arg);
            }
        }
        return null;
    }

    public void initViews(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
    }

    /** The base set-up a page asks for itself: the status bar. */
    protected void initBase() {
        initStatusBar();
    }

    /** Content drawn under a transparent status bar with dark icons. */
    protected void initStatusBar() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    protected void observeViewModel() {
    }

    protected <X> LiveData<X> getLiveData(Object eventKey, Class<X> type) {
        // Subscribes to LiveBus under the given key. The caller chooses the key, for example
        // getViewModelKey().
        return LiveBus.getDefault().subscribe(eventKey, type);
    }
}
