/*
 * Holds two game lists, a max_gameid and a game type for one tab block.
 */
package com.sy277.app.audit.data.model.mainpage.tabgame;

import java.util.List;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;

/** The hot/newest tab block. */
public class AuditTabGameInfoVo {
    private List<AuditGameInfoVo> remen_list;
    private List<AuditGameInfoVo> zuixin_list;
    private int max_gameid;
    private int game_type;

    public List<AuditGameInfoVo> getRemen_list() {
        return remen_list;
    }

    public List<AuditGameInfoVo> getZuixin_list() {
        return zuixin_list;
    }

    public int getMax_gameid() {
        return max_gameid;
    }

    public int getGame_type() {
        return game_type;
    }
    /**
     * Sets the two lists and max_gameid, storing the given list references; game_type stays 0
     * until setGame_type() runs.
     */
    public AuditTabGameInfoVo(List<AuditGameInfoVo> remen_list, List<AuditGameInfoVo> zuixin_list, int max_gameid) {
        this.remen_list = remen_list;
        this.zuixin_list = zuixin_list;
        this.max_gameid = max_gameid;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }
}
