/*
 * Wraps a game type's first page as BaseVo status plus a DataBean holding a banner list, five
 * AuditGameInfoVo lists and max_gameid. Every list reads null, not empty, when that part is
 * missing, and max_gameid reads 0.
 */
package com.sy277.app.audit.data.model.mainpage;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;
import com.sy277.app.audit.data.model.mainpage.banner.AuditBannerVo;

/** The first page of a game type: banners, boutique, hot/newest and the selected list. */
public class AuditHomeGameIndexVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }
    public static class DataBean {
        private List<AuditBannerVo> slider_list;
        private List<AuditGameInfoVo> recommend_list;
        private List<AuditGameInfoVo> fuli_list;
        private List<AuditGameInfoVo> hot_list;
        private List<AuditGameInfoVo> newest_list;
        /**
         * max_gameid is an int carried beside the lists; AuditTabGameInfoVo's constructor takes a
         * value of the same type alongside two game lists.
         */
        private int max_gameid;
        private List<AuditGameInfoVo> selected_list;

        public List<AuditBannerVo> getSlider_list() {
            return slider_list;
        }

        public List<AuditGameInfoVo> getRecommend_list() {
            return recommend_list;
        }

        public List<AuditGameInfoVo> getFuli_list() {
            return fuli_list;
        }

        public List<AuditGameInfoVo> getHot_list() {
            return hot_list;
        }

        public List<AuditGameInfoVo> getNewest_list() {
            return newest_list;
        }

        public int getMax_gameid() {
            return max_gameid;
        }

        public List<AuditGameInfoVo> getSelected_list() {
            return selected_list;
        }
    }
}
