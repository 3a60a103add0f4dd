/*
 * Reuses the list entry type, so a single announcement has exactly the fields of an ActivityListVo
 * row.
 */
package com.sy277.app.core.data.model.activity;

import com.sy277.app.core.data.model.BaseVo;

/** One activity announcement (activity_detail). */
public class ActivityInfoVo extends BaseVo {
    private ActivityListVo.DataBean data;

    public ActivityListVo.DataBean getData() {
        return data;
    }
}
