/*
 * Wraps one page as BaseVo status plus AuditAnswerInfoVo rows, which are null when absent.
 */
package com.sy277.app.audit.data.model.qa;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;

/** A further page of answers. */
public class AuditAnswerListVo extends BaseVo {
    private List<AuditAnswerInfoVo> data;

    public List<AuditAnswerInfoVo> getData() {
        return data;
    }
}
