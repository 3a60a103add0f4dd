/*
 * Wraps data as a list of TryGameItemVo.DataBean, the try-play row type that GameInfoVo also holds
 * as trial_info; the list comes back as is and may be null.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;

import java.util.List;

/** The games the task centre offers to try (task_try_list). */
public class TryGameListVo extends BaseVo {
    private List<TryGameItemVo.DataBean> data;

    public List<TryGameItemVo.DataBean> getData() {
        return data;
    }
}
