/*
 * Lists FAQ categories as DataBean objects; res holds a name string, not an id, so it must be
 * resolved before use. ItemsBean only subclasses KefuItemBean.ItemsBean, so parsed entries already
 * carry its Parcelable support.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The FAQ categories (kefu_faq): each with a title, a mipmap name and its questions. */
public class KefuInfoVo extends BaseVo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String res;
        private List<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public String getRes() {
            return res;
        }

        public List<ItemsBean> getItems() {
            return items;
        }
    }

    /** The FAQ entry under the name the category holders use: the same bean the FAQ list reads. */
    public static class ItemsBean extends KefuItemBean.ItemsBean {
    }
}
