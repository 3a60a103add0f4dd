package com.sy277.app.core.data.model.nodata;

/** A list's last row: there is no more to load. */
public class NoMoreDataVo {
}
