/*
 * Lets a caller check state and msg before the data is converted to a specific answer type.
 */
package com.sy277.app.core.data.model;

/** An API answer before it is read as its typed Vo: the envelope with data left as parsed JSON. */
public class BaseResponseVo extends BaseVo {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
