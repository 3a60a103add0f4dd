/*
 * Holds a title and a list of AuditGameInfoVo rows, so one album list nests full game rows inside
 * another game row's bean.
 */
package com.sy277.app.audit.data.model.mainpage.gamealbum;

import java.util.List;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;

/** An album list: a title over a row of games. */
public class AuditGameAlbumListVo {
    private String title;
    private List<AuditGameInfoVo> list;

    public String getTitle() {
        return title;
    }

    public List<AuditGameInfoVo> getList() {
        return list;
    }
}
