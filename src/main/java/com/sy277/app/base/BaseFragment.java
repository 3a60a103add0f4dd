/*
 * Builds every page inside a shared frame and drives its life cycle. onAttach copies the host and
 * density into the duplicate fields, and onCreate makes the view model and registers with
 * EventBus. onCreateView wraps the page layout in the frame. onViewCreated attaches the state
 * views and runs the set-up chain, either at once or at the lazy-init point. runSetUp guards that
 * chain with setUpDone, which onDestroyView resets together with initDataCalled and visibleBefore,
 * so a recreated view is set up and loaded again. The title bar is found lazily and cached per
 * view. Results are also kept for the holder activity.
 */
package com.sy277.app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.bdtracker.ErrorState;
import com.bytedance.bdtracker.EmptyState;
import com.bytedance.bdtracker.LoadingState;
import com.bytedance.bdtracker.DisplayUtils;
import com.bytedance.bdtracker.EventCenter;
import com.bytedance.bdtracker.UserInfoModel;
import com.mvvm.base.AbsViewModel;
import com.mvvm.event.LiveBus;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.login.LoginActivity;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.dialog.InviteShareDialog;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.newproject.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tqzhang.stateview.core.LoadManager;
import com.tqzhang.stateview.stateview.BaseStateControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * The pages' base. The page layout (getLayoutId) goes into a frame (layout_base_page) that adds an
 * optional status bar strip and title bar above it; the page states (loading, error, empty) are
 * drawn over the content view (getContentLayoutId, or the whole page when the page has no such
 * view). The view model named by the type argument is created in onCreate (viewModel and
 * mViewModel), the page is an EventBus subscriber (onEvent) from onCreate to onDestroy.
 *
 * Subclasses name the same hook in several ways; each is settled here once, so every override is
 * reached (a page overrides one name of each hook, and an override that calls super goes on down
 * the list):
 * - layout: getLayoutId(), which defaults to getLayoutResId().
 * - content view: getContentLayoutId(), then getContentResId(), getContentViewId(),
 *   getContainerId(), which defaults to R.id.ll_content_layout.
 * - page key (Object): getStateEventKey(), then getPageKey(), getEventKey(), getPageName(),
 *   getStatTag(), getRequestType(), getStateTag(), getErrorTarget(), getExtra(), getExtraView(),
 *   getExtraParam(), getPageTag(), getDefaultData(), getEmptyData(), createPresenter() (null).
 *   With its tag (getStateEventTag(), then getFragmentKey(), "") it names the page's LiveBus
 *   state channel.
 * - set-up, run once after the view is made (or at the lazy-init point when isLazyLoad()):
 *   initFragment(Bundle), then initView(Bundle), initViews(Bundle), initData(Bundle),
 *   onInit(Bundle), whose default does the base set-up (title bar, status bar). Code a page runs
 *   before its super call therefore runs before the base set-up.
 * - first load: onLazyInitView calls onLazyLoad(), whose default calls initData() when the page
 *   declares initData() and nothing has called it yet.
 * - retry (a click on the error or empty state): onRetry(), then onReload(), onReloadData(),
 *   onRetryLoad().
 * - visibility: onFragmentVisible() each time the page becomes visible again (not the first
 *   time); onFragmentResume() on each onResume.
 * - content state: showSuccess(), showContent() and showContentView() are the same;
 *   showLoading() shows the loading state, showLoading(String) (and showLoadingWithMessage,
 *   showLoadingMessage) a loading dialog, and hideLoading() ends either.
 * - lookups: findViewById, findView and getViewById are the same (in BaseSupportFragment, which
 *   keeps them generic for raw subclasses); getRootView(), getRootLayout() and getContentView()
 *   give the page's root view.
 * - title: the set-title names (setTitle, setTitleText, initTitle, initTitleBar, setToolbarTitle,
 *   initActionBar(String)) show the title bar with that text; the bottom-line names
 *   (setTitleBottomLine, setTitleBottomLineVisibility, setTitleLineVisibility) and back-icon names
 *   (setBackIcon, setActionBackIcon, setNavigationIcon) are the same. A page whose own layout holds
 *   a title bar (root id include_header, as layout_base_title_bar) gets them on that bar.
 * - user: onUserInfoChanged(), then onUserStateChanged(), when the signed-in user changed while
 *   the page was away. checkLogin(), isLoggedIn() and isActive() are the same login check.
 * - fields: viewModel and mViewModel, density and mDensity, _mActivity, hostActivity, activity
 *   and mActivity hold the same things.
 * getViewModel() gives the typed view model (appstore/StoreFragment's Object getViewModel() key
 * override does not fit).
 */
