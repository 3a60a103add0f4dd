/*
 * Wraps one page as BaseVo status plus a list of AuditGameInfoVo rows, which is null when none
 * came.
 */
package com.sy277.app.audit.data.model.mainpage;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;

/** A further page of a game type's selected list. */
public class AuditGameListVo extends BaseVo {
    private List<AuditGameInfoVo> data;

    public List<AuditGameInfoVo> getData() {
        return data;
    }
}
