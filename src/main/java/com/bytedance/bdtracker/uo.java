package com.bytedance.bdtracker;

import com.sy277.app.audit.data.model.kefu.KefuInfoVo;

/** The audit customer-service centre's contacts (audit_kefu_info). */
public class uo extends vd {

    public void a(wt callback) {
        send(api("audit_kefu_info"), KefuInfoVo.class, callback);
    }
}
