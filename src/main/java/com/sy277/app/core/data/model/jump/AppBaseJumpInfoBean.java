/*
 * Describes an in-app jump as a page_type string and a ParamBean. The outer pair has setters so
 * that AppJumpInfoBean's constructor can fill them. ParamBean has none, so no other class can set
 * its values, and a missing gameid reads 0.
 */
package com.sy277.app.core.data.model.jump;

/** Where a tap leads inside the app: a page type and its parameters. */
public class AppBaseJumpInfoBean {
    private String page_type;
    private ParamBean param;

    public String getPage_type() {
        return page_type;
    }

    public ParamBean getParam() {
        return param;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public static class ParamBean {
        private String target_url;
        private int gameid;

        public String getTarget_url() {
            return target_url;
        }

        public int getGameid() {
            return gameid;
        }
    }
}
