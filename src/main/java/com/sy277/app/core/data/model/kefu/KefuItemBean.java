/*
 * Wraps ItemsBean, a Parcelable FAQ entry that can be passed between Android components.
 * writeToParcel writes id, title1 and content in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package com.sy277.app.core.data.model.kefu;

import android.os.Parcel;
import android.os.Parcelable;

/** One FAQ category's entries, as the FAQ list page (KefuItemFragment) receives them. */
public class KefuItemBean {

    /** One question (title1) and its answer (content). */
    public static class ItemsBean implements Parcelable {
        private int id;
        private String title1;
        private String content;

        /**
         * Leaves id at 0 and both strings null, for code that fills the bean some other way.
         */
        public ItemsBean() {
        }

        /**
         * Must read fields in the exact order writeToParcel writes them; a field added to only one
         * side, or at a different spot, shifts every later value into the wrong field.
         */
        protected ItemsBean(Parcel in) {
            id = in.readInt();
            title1 = in.readString();
            content = in.readString();
        }

        public int getId() {
            return id;
        }

        public String getTitle1() {
            return title1;
        }

        public String getContent() {
            return content;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title1);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * CREATOR is the static field Android looks up to rebuild an ItemsBean from a Parcel;
         * newArray just makes an empty typed array of the requested size.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }
}
