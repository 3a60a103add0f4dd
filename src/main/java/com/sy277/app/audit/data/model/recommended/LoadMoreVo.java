package com.sy277.app.audit.data.model.recommended;

/** The "more information" row. */
public class LoadMoreVo {
}
