/*
 * Wraps BaseVo status plus full AuditGameInfoVo rows, so each entry also carries discount, label
 * and tp_type fields.
 */
package com.sy277.app.audit.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;

/** Games the user can sell in. */
public class AuditTradeGameListVo extends BaseVo {
    private List<AuditGameInfoVo> data;

    public List<AuditGameInfoVo> getData() {
        return data;
    }
}
