/*
 * Builds the audit game requests on BaseRepository, with overloads told apart by their parameter
 * count. Several overloads share an api and differ only in the fields they add: audit_game_list
 * takes game_type with paging, or gameid alone. audit_game_collection takes container_id with or
 * without paging. Every method passes its map to send along with the model class the answer is
 * read into.
 */
package com.bytedance.bdtracker;

import com.sy277.app.audit.data.model.game.AuditGameCollectionVo;
import com.sy277.app.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.audit.data.model.mainpage.AuditGameListVo;
import com.sy277.app.audit.data.model.mainpage.AuditHomeGameIndexVo;

import java.util.TreeMap;

/**
 * The audit game pages' requests: a game type's first page (audit_game_index) and further pages of
 * its selected list (audit_game_list), a game collection (audit_game_collection) and the game
 * search/list page, whose api and filters the caller names.
 */
public class AuditGameRepository extends BaseRepository {

    /** The first page of a game type: banners, boutique, hot/newest and the selected list. */
    public void a(int gameType, int page, RequestCallback callback) {
        // Sends game_type and page with no pagecount, and the answer is read as the index model
        // rather than the list model of later pages.
        TreeMap<String, String> params = api("audit_game_index");
        params.put("game_type", String.valueOf(gameType));
        params.put("page", String.valueOf(page));
        send(params, AuditHomeGameIndexVo.class, callback);
    }

    /** A further page of a game type's selected list. */
    public void a(int gameType, int page, int pageCount, RequestCallback callback) {
        TreeMap<String, String> params = api("audit_game_list");
        params.put("game_type", String.valueOf(gameType));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, AuditGameListVo.class, callback);
    }

    /** One game as a game row (audit_game_info). */
    public void a(int gameId, RequestCallback callback) {
        // Sends only gameid, and the answer is read into the same list model the paged list uses.
        TreeMap<String, String> params = api("audit_game_info");
        params.put("gameid", String.valueOf(gameId));
        send(params, AuditGameListVo.class, callback);
    }

    /** A game collection: its title, description and games. */
    public void b(int containerId, RequestCallback callback) {
        // Sends container_id alone, with no page or pagecount fields.
        TreeMap<String, String> params = api("audit_game_collection");
        params.put("container_id", String.valueOf(containerId));
        send(params, AuditGameCollectionVo.class, callback);
    }

    /** A page of a game collection. */
    public void b(int containerId, int page, RequestCallback callback) {
        // Fills in a page size of 12, so b(5, 2, cb) sends container_id 5, page 2 and pagecount
        // 12.
        b(containerId, page, 12, callback);
    }

    public void b(int containerId, int page, int pageCount, RequestCallback callback) {
        TreeMap<String, String> params = api("audit_game_collection");
        params.put("container_id", String.valueOf(containerId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        send(params, AuditGameCollectionVo.class, callback);
    }

    /** A game type's selected list by game id (audit_game_list, gameid). */
    public void c(int gameId, RequestCallback callback) {
        // Uses the same api as the paged list, but with gameid in place of game_type and with no
        // paging fields.
        TreeMap<String, String> params = api("audit_game_list");
        params.put("gameid", String.valueOf(gameId));
        send(params, AuditGameListVo.class, callback);
    }

    /**
     * Passes its arguments straight to a(gameType, page, pageCount, callback), so both methods
     * send the same audit_game_list request.
     */
    public void c(int gameType, int page, int pageCount, RequestCallback callback) {
        a(gameType, page, pageCount, callback);
    }

    /** The game search/list page: params carry the api and its filters, page and pagecount. */
    public void a(TreeMap<String, String> params, RequestCallback callback) {
        // Nothing is added here, so the caller's map must already hold "api" and every filter,
        // because send takes the api name from the map itself.
        send(params, AuditGameItemListVo.class, callback);
    }
}
