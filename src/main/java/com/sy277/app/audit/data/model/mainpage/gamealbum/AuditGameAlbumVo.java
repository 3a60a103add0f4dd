/*
 * Holds an album's title, picture and description, plus page_type and param, the same two fields
 * AuditBannerVo passes into AppJumpInfoBean. It has no getJumpInfo() of its own, so callers read
 * getPage_type() and getParam() themselves.
 */
package com.sy277.app.audit.data.model.mainpage.gamealbum;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/** An album: a picture with a title and text, leading where its page_type says. */
public class AuditGameAlbumVo {
    private String title;
    private String pic;
    private String description;
    private String page_type;
    private AppBaseJumpInfoBean.ParamBean param;

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getDescription() {
        return description;
    }

    public String getPage_type() {
        return page_type;
    }

    public AppBaseJumpInfoBean.ParamBean getParam() {
        return param;
    }
}
