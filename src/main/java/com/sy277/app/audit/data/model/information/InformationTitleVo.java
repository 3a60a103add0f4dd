package com.sy277.app.audit.data.model.information;

/** The information section title row. */
public class InformationTitleVo {
}
