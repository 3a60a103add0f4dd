/*
 * Starts the in-app browser and passes its inputs through the default MMKV store rather than
 * fragment arguments. The game overload of open writes the H5 keys, start puts the url in the
 * intent, and initView copies that url into BROWSER_URL before adding BrowserFragment. All these
 * keys must be written before the fragment is created.
 */
package com.sy277.app.core.view.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

/**
 * Hosts BrowserFragment. The page to open comes as the "url" extra (start, open, or an intent of the
 * caller's) and is handed to the fragment under BROWSER_URL, where it reads it.
 */
public class BrowserActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // A non-Activity context, such as the application, has no task to launch into, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void open(Activity activity, String url) {
        start(activity, url);
    }

    /** Opens an H5 game: the page hides its toolbar and titles itself with the game's name. */
    public static void open(Activity activity, String url, boolean isH5Game, String gameName, String gameId) {
        // Written before start so the values are already stored when the new activity builds its
        // fragment.
        MMKV.defaultMMKV().encode("BROWSER_IS_H5_GAME", isH5Game);
        MMKV.defaultMMKV().encode("BROWSER_GAME_NAME", gameName);
        MMKV.defaultMMKV().encode("BROWSER_GAME_ID", gameId);
        start(activity, url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing extra leaves whatever BROWSER_URL was stored earlier.
        if (url != null) {
            MMKV.defaultMMKV().encode("BROWSER_URL", url);
        }
        // On re-creation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, new BrowserFragment());
        }
    }
}
