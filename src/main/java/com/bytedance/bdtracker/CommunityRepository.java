/*
 * Builds request parameters for the community endpoints and sends them. Each method starts from
 * api(action), adds its own fields as decimal strings, and hands the map and a model class to
 * send, which reports to the callback. The int overloads of a and b differ only in how many values
 * they take, so the argument count chooses the endpoint. Points records and activity-value records
 * both parse into ActValueListVo.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.core.data.model.community.integral.IntegralInfoVo;
import com.sy277.app.core.data.model.community.user.FootprintListVo;

import java.util.TreeMap;

/**
 * Community repository (points, activity values, a user's community page).
 */
public class CommunityRepository extends BaseRepository {

    /** A user's community page: name and counts. */
    public void a(int uid, RequestCallback callback) {
        TreeMap<String, String> params = api("community_user");
        params.put("user_id", String.valueOf(uid));
        send(params, CommunityUserVo.class, callback);
    }

    /** One page of the signed-in user's points records: type 1 income, 2 spending. */
    public void a(int type, int page, int pageCount, RequestCallback callback) {
        // type, page and pagecount go out as decimal strings, and no range is checked here, so 0
        // or a type other than 1 and 2 is sent unchanged.
        TreeMap<String, String> params = api("integral_list");
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, ActValueListVo.class, callback);
    }

    /** The signed-in user's points and activity value. */
    public void a(RequestCallback callback) {
        send(api("integral_info"), IntegralInfoVo.class, callback);
    }

    /** The first page of a user's game footprints. */
    public void b(int uid, RequestCallback callback) {
        // Fixes page 1 and 12 per page: b(7, cb) sends user_id 7, page 1 and pagecount 12 to
        // user_footprint.
        b(uid, 1, 12, callback);
    }

    /** One page of a user's game footprints. */
    public void b(int uid, int page, int pageCount, RequestCallback callback) {
        TreeMap<String, String> params = api("user_footprint");
        params.put("user_id", String.valueOf(uid));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, FootprintListVo.class, callback);
    }

    /** One page of the signed-in user's activity-value records. */
    public void a(int page, int pageCount, RequestCallback callback) {
        // Unlike the points list, this sends no type field but parses into the same
        // ActValueListVo.
        TreeMap<String, String> params = api("act_value_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, ActValueListVo.class, callback);
    }
}
