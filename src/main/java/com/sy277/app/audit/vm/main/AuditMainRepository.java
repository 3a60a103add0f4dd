/*
 * Builds the parameter maps for the audit home's three requests and passes each one to the base
 * repository's send, together with the type the answer is parsed into. The requests are
 * independent of each other. Only the information list adds parameters: page 1, with
 * INFORMATION_ROWS rows.
 */
package com.sy277.app.audit.vm.main;

import com.bytedance.bdtracker.BaseRepository;
import com.bytedance.bdtracker.RequestCallback;
import com.sy277.app.audit.data.model.AuditBaseVo;
import com.sy277.app.audit.data.model.recommended.InformationListVo;
import com.sy277.app.audit.data.model.recommended.ReGameCircleDataVo;

import java.util.TreeMap;

/**
 * The audit home's requests: the recommended tab's cards (audit_recommended), the information rows
 * it shows (the first page of audit_information_list) and the game circle (audit_game_circle).
 */
public class AuditMainRepository extends BaseRepository {
    /** How many information rows the recommended tab shows. */
    static final int INFORMATION_ROWS = 3;

    public void getRecommendedData(RequestCallback<AuditBaseVo> callback) {
        send(api("audit_recommended"), AuditBaseVo.class, callback);
    }

    public void getInformationList(RequestCallback<InformationListVo> callback) {
        TreeMap<String, String> params = api("audit_information_list");
        params.put("page", "1");
        // pagecount follows INFORMATION_ROWS, so changing the constant changes how many rows the
        // server is asked for.
        params.put("pagecount", String.valueOf(INFORMATION_ROWS));
        send(params, InformationListVo.class, callback);
    }

    public void getGameCircleData(RequestCallback<ReGameCircleDataVo> callback) {
        send(api("audit_game_circle"), ReGameCircleDataVo.class, callback);
    }
}
