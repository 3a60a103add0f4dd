/*
 * Shows a web page or H5 game in a WebView, taking its launch parameters from the default MMKV
 * store and deleting them as soon as they are read. onViewCreated calls loadArguments, which picks
 * gash mode (HTML read from FileCache under "gash") or requires a non-empty url, appends login
 * credentials unless it is a store page, configures and loads the WebView, and then attaches the
 * JS bridge. Views are looked up through findView's per-id cache, which onDestroyView empties, so
 * onDestroy has to reach the WebView through rootView instead. Back presses either run page script
 * for H5 games or walk the WebView history before closing.
 */
package com.sy277.app.core.view.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.bdtracker.UserInfoModel;
import com.bytedance.bdtracker.FileCache;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * H5 页面 / H5 游戏的 Fragment
 * 参数通过 MMKV 传递，读取后即删除
 */
public final class BrowserFragment extends SupportFragment {
    /** 布局ID */
    private int layoutId = R.layout.fragment_browser;

    /**
     * Read from the store; for logged-in, non-store pages it gets username and token appended, and
     * in gash mode it is never loaded.
     */
    public String url;
    /**
     * Only the exact value "gash" switches to gash mode; any other value is ignored.
     */
    public String gash;
    private boolean isH5Game;
    private String gameName;
    private String gameId;
    /**
     * When true, an empty url is allowed because the page comes from the cached HTML.
     */
    private boolean isGashMode;
    private boolean isStore;
    private boolean blockImages;

