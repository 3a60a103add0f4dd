package com.sy277.app.core.data.model.setting;

import com.sy277.app.core.data.model.BaseVo;

/** The answer of get_wx_plug (whether the WeChat pay plug-in is offered); callers read only its state. */
public class WxPayPlugVo extends BaseVo {
}
