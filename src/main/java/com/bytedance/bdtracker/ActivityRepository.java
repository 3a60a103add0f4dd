/*
 * Builds the activity requests on top of BaseRepository. Each method starts a map named by its
 * api, adds its numbers as decimal strings and passes the map to send. It also names the model
 * class, and send reads the answer into that class and hands it to the callback.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.activity.ActivityInfoVo;
import com.sy277.app.core.data.model.activity.ActivityListVo;

import java.util.TreeMap;

/**
 * ActivityViewModel's repository: the activity announcements of a game, or of every game for
 * gameId 0 (activity_list), and one of them (activity_detail).
 */
public class ActivityRepository extends BaseRepository {

    /** Page page (from 1) of pageSize announcements of game gameId (0: every game). */
    public void a(int gameId, int page, int pageSize, RequestCallback<ActivityListVo> callback) {
        TreeMap<String, String> params = api("activity_list");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        send(params, ActivityListVo.class, callback);
    }

    /**
     * Asks for one announcement by its id for userId. status is sent as the caller gives it, with
     * no check here.
     */
    public void b(int activityId, int userId, int status, RequestCallback<ActivityInfoVo> callback) {
        TreeMap<String, String> params = api("activity_detail");
        params.put("id", String.valueOf(activityId));
        params.put("user_id", String.valueOf(userId));
        params.put("status", String.valueOf(status));
        send(params, ActivityInfoVo.class, callback);
    }
}
