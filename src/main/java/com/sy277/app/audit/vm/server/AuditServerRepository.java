package com.sy277.app.audit.vm.server;

import com.bytedance.bdtracker.vd;
import com.bytedance.bdtracker.wt;
import com.sy277.app.audit.data.model.server.AuditServerListVo;

import java.util.TreeMap;

/** Game server openings of one game type (0 every type), latest first, a page at a time (audit_server_list). */
public class AuditServerRepository extends vd {

    public void getServerList(int gameType, int page, int pageCount, wt<AuditServerListVo> callback) {
        TreeMap<String, String> params = api("audit_server_list");
        params.put("game_type", String.valueOf(gameType));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, AuditServerListVo.class, callback);
    }
}
