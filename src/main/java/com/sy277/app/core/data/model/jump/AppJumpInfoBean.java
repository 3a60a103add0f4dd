package com.sy277.app.core.data.model.jump;

/** A jump sent by a web page. */
public class AppJumpInfoBean extends AppBaseJumpInfoBean {
}
