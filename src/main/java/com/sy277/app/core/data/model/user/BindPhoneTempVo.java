package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/** The answer to binding a mobile to the signed-in account (state and message only). */
public class BindPhoneTempVo extends BaseVo {
}
