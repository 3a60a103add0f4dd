/*
 * Reduces show_vip_kefu to a boolean in which only 1 shows the VIP contact and a missing value (0)
 * hides it; level and vip_qq are passed through as received.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/** The signed-in user's VIP contact (vip_kefu_info): shown when show_vip_kefu is 1. */
public class VipKefuInfoDataVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int show_vip_kefu;
        private int level;
        private String vip_qq;

        public boolean isShowVipKefu() {
            return show_vip_kefu == 1;
        }

        public int getLevel() {
            return level;
        }

        public String getVip_qq() {
            return vip_qq;
        }
    }
}
