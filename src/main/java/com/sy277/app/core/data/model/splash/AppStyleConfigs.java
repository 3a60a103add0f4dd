/*
 * A mutable static, so any code may set it and every reader sees the last value written.
 */
package com.sy277.app.core.data.model.splash;

/** The colours of the server theme in force; empty while the default style applies. */
public class AppStyleConfigs {
    public static String BUTTON_GAME_COLOR = "";
}
