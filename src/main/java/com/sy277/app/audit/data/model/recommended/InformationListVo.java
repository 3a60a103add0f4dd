/*
 * Wraps one page as BaseVo status plus InformationVo rows, which are null when absent.
 */
package com.sy277.app.audit.data.model.recommended;

import com.sy277.app.core.data.model.BaseVo;
import java.util.List;

/** A page of information rows. */
public class InformationListVo extends BaseVo {
    private List<InformationVo> data;

    public List<InformationVo> getData() {
        return data;
    }
}