    /**
     * Null until setupWebView finishes, and stays null if loadArguments pops early, so every use
     * checks it first.
     */
    private BrowserJsBridge jsBridge;
    /**
     * Kept so onDestroy can still find the WebView after the view cache has been cleared.
     */
    private View rootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any exception while reading arguments or setting up the WebView is printed and reported
        // instead of crashing, leaving the page as far as setup got.
        try {
            loadArguments();

        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(_mActivity, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view is what getView, and therefore findView, searches.
        rootView = inflater.inflate(layoutId, null, false);
        return rootView;
    }

    /**
     * 加载页面参数
     */
    public final void loadArguments() {
        url = MMKV.defaultMMKV().decodeString("BROWSER_URL", "");
        isH5Game = MMKV.defaultMMKV().decodeBool("BROWSER_IS_H5_GAME", false);
        blockImages = MMKV.defaultMMKV().decodeBool("BROWSER_NO_PIC", false);
        gameName = MMKV.defaultMMKV().decodeString("BROWSER_GAME_NAME", "");
        gameId = MMKV.defaultMMKV().decodeString("BROWSER_GAME_ID", "");
        gash = MMKV.defaultMMKV().decodeString("BROWSER_GASH", "");
        isStore = MMKV.defaultMMKV().decodeBool("BROWSER_STORE", false);
        // Keys are removed right after reading, so every opening must write them again first;
        // otherwise a later instance sees the defaults and, with an empty url, closes itself.
        MMKV.defaultMMKV().removeValuesForKeys(
                new String[]{
                        "BROWSER_URL",
                        "BROWSER_IS_H5_GAME",
                        "BROWSER_GAME_NAME",
                        "BROWSER_GAME_ID",
                        "BROWSER_STORE",
                        "BROWSER_GASH",
                        "BROWSER_NO_PIC"
                });
        // Example: gash "gash" with url "" enters gash mode, while gash "" with url "" pops and
        // returns without configuring the WebView.
        if ("gash".equals(gash)) {
            isGashMode = true;
        } else if (TextUtils.isEmpty(url)) {
            pop();
            return;
        }

        prepareUrlAndListeners();

        // Runs after setupWebView so that jsBridge already exists when the game id is handed over.
        hideToolbarForGame();
    }
    private void hideToolbarForGame(){
        if (isH5Game) {
            ((LinearLayout) findView(R.id.ll_toolbar)).setVisibility(View.GONE);
            if (jsBridge != null) {
                // The bridge is given the game id, not the page url.
                jsBridge.setUrl(gameId);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 处理 url,设置监听等
     */
    private void prepareUrlAndListeners() {
        // Store pages are loaded without credentials.
        if (!isStore) {
            UserInfoModel model = UserInfoModel.getInstance();
            if (model.isLogin()) {
                UserInfoVo.DataBean bean = model.getUserInfo();
                // A logged-in user with no info bean still gets both parameters, with empty
                // values.
                String username = bean == null || bean.getUsername() == null ? "" : bean.getUsername();
                String token = bean == null || bean.getToken() == null ? "" : bean.getToken();
                if (url.contains("?")) {
                    url += "&username=" + Uri.encode(username) + "&token=" + Uri.encode(token);
                } else {
                    url += "?username=" + Uri.encode(username) + "&token=" + Uri.encode(token);
                }
            }
        }

        if (isH5Game) {
            // Only a first title: onReceivedTitle later replaces it with each page's own title.
            showTitle(gameName);
        }
        setupWebView();

        ((TextView) findView(R.id.tv_close_page)).setOnClickListener(v -> pop());
        ((ImageView) findView(R.id.ic_actionbar_back)).setOnClickListener(v -> goBackOrClose());

    }

    /**
     * 设置 js、webView 配置等
     */
    @SuppressLint ("SetJavaScriptEnabled")
    private void setupWebView() {
        WebView webView = findView(R.id.webView);
        //设置webview 属性等
        webView.setDrawingCacheEnabled(true);
        webView.setWebChromeClient(new BrowserChromeClient());
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setDownloadListener(new BrowserDownloadListener());

        WebSettings webSettings = webView.getSettings();
        // Single-column layout, wide viewport and overview mode fit wide pages to the screen
        // width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http resources, and the setting only
            // exists from Lollipop on.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setJavaScriptEnabled(true);
        // When BROWSER_NO_PIC was set, images from the network are not fetched.
        webSettings.setBlockNetworkImage(blockImages);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }

        if (isGashMode) {
            //加载页面
            String html = FileCache.of(_mActivity).get("gash");
            // The cached HTML is loaded with no base URL, so it carries no origin of its own.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
        //js 注入
        jsBridge = new BrowserJsBridge(this, (Activity) _mActivity, webView);
        // The bridge is exposed to page script under the name returned by getInterface.
        webView.addJavascriptInterface(jsBridge, jsBridge.getInterface());
    }

    @Override
    public boolean onBackPressedSupport() {
        // H5 games get a chance to react through their backfatherpage script, after which the
        // default back handling decides and its result is returned.
        if (isH5Game) {
            WebView webView = findView(R.id.webView);
            if (webView != null) {
                webView.loadUrl("javascript:backfatherpage()");
            }
            return super.onBackPressedSupport();
        }
        goBackOrClose();
        // Back is always consumed here, because goBackOrClose either steps back in history or
        // pops.
        return true;
    }

    private void goBackOrClose() {
        WebView webView = findView(R.id.webView);
        // Before stepping back, the close button is shown so the user can leave the whole page in
        // one tap from any deeper page.
        if (webView != null && webView.canGoBack()) {
            TextView closeBtn = findView(R.id.tv_close_page);
            if (closeBtn != null) {
                closeBtn.setVisibility(View.VISIBLE);
            }
            webView.goBack();
        } else {
            pop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding the lifecycle pauses and resumes the WebView's timers and media together with
        // the fragment.
        WebView webView = findView(R.id.webView);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WebView webView = findView(R.id.webView);
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView has cleared the view cache by now, so the web view is found in rootView.
        WebView webView = rootView == null ? null : rootView.findViewById(R.id.webView);
        if (webView != null) {
            // Releases the WebView's resources once the fragment is gone.
            webView.destroy();
        }
    }

    private void showTitle(String title) {
        TextView tvTitle = findView(R.id.ic_actionbar_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private final class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (findView(R.id.progress) != null) {
                // The bar stays visible while loading is below 100 and is hidden at exactly 100.
                if (newProgress < 100) {
                    ProgressBar progressBar = findView(R.id.progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar = findView(R.id.progress);
                    if (progressBar != null) {
                        progressBar.setProgress(newProgress);
                    }
                }
                if (newProgress == 100) {
                    ProgressBar progressBar = findView(R.id.progress);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Every received page title replaces the toolbar title.
            updateTitle(BrowserFragment.this, title);
        }
    }

    private final class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (jsBridge != null) {
                // Each started page's URL, including redirects and history steps, is passed to the
                // bridge.
                jsBridge.setPageUrl(url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            if (handler != null) {
                // Cancelling stops the page from loading whenever the certificate is rejected.
                handler.cancel();
            }
        }
    }

    private final class BrowserDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled inside the app; the URL is handed to whatever activity
            // views it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    //==============================================================================================
    private HashMap viewCache;

    /**
     * Views are cached by id, and the unchecked cast means the caller's type must match the real
     * view; null is returned before the view exists or after it is destroyed.
     */
    public <T extends View> T findView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View fview = ((View) viewCache.get(viewId));
        if (fview == null) {
            View view = getView();
            if (view == null) {
                return null;
            }

            fview = view.findViewById(viewId);
            // A missing id stores null, so the same id is searched again on the next call.
            viewCache.put(viewId, fview);
        }

        return (T) fview;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops views of the destroyed hierarchy being returned if a new view
        // is created.
        clearViewCache();
    }

    /**
     * 更新标题(设置标题)
     */
    public static final void updateTitle(BrowserFragment fragment, String title) {
        // Lets the static helpers reach the private instance methods.
        fragment.showTitle(title);
    }

    /**
     * 处理返回事件
     */
    public static final void handleBackClick(BrowserFragment fragment) {
        fragment.goBackOrClose();
    }
}
