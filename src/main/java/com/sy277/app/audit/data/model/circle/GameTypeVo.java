/*
 * Wraps a list of ReGameCircleVo.GameTypeDataBean. The constructor keeps the given list itself, so
 * later changes to that list are seen through getData.
 */
package com.sy277.app.audit.data.model.circle;

import java.util.List;
import com.sy277.app.audit.data.model.recommended.ReGameCircleVo;

/** The game-type menu row of the game circle tab. */
public class GameTypeVo {
    private List<ReGameCircleVo.GameTypeDataBean> data;

    public List<ReGameCircleVo.GameTypeDataBean> getData() {
        return data;
    }
    public GameTypeVo(List<ReGameCircleVo.GameTypeDataBean> data) {
        this.data = data;
    }
}
