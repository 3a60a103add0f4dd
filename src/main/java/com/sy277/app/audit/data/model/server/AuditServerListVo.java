/*
 * Wraps one page as BaseVo status plus AuditServerVo rows, which are null when absent.
 */
package com.sy277.app.audit.data.model.server;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/** A page of server openings. */
public class AuditServerListVo extends BaseVo {
    private List<AuditServerVo> data;

    public List<AuditServerVo> getData() {
        return data;
    }
}
