/*
 * Wraps one row's banners; only the constructor sets the list, and it stores the given reference.
 */
package com.sy277.app.audit.data.model.mainpage.banner;

import java.util.List;

/** The banner row. */
public class AuditBannerListVo {
    private List<AuditBannerVo> data;

    public List<AuditBannerVo> getData() {
        return data;
    }
    public AuditBannerListVo(List<AuditBannerVo> data) {
        this.data = data;
    }
}
