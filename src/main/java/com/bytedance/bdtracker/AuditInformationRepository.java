/*
 * A single paged request, where page and pagecount go as decimal strings under
 * audit_information_list and the answer is read into the information list model.
 */
package com.bytedance.bdtracker;

import com.sy277.app.audit.data.model.recommended.InformationListVo;

import java.util.TreeMap;

/** The audit information (news) list, a page at a time (audit_information_list). */
public class AuditInformationRepository extends BaseRepository {

    public void a(int page, int pageCount, RequestCallback callback) {
        TreeMap<String, String> params = api("audit_information_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, InformationListVo.class, callback);
    }
}
