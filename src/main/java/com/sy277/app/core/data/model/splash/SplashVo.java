/*
 * Pairs the two answers the splash needs into one object: splashBeanVo for the ad and appInit.
 * SplashBeanVo is a BaseVo whose data holds the ad. AppStyleVo only groups the theme beans,
 * DataBean and AppHeaderInfo, as nested types.
 */
package com.sy277.app.core.data.model.splash;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.InitDataVo;

import java.util.Map;

/** What the splash shows and applies: its ad (splash) and the app init (app_init). */
public class SplashVo {
    private SplashBeanVo splashBeanVo;
    private InitDataVo appInit;

    /**
     * Takes both parts as given, with no null check, so whoever holds a SplashVo checks each
     * getter before use.
     */
    public SplashVo(SplashBeanVo splashBeanVo, InitDataVo appInit) {
        this.splashBeanVo = splashBeanVo;
        this.appInit = appInit;
    }

    public SplashBeanVo getSplashBeanVo() {
        return splashBeanVo;
    }

    public InitDataVo getAppInit() {
        return appInit;
    }

    public static class SplashBeanVo extends BaseVo {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        /** The ad: its picture, and where a tap leads (page_type with its param). */
        public static class DataBean {
            private String pic;
            private String page_type;
            /**
             * The tap target's parameters as string keys and values, read together with page_type;
             * null when the ad has none.
             */
            private Map<String, String> param;

            public String getPic() {
                return pic;
            }

            public String getPage_type() {
                return page_type;
            }

            public Map<String, String> getParam() {
                return param;
            }
        }
    }

    /**
     * Has no fields of its own; it is only a namespace for the theme beans below.
     */
    public static class AppStyleVo {
        /** A server theme: the home header's colours. */
        public static class DataBean {
            private AppHeaderInfo app_header_info;

            public AppHeaderInfo getApp_header_info() {
                return app_header_info;
            }
        }

        public static class AppHeaderInfo {
            /**
             * The colours are kept as text; turning them into colour values is left to the caller.
             */
            private String default_color;
            private String selected_color;

            public String getDefault_color() {
                return default_color;
            }

            public String getSelected_color() {
                return selected_color;
            }
        }
    }
}
