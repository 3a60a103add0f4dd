/*
 * Holds one banner as parsed: pic is what is shown, while page_type and param have the same shape
 * as the jump description that AppJumpAction reads. game_type, jump_target and type are carried
 * alongside, and every field has a setter.
 */
package com.sy277.app.core.data.model.banner;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/** One banner of a BannerView: its picture and where a tap leads. */
public class BannerVo {
    private int game_type;
    private String jump_target;
    private String type;
    private String pic;
    private String page_type;
    /**
     * The param type is shared with AppBaseJumpInfoBean, so a banner's target can be copied into a
     * jump description without conversion.
     */
    private AppBaseJumpInfoBean.ParamBean param;

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public String getJump_target() {
        return jump_target;
    }

    public void setJump_target(String jump_target) {
        this.jump_target = jump_target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public AppBaseJumpInfoBean.ParamBean getParam() {
        return param;
    }

    public void setParam(AppBaseJumpInfoBean.ParamBean param) {
        this.param = param;
    }
}