public class BaseFragment<T extends AbsViewModel> extends BaseSupportFragment {
    public T viewModel;
    public T mViewModel;
    protected float density;
    protected float mDensity;
    /**
     * Set in onAttach, like activity and mActivity, and null before it.
     */
    protected SupportActivity hostActivity;
    protected SupportActivity activity;
    protected SupportActivity mActivity;
    /** The page's root view (the frame), null before onCreateView and after onDestroyView. */
    protected View rootView;
    /** Shows a state over the content view. */
    protected LoadManager stateController;
    /** An empty frame centred in the title bar, for a page's own title views. */
    protected ViewGroup titleContainer;

    /**
     * The frame's slot that the page layout is inflated into. It is searched first for the page's
     * own title bar, and it holds the state views when the content view id is not found.
     */
    private FrameLayout pageContainer;
    /**
     * The frame's title area. It is shown or hidden along with the base title bar, but only when
     * that bar is its direct child.
     */
    private View baseTitleFrame;
    /**
     * Hidden until onInit sizes it to the status bar height, which happens when isAddStatusBar()
     * is true.
     */
    private View statusBarStrip;
    /**
     * Cached by findTitleBar and reset in onDestroyView, so the next view is searched again.
     */
    private View titleBar;
    private QMUITipDialog loadingDialog;
    /**
     * Makes runSetUp run once per view: set at the start of the run and cleared in onDestroyView.
     */
    private boolean setUpDone;
    /**
     * Set by the base initData(). onLazyLoad checks it so a page that has already loaded is not
     * loaded a second time.
     */
    private boolean initDataCalled;
    /**
     * Never reset. Once the lazy-init point has passed, every later view is set up and loaded
     * directly in onViewCreated.
     */
    private boolean lazyInitDone;
    /**
     * Lets onSupportVisible skip onFragmentVisible on the first visibility of each view.
     */
    private boolean visibleBefore;
    /**
     * The user object seen last. It is compared by reference, so a refreshed user object counts as
     * a change even when its content is the same.
     */
    private Object knownUser;
    /**
     * getResultCode gives RESULT_CANCELED while no result has been set.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    public BaseFragment() {
    }

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onAttach(@NonNull Context context) {
        // The three fields are copied from _mActivity after the super call.
        super.onAttach(context);
        hostActivity = _mActivity;
        activity = _mActivity;
        mActivity = _mActivity;
        // The density factor of the screen: for example 3.0 on a 480 dpi screen, so 10 dp is 30
        // px.
        density = context.getResources().getDisplayMetrics().density;
        mDensity = density;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the view exists, so every set-up hook can use it. It is null when no type
        // argument resolves, or when there is no activity yet.
        viewModel = createViewModel();
        mViewModel = viewModel;
        // The user at creation is the baseline, so the first onSupportVisible reports a change
        // only if the user changed since.
        knownUser = UserInfoModel.getInstance().getUserInfo();
        // Checked first because EventBus throws when the same object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View frame = inflater.inflate(R.layout.layout_base_page, container, false);
        pageContainer = frame.findViewById(R.id.fl_base_container);
        baseTitleFrame = frame.findViewById(R.id.fl_layout_title);
        statusBarStrip = frame.findViewById(R.id.v_base_status_bar);
        // With a layout id of 0 the slot stays empty, for a page that adds its views itself.
        if (getLayoutId() != 0) {
            inflater.inflate(getLayoutId(), pageContainer, true);
        }
        rootView = frame;
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state views cover the view with id getContentLayoutId() when the page layout has
        // one, and otherwise the whole slot.
        if (useStateLayout()) {
            View content = view.findViewById(getContentLayoutId());
            // Clicks on a state view go to onStateClick.
            stateController = new LoadManager(content != null ? content : pageContainer, this::onStateClick);
        }
        if (lazyInitDone) {
            // A new view after the lazy-init point (which comes once per page): set up and load now.
            runSetUp(savedInstanceState);
            onLazyLoad();
        } else if (!isLazyLoad()) {
            runSetUp(savedInstanceState);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // runSetUp does nothing when onViewCreated has already run it, so a non-lazy page only
        // gets its first load here.
        lazyInitDone = true;
        runSetUp(savedInstanceState);
        onLazyLoad();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Signing in, signing out or replacing the user object each triggers onUserInfoChanged
        // once, on the next visibility.
        Object user = UserInfoModel.getInstance().getUserInfo();
        if (user != knownUser) {
            knownUser = user;
            onUserInfoChanged();
        }
        // Example: a page opens with no call, is covered by another page, then comes back on top
        // and gets onFragmentVisible. A new view starts the count over.
        if (visibleBefore) {
            onFragmentVisible();
        }
        visibleBefore = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed while its window still exists.
        dismissLoadingDialog();
        super.onDestroyView();
        // Clearing setUpDone and initDataCalled makes the next view run its set-up and first load
        // again. Clearing titleBar makes that view find its own bar.
        rootView = null;
        titleBar = null;
        titleContainer = null;
        setUpDone = false;
        initDataCalled = false;
        visibleBefore = false;
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void runSetUp(Bundle savedInstanceState) {
        // With no view there is nothing to set up. setUpDone stays false, so a later call can
        // still run the set-up.
        if (setUpDone || getView() == null) {
            return;
        }
        // Set before the chain runs, so a hook that reaches runSetUp again returns at once.
        setUpDone = true;
        initFragment(savedInstanceState);
        // The state channel is observed with the view's lifecycle, so it needs the view and is
        // subscribed once per view.
        observeState();
    }

    // ---------------------------------------------------------------- hooks: layout and keys

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public int getContentLayoutId() {
        return getContentResId();
    }

    public int getContentResId() {
        return getContentViewId();
    }

    public int getContentViewId() {
        return getContainerId();
    }

    public int getContainerId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    public Object getStateEventKey() {
        return getPageKey();
    }

    public Object getPageKey() {
        return getEventKey();
    }

    public Object getEventKey() {
        return getPageName();
    }

    public Object getPageName() {
        return getStatTag();
    }

    public Object getStatTag() {
        return getRequestType();
    }

    public Object getRequestType() {
        return getStateTag();
    }

    public Object getStateTag() {
        return getErrorTarget();
    }

    public Object getErrorTarget() {
        return getExtra();
    }

    public Object getExtra() {
        return getExtraView();
    }

    public Object getExtraView() {
        return getExtraParam();
    }

    public Object getExtraParam() {
        return getPageTag();
    }

    public Object getPageTag() {
        return getDefaultData();
    }

    public Object getDefaultData() {
        return getEmptyData();
    }

    public Object getEmptyData() {
        return createPresenter();
    }

    public Object createPresenter() {
        // The end of the key chain. A null key means observeState subscribes to nothing, so
        // LiveBus cannot switch this page's state.
        return null;
    }

    protected String getStateEventTag() {
        return getFragmentKey();
    }

    protected String getFragmentKey() {
        // An empty tag makes the channel the key alone.
        return "";
    }

    /** The view model; null for a page without a view-model type argument. */
    public T getViewModel() {
        return viewModel;
    }

