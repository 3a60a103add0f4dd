/*
 * Collects menu entries, each a name, an icon, an api string and an int api_flag, through
 * addData(). addData() creates the list on the first add, so getData() stays null until then.
 */
package com.sy277.app.audit.data.model.recommended;

import java.util.ArrayList;
import java.util.List;

/** The menu card of the recommended tab: one entry per menu item. */
public class RecommendedMenuVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }
    public void addData(DataBean item) {
        if (data == null) data = new ArrayList<>();
        data.add(item);
    }
    public static class DataBean {
        private String name;
        private String icon;
        private String api;
        private int api_flag;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getApi() {
            return api;
        }

        public int getApi_flag() {
            return api_flag;
        }
    }
}
