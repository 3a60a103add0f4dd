/*
 * Carries a page of announcements, each with its id, title, content and publish time.
 */
package com.sy277.app.core.data.model.activity;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** One page of activity announcements (activity_list), newest first; no data past the last page. */
public class ActivityListVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String content;
        /** When it was published, in seconds since 1970. */
        private long add_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Multiply by 1000 before passing it to Date or other millisecond APIs; for example,
         * 1,700,000,000 s becomes 1,700,000,000,000 ms.
         */
        public long getAdd_time() {
            return add_time;
        }
    }
}
