/*
 * Holds a row of games together with the game type the row belongs to.
 */
package com.sy277.app.audit.data.model.mainpage.boutique;

import java.util.List;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;

/** The boutique row: a few games side by side. */
public class AuditBoutiqueGameListVo {
    private List<AuditGameInfoVo> data;
    private int game_type;

    public List<AuditGameInfoVo> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }
    /**
     * Only the list is set here; game_type stays 0 until setGame_type() is called.
     */
    public AuditBoutiqueGameListVo(List<AuditGameInfoVo> data) {
        this.data = data;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }
}
