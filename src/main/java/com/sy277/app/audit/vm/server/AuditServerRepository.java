/*
 * Builds and sends one request for a page of server openings. The game type, page and page size
 * are sent as strings, and the answer is parsed as AuditServerListVo.
 */
package com.sy277.app.audit.vm.server;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.audit.data.model.server.AuditServerListVo;

import java.util.TreeMap;

/** Game server openings of one game type (0 every type), latest first, a page at a time (audit_server_list). */
public class AuditServerRepository extends BaseRepository {

    public void getServerList(int gameType, int page, int pageCount, RequestCallback<AuditServerListVo> callback) {
        TreeMap<String, String> params = api("audit_server_list");
        params.put("game_type", String.valueOf(gameType));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, AuditServerListVo.class, callback);
    }
}
