/*
 * Stores the server's style JSON in a FileCache rooted at the theme folder under one fixed key,
 * and copies the header's selected color into the static AppStyleConfigs.BUTTON_GAME_COLOR.
 * saveStyle and clearStyle both write to these two places, so the file entry and the static field
 * change together. One eager instance is shared through getInstance.
 */
package com.sy277.app.core.view.splash;

import android.content.Context;

import com.bytedance.bdtracker.FileCache;
import com.bytedance.bdtracker.AppFolders;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.core.data.model.splash.SplashVo;

/** Keeps the server's theme where the home page reads it (AppFolders.themeDir's folder), or clears it. */
public class AppStyleManager {
    /**
     * Package-private, so code in this package can read the same entry.
     */
    static final String KEY = "APP_STYLE_CONFIGS_JSON_KEY";
    private static final AppStyleManager INSTANCE = new AppStyleManager();

    public static AppStyleManager getInstance() {
        return INSTANCE;
    }

    public void saveStyle(Context context, String json, SplashVo.AppStyleVo.DataBean bean) {
        FileCache.of(AppFolders.themeDir(context)).put(KEY, json);
        SplashVo.AppStyleVo.AppHeaderInfo header = bean.getApp_header_info();
        // An absent header or an absent color leaves the field as an empty string, never null.
        AppStyleConfigs.BUTTON_GAME_COLOR = header == null || header.getSelected_color() == null ? "" : header.getSelected_color();
    }

    public void clearStyle(Context context) {
        // Clearing writes an empty string under the key instead of removing the entry.
        FileCache.of(AppFolders.themeDir(context)).put(KEY, "");
        AppStyleConfigs.BUTTON_GAME_COLOR = "";
    }
}
