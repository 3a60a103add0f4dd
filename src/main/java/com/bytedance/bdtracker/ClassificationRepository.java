/*
 * Two requests for the classification view model: the genre list, and games matching a filter map.
 * Both answers are read into the base response wrapper.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseResponseVo;

import java.util.TreeMap;

/** Game classification repository (ClassificationViewModel): the genres, and games by filter. */
public class ClassificationRepository extends BaseRepository {

    public void a(RequestCallback callback) {
        send(api("game_genre_list"), BaseResponseVo.class, callback);
    }

    /** The filter's entries are sent as they are, under the api "game_list" unless it names one. */
    public void a(TreeMap<String, String> filter, RequestCallback callback) {
        TreeMap<String, String> params = api("game_list");
        // putAll runs after the default api is set, so a filter holding "api" replaces game_list,
        // and all other filter keys are added as they are.
        params.putAll(filter);
        send(params, BaseResponseVo.class, callback);
    }
}
