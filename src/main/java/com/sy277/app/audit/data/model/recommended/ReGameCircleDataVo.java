/*
 * Wraps a ReGameCircleVo under BaseVo status; getData() is null when none was filled.
 */
package com.sy277.app.audit.data.model.recommended;

import com.sy277.app.core.data.model.BaseVo;

/** The game circle answer. */
public class ReGameCircleDataVo extends BaseVo {
    private ReGameCircleVo data;

    public ReGameCircleVo getData() {
        return data;
    }
}
