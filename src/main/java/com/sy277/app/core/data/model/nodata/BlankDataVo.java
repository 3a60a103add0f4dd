package com.sy277.app.core.data.model.nodata;

/** A blank spacer row at a list's end. */
public class BlankDataVo {
}
