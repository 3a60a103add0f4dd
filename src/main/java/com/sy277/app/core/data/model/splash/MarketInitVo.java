/*
 * Wraps market_init; data gives status, three allow flags as ints, and the list of home module
 * names.
 */
package com.sy277.app.core.data.model.splash;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** The market check (market_init): status 1 the normal home, 0 the review home with its modules. */
public class MarketInitVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The fields are primitive ints, so a flag the answer leaves out reads as 0, and a missing
     * status reads the same as 0, the review home.
     */
    public static class DataBean {
        private int status;
        private int allow_comment;
        private int allow_download;
        private int allow_trading;
        /**
         * May be null; the module names are read as given.
         */
        private List<String> index_module;

        public int getStatus() {
            return status;
        }

        public int getAllow_comment() {
            return allow_comment;
        }

        public int getAllow_download() {
            return allow_download;
        }

        public int getAllow_trading() {
            return allow_trading;
        }

        public List<String> getIndex_module() {
            return index_module;
        }
    }
}
