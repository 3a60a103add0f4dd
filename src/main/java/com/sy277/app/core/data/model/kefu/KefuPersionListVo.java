/*
 * Lists the agents as DataBean rows; kid is a String id, and the two ints default to 0 when
 * absent.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The customer-service agents the user can rate (kefu_list). */
public class KefuPersionListVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String kid;
        private String name;
        /**
         * No setters exist, so after a rating the row's good_count and my_type stay as first read
         * until the list is loaded again.
         */
        private int good_count;
        /** The signed-in user's last rating of this agent: 1, -1, or 0 for none. */
        private int my_type;

        public String getKid() {
            return kid;
        }

        public String getName() {
            return name;
        }

        public int getGood_count() {
            return good_count;
        }

        public int getMy_type() {
            return my_type;
        }
    }
}
