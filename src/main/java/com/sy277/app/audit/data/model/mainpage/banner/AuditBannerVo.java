/*
 * Holds one banner's picture and jump fields, and turns them into a jump target on demand.
 */
package com.sy277.app.audit.data.model.mainpage.banner;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;

/** One banner: its picture and where a tap leads. */
public class AuditBannerVo {
    private String pic;
    private String type;
    private int game_type;
    private String jump_target;
    private String page_type;
    private AppBaseJumpInfoBean.ParamBean param;

    public String getPic() {
        return pic;
    }

    public String getType() {
        return type;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getJump_target() {
        return jump_target;
    }

    public String getPage_type() {
        return page_type;
    }

    public AppBaseJumpInfoBean.ParamBean getParam() {
        return param;
    }
    /**
     * Builds a new AppJumpInfoBean on every call from page_type and param only; type, game_type
     * and jump_target are not passed to it.
     */
    public AppBaseJumpInfoBean getJumpInfo() {
        return new AppJumpInfoBean(page_type, param);
    }
}
