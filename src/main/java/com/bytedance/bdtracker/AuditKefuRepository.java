/*
 * A request with no parameters, whose map carries only the api name, and the answer is read into
 * the contacts model.
 */
package com.bytedance.bdtracker;

import com.sy277.app.audit.data.model.kefu.KefuInfoVo;

/** The audit customer-service centre's contacts (audit_kefu_info). */
public class AuditKefuRepository extends BaseRepository {

    public void a(RequestCallback callback) {
        send(api("audit_kefu_info"), KefuInfoVo.class, callback);
    }
}
