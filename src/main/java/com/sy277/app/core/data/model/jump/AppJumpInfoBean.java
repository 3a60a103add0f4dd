/*
 * Adds only constructors: the empty one leaves both fields null, and the other fills them through
 * the base class setters.
 */
package com.sy277.app.core.data.model.jump;

/** A jump sent by a web page. */
public class AppJumpInfoBean extends AppBaseJumpInfoBean {

    public AppJumpInfoBean() {
    }

    public AppJumpInfoBean(String pageType, ParamBean param) {
        setPage_type(pageType);
        setParam(param);
    }
}
