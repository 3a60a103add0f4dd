/*
 * Describes an empty-list row: the picture resource is fixed at construction, and layout and
 * paddingTop are optional, set through chained setters such as new
 * EmptyDataVo(pic).setLayout(2).setPaddingTop(40).
 */
package com.sy277.app.core.data.model.nodata;

/** A list row saying the list is empty, with its picture. */
public class EmptyDataVo {
    private final int picRes;
    /** 1 (default) the picture centred in a tall row, 2 the picture at the top, below paddingTop px. */
    private int layout = 1;
    /**
     * Defaults to 0; setLayout does not check its value, so numbers other than 1 or 2 pass
     * through.
     */
    private int paddingTop;

    public EmptyDataVo(int picRes) {
        this.picRes = picRes;
    }

    public int getPicRes() {
        return picRes;
    }

    public int getLayout() {
        return layout;
    }

    public EmptyDataVo setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public EmptyDataVo setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }
}
