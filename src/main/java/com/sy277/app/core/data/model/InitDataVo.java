/*
 * Carries the app-init answer: wx_control, the theme, the frame list and is_cn_ip, exposed through
 * getters only. Fields that are never set stay 0 or null, so callers check getData(), getTheme()
 * and getFrame() for null before use.
 */
package com.sy277.app.core.data.model;

import com.sy277.app.core.data.model.splash.SplashVo;

import java.util.List;

/** The app init answer (app_init). */
public class InitDataVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int wx_control;
        private SplashVo.AppStyleVo.DataBean theme;
        private List<Integer> frame;
        private int is_cn_ip;

        public int getWx_control() {
            return wx_control;
        }

        public SplashVo.AppStyleVo.DataBean getTheme() {
            return theme;
        }

        public List<Integer> getFrame() {
            return frame;
        }

        public int getIs_cn_ip() {
            return is_cn_ip;
        }
    }
}
