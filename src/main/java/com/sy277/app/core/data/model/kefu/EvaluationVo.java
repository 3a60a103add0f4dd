/*
 * getType reads the nested private type directly, which is allowed because outer and nested
 * classes share private access, and returns 0 when data is absent.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/** The answer to rating an agent (kefu_evaluate): the rating the server recorded. */
public class EvaluationVo extends BaseVo {
    private DataBean data;

    public int getType() {
        return data == null ? 0 : data.type;
    }

    public static class DataBean {
        private int type;
    }
}
