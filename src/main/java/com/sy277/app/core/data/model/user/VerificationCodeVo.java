package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/** The answer to a verification-code request (get_code): only its state and message are read. */
public class VerificationCodeVo extends BaseVo {
}