    // ---------------------------------------------------------------- hooks: set-up and loading

    public void initFragment(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    public void initViews(Bundle savedInstanceState) {
        initData(savedInstanceState);
    }

    public void initData(Bundle savedInstanceState) {
        onInit(savedInstanceState);
    }

    /** The innermost set-up hook: its default is the base set-up. */
    public void onInit(Bundle savedInstanceState) {
        // Returns when the view is gone.
        View frame = getView();
        if (frame == null) {
            return;
        }
        if (isAddStatusBar() && statusBarStrip != null) {
            // The strip's height is set in code to the status bar height before it is shown.
            statusBarStrip.getLayoutParams().height = DisplayUtils.getStatusBarHeight(_mActivity);
            statusBarStrip.setVisibility(View.VISIBLE);
        }
        // The bar is found even when it stays hidden, so its back button is already wired for a
        // page that shows the bar later.
        findTitleBar();
        if (isShowTitleBar()) {
            showTitleBar();
        }
    }

    /** Whether the base set-up shows the title bar; see also isActionBarEnabled(). */
    protected boolean isShowTitleBar() {
        return isActionBarEnabled();
    }

    protected boolean isActionBarEnabled() {
        return false;
    }

    /** Whether the base set-up adds a status-bar-high strip above the page. */
    protected boolean isAddStatusBar() {
        return false;
    }

    /** Whether the page gets the state views (loading, error, empty) over its content. */
    protected boolean useStateLayout() {
        return true;
    }

    /** Whether the set-up and the first load wait for the page's first visibility. */
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * The page's first load; called once, at the lazy-init point. The default calls initData()
     * when the page declares it and nothing has called it yet.
     */
    protected void onLazyLoad() {
        // Example: a page that overrides initData() but never calls it gets it here, once. A page
        // that has already run it, or that does not declare it, gets nothing. Only an override
        // that calls super sets initDataCalled.
        if (!initDataCalled && declaredByPage("initData")) {
            initData();
        }
    }

    /** Loads the page's data; a page that declares it loads there. */
    protected void initData() {
        // A page override must call super for the flag to be set; without that, isInitDataCalled()
        // stays false.
        initDataCalled = true;
    }

    /** Whether initData() has run for this view. */
    protected boolean isInitDataCalled() {
        return initDataCalled;
    }

    protected void onRetry() {
        onReload();
    }

    protected void onReload() {
        onReloadData();
    }

    protected void onReloadData() {
        onRetryLoad();
    }

    /**
     * The end of the retry chain: nothing happens unless a page overrides one of its links.
     */
    protected void onRetryLoad() {
    }

    /** Called each time the page becomes visible again (not the first time). */
    protected void onFragmentVisible() {
    }

    protected void onFragmentResume() {
    }

    /** The signed-in user changed (signed in, out or refreshed) while the page was away. */
    protected void onUserInfoChanged() {
        onUserStateChanged();
    }

    public void onUserStateChanged() {
    }

    /** EventBus events; pages override it and call super. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter<?> event) {
    }

    // ---------------------------------------------------------------- states

    public void showLoading() {
        // Does nothing on a page without state views, because showState needs stateController.
        showState(LoadingState.class);
    }

    public void showSuccess() {
        if (stateController != null) {
            stateController.showSuccess();
        }
    }

    public void showContent() {
        showSuccess();
    }

    public void showContentView() {
        showSuccess();
    }

    public void showErrorView() {
        showState(ErrorState.class);
    }

    public void showEmptyView() {
        showState(EmptyState.class);
    }

    /** Closes the loading dialog, and ends the loading state if it is shown. */
    public void hideLoading() {
        dismissLoadingDialog();
        // Only a loading state is replaced; an error or empty state shown at that moment stays.
        if (stateController != null && stateController.getCurrentState() == LoadingState.class) {
            stateController.showSuccess();
        }
    }

    /** A modal loading dialog with message; hideLoading() closes it. */
    public void showLoading(String message) {
        // No dialog for a missing or finishing activity, and the state is left as it is.
        if (_mActivity == null || _mActivity.isFinishing()) {
            return;
        }
        // At most one dialog: an open one is closed before the new one is made.
        dismissLoadingDialog();
        try {
            loadingDialog = new QMUITipDialog.Builder(_mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(message)
                    .create();
            loadingDialog.show();
        } catch (RuntimeException noDialogTheme) {
            // The host's theme lacks QMUI's dialog attributes: the loading state stands in.
            loadingDialog = null;
            showLoading();
        }
    }

    public void showLoadingWithMessage(String message) {
        showLoading(message);
    }

    public void showLoadingMessage(String message) {
        showLoading(message);
    }

    protected void showState(Class<? extends BaseStateControl> state) {
        if (stateController != null) {
            stateController.a(state);
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /** A click on the error or empty state shows the content again and retries. */
    private void onStateClick(Class<? extends BaseStateControl> state) {
        // A click on the loading state is ignored, so a load in progress is not started again.
        if (state == LoadingState.class) {
            return;
        }
        showSuccess();
        onRetry();
    }

    /** A String posted on LiveBus under key + tag (loading, success, error, empty) switches the state. */
    private void observeState() {
        Object key = getStateEventKey();
        if (key == null) {
            return;
        }
        String tag = getStateEventTag();
        // Example: key "news" and tag "2" give the channel "news2", which is the key's toString
        // plus the tag. With an empty tag, the key object itself is the channel.
        Object channel = TextUtils.isEmpty(tag) ? key : key + tag;
        // Observed with the view's lifecycle, so updates stop at onDestroyView, and a new view
        // subscribes again through runSetUp.
        LiveBus.getDefault().subscribe(channel).observe(getViewLifecycleOwner(), value -> {
            // Values of any other type are ignored, and so are unknown strings.
            if (!(value instanceof String)) {
                return;
            }
            switch ((String) value) {
                case "loading":
                    showLoading();
                    break;
                case "success":
                    showSuccess();
                    break;
                case "error":
                    showErrorView();
                    break;
                case "empty":
                    showEmptyView();
                    break;
                default:
                    break;
            }
        });
    }

    // ---------------------------------------------------------------- views

    /** The page's root view (null when the view is gone). */
    public View getRootView() {
        return rootView;
    }

    public View getRootLayout() {
        return rootView;
    }

    public View getContentView() {
        return rootView;
    }

    // ---------------------------------------------------------------- title bar

    /** The page's own title bar (include_header in its layout), else the base one. */
    private View findTitleBar() {
        // The page's own slot is searched first, so an include_header in the page layout wins over
        // the frame's bar. A null result is not cached, so the search runs again on the next call.
        if (titleBar == null && rootView != null) {
            View own = pageContainer != null ? pageContainer.findViewById(R.id.include_header) : null;
            titleBar = own != null ? own : rootView.findViewById(R.id.include_header);
            if (titleBar != null) {
                // Only set when a bar is found, so it stays null on a page without one.
                titleContainer = titleBar.findViewById(R.id.fl_title_container);
                View back = titleBar.findViewById(R.id.iv_back);
                if (back != null) {
                    // Wired once per view, when the bar is first found.
                    back.setOnClickListener(v -> onTitleBack());
                }
            }
        }
        return titleBar;
    }

    /** The back button: the page's back handling first, then pop (which finishes a last page). */
    protected void onTitleBack() {
        hideSoftInput();
        // When onBackPressedSupport returns true the page has handled back itself and is not
        // popped.
        if (!onBackPressedSupport()) {
            pop();
        }
    }

    private void showTitleBar() {
        View bar = findTitleBar();
        if (bar == null) {
            return;
        }
        bar.setVisibility(View.VISIBLE);
        // The frame's title area is touched only when the bar is its direct child. A bar inside
        // the page's own layout leaves that area hidden.
        if (bar.getParent() == baseTitleFrame && baseTitleFrame != null) {
            baseTitleFrame.setVisibility(View.VISIBLE);
        }
    }

    private <V extends View> V titleView(int id) {
        View bar = findTitleBar();
        return bar == null ? null : bar.findViewById(id);
    }

    public void initActionBar() {
        showTitleBar();
    }

    public void initActionBar(String title) {
        setTitleText(title);
    }

    public void initToolbar() {
        showTitleBar();
    }

    public void initTitle(String title) {
        setTitleText(title);
    }

    public void initTitleBar(String title) {
        setTitleText(title);
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setToolbarTitle(String title) {
        setTitleText(title);
    }

    public void setTitleText(String title) {
        showTitleBar();
        // Every set-title name goes through here, so setting a title also makes a hidden bar
        // visible.
        TextView tv = titleView(com.game277.store.R.id.tv_title);
        if (tv != null) {
            tv.setText(title);
        }
    }

    /** Title with the back button shown or hidden. */
    public void setTitleBar(String title, boolean showBack) {
        setTitleText(title);
        View back = titleView(R.id.iv_back);
        if (back != null) {
            // INVISIBLE keeps the button's space, so the title does not shift.
            back.setVisibility(showBack ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void initActionBackBarAndTitle(String title, boolean showBack) {
        setTitleBar(title, showBack);
    }

    /** A second line under the title; hidden when empty. */
    public void setSubTitle(String subTitle) {
        TextView tv = titleView(R.id.tv_sub_title);
        if (tv != null) {
            tv.setText(subTitle);
            // An empty or null subtitle is set to GONE and takes no space.
            tv.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        }
    }

    /** The title's colour: a colour value, or a colour resource id. */
    public void setTitleColor(int color) {
        TextView tv = titleView(com.game277.store.R.id.tv_title);
        if (tv != null) {
            tv.setTextColor(colorOf(color));
        }
    }

    public void setBackIcon(int resId) {
        ImageView back = titleView(R.id.iv_back);
        if (back != null) {
            back.setImageResource(resId);
        }
    }

    public void setActionBackIcon(int resId) {
        setBackIcon(resId);
    }

    public void setNavigationIcon(int resId) {
        setBackIcon(resId);
    }

    public void setTitleBottomLine(int visibility) {
        View line = titleView(trecyclerview.com.mvvm.R.id.title_bottom_line);
        if (line != null) {
            line.setVisibility(visibility);
        }
    }

    public void setTitleBottomLineVisibility(int visibility) {
        setTitleBottomLine(visibility);
    }

    public void setTitleLineVisibility(int visibility) {
        setTitleBottomLine(visibility);
    }

    public void setTitleBarVisibility(int visibility) {
        View bar = findTitleBar();
        if (bar == null) {
            return;
        }
        // Showing goes through showTitleBar, so the frame's title area follows. Hiding sets the
        // bar, and the area when it holds the bar, to the given value, GONE or INVISIBLE.
        if (visibility == View.VISIBLE) {
            showTitleBar();
        } else {
            bar.setVisibility(visibility);
            if (bar.getParent() == baseTitleFrame && baseTitleFrame != null) {
                baseTitleFrame.setVisibility(visibility);
            }
        }
    }

    public void setActionBarVisible(boolean visible) {
        setTitleBarVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setToolbarVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    // ---------------------------------------------------------------- status bar

    /** The window's status bar colour: a colour value, or a colour resource id. */
    public void setStatusBarColor(int color) {
        if (_mActivity != null) {
            _mActivity.getWindow().setStatusBarColor(colorOf(color));
        }
    }

    /** 0: light status bar icons (for a dark top); any other value: dark icons. */
    public void setStatusBarStyle(int style) {
        initStatusBar(style != 0);
    }

    /** darkIcons: dark status bar icons (for a light top), else light ones. */
    public void initStatusBar(boolean darkIcons) {
        if (_mActivity == null) {
            return;
        }
        if (darkIcons) {
            // In QMUI's terms, light mode gives dark icons and dark mode gives light ones.
            QMUIStatusBarHelper.setStatusBarLightMode(_mActivity);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(_mActivity);
        }
    }

    /** Whether a page that shows its own status bar strip also sets dark status bar icons. */
    protected boolean shouldInitStatusBar() {
        return true;
    }

    /**
     * The base set-up a page asks for itself, and its way back to its base view: dark status bar
     * icons, and no loading state.
     */
    protected void initBase() {
        initStatusBar(true);
        hideLoading();
    }

    /**
     * Example: 0x7f060012 has top byte 0x7f and type byte 0x06, so it is looked up as a colour
     * resource, while 0xff336699 is returned as it is. A lookup that fails returns the raw value.
     */
    private int colorOf(int value) {
        // Colour resource ids are 0x7fTTEEEE with a small type byte; anything else is a colour.
        if ((value >>> 24) == 0x7f && ((value >>> 16) & 0xff) < 0x40 && getContext() != null) {
            try {
                return androidx.core.content.ContextCompat.getColor(getContext(), value);
            } catch (Resources.NotFoundException notAResource) {
                return value;
            }
        }
        return value;
    }

    // ---------------------------------------------------------------- sharing

    /** The invite the page shares (shown by shareDialog), once onShareDataReceived had it. */
    protected InviteShareDialog shareDialog;
    protected InviteDataVo.DataBean shareData;

    /** The invite to share arrived: kept, and shown. */
    public void onShareDataReceived(InviteDataVo.DataBean data) {
        // Kept and the loading closed before the checks, so a null invite still ends the wait.
        shareData = data;
        hideLoading();
        if (data == null || _mActivity == null) {
            return;
        }
        // One dialog per page, made on first use and reused for later invites.
        if (shareDialog == null) {
            shareDialog = new InviteShareDialog(_mActivity);
        }
        shareDialog.show(data);
    }

    // ---------------------------------------------------------------- navigation and login

    /**
     * Opens a page: inside a FragmentHolderActivity it goes on the stack, elsewhere it gets a new
     * FragmentHolderActivity.
     */
    public void startFragment(SupportFragment fragment) {
        // Inside a holder activity the page goes on that activity's stack; from any other host a
        // new holder opens. With no activity, nothing happens.
        if (_mActivity instanceof FragmentHolderActivity) {
            start(fragment);
        } else if (_mActivity != null) {
            FragmentHolderActivity.startFragmentInActivity(_mActivity, fragment);
        }
    }

    /** Opens the game detail page of gameid (the item holders' game-detail listener). */
    public void goGameDetail(int gameid, int gameType) {
        startFragment(GameDetailInfoFragment.newInstance(gameid, gameType));
    }

    /** Opens the review-mode game detail page of gameId: the same page (AuditGameDetailInfoFragment's twin). */
    public void startGameDetail(int gameId, int gameType) {
        goGameDetail(gameId, gameType);
    }

    /** True when a user is signed in; otherwise opens LoginActivity and returns false. */
    public boolean checkLogin() {
        if (UserInfoModel.getInstance().isLogin()) {
            return true;
        }
        if (_mActivity != null) {
            // The caller still gets false at once, and signing in does not resume the caller's
            // action.
            _mActivity.startActivity(new Intent(_mActivity, LoginActivity.class));
        }
        return false;
    }

    public boolean isLoggedIn() {
        return checkLogin();
    }

    public boolean isActive() {
        return checkLogin();
    }

    /** Whether the page is attached and has its view. */
    public boolean isReady() {
        return isAdded() && !isRemoving() && getView() != null;
    }

    /** Runs action once the storage permissions are granted (asking for them when needed). */
    public void runWithPermission(Runnable action) {
        if (_mActivity == null) {
            return;
        }
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RxPermissions permissions = new RxPermissions(_mActivity);
        // granted starts true, and each &= keeps it true only while every permission checked so
        // far is already granted.
        boolean granted = true;
        for (String permission : storage) {
            granted &= permissions.isGranted(permission);
        }
        if (granted) {
            action.run();
            return;
        }
        // Each answer is recorded by permission name, and the action runs on completion. An error
        // ends the stream through the empty handler, so the action does not run.
        Map<String, Boolean> answers = new HashMap<>();
        permissions.b(storage).subscribe(
                p -> answers.put(p.name, p.granted),
                e -> { },
                () -> {
                    // Any refusal stops the action. When no answer was recorded at all, the action
                    // still runs.
                    if (!answers.containsValue(false)) {
                        action.run();
                    }
                });
    }

    // ---------------------------------------------------------------- results

    /** Also kept for FragmentHolderActivity, which hands the root page's result to its caller. */
    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        super.setFragmentResult(resultCode, bundle);
        // Stored after the super call, so getResultCode and getResultData give what was handed to
        // the fragment stack.
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Bundle getResultData() {
        return resultData;
    }

    // ---------------------------------------------------------------- internals

    @SuppressWarnings("unchecked")
    private T createViewModel() {
        // The type is resolved along the whole subclass chain, so a page that extends another page
        // still gets the view model.
        Class<?> type = viewModelClass(getClass());
        // No view model for a page without a resolved type, for a plain AbsViewModel argument, or
        // before the page has an activity.
        if (type == null || type == AbsViewModel.class || getActivity() == null) {
            return null;
        }
        // Scoped to this fragment, so the same instance lives as long as the page, across
        // configuration changes.
        return (T) new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()))
                .get((Class<? extends AbsViewModel>) type);
    }

    /** The class bound to BaseFragment's type parameter along the subclass chain, or null. */
    static Class<?> viewModelClass(Class<?> page) {
        // Maps each superclass's type parameters to what its subclass passed for them, walking up
        // to BaseFragment.
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        Class<?> current = page;
        while (current != null && current != BaseFragment.class) {
            Type superType = current.getGenericSuperclass();
            Class<?> superClass = current.getSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = superClass.getTypeParameters();
                for (int i = 0; i < args.length && i < params.length; i++) {
                    Type arg = args[i];
                    // A type variable is replaced by what a lower class bound it to. Example: Page
                    // extends ListPage<NewsViewModel>, and ListPage<V> extends BaseFragment<V>.
                    // The first step binds V to NewsViewModel, and the second binds T to V, which
                    // resolves to NewsViewModel.
                    while (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(params[i], arg);
                }
            }
            current = superClass;
        }
        // current is null only when the walk passed Object without meeting BaseFragment.
        if (current == null) {
            return null;
        }
        // BaseFragment's own T. It is missing when no class in the chain bound it, as for a raw
        // subclass.
        Type bound = bindings.get(BaseFragment.class.getTypeParameters()[0]);
        // A parameterized argument such as Foo<Bar> gives its raw class Foo, while an unresolved
        // type variable gives null.
        if (bound instanceof ParameterizedType) {
            bound = ((ParameterizedType) bound).getRawType();
        }
        return bound instanceof Class ? (Class<?>) bound : null;
    }

    /** Whether the page's own classes (those outside com.sy277.app.base) declare a no-argument method. */
    protected boolean declaredByPage(String method) {
        // Walks from the page's class up to, but not including, the first class in the base
        // package, so a method in BaseFragment or BaseListFragment never counts.
        for (Class<?> c = getClass(); c != null && !c.getName().startsWith("com.sy277.app.base."); c = c.getSuperclass()) {
            try {
                // Finds private and protected methods as well, but only ones with no parameters,
                // so initData(Bundle) does not count.
                c.getDeclaredMethod(method);
                return true;
            } catch (NoSuchMethodException notHere) {
                // look further up
            }
        }
        return false;
    }
}
