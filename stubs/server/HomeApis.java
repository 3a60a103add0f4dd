// Stand-in for the app's API server: the home game lists, search, collections, the game detail page and its comments, favourites and gift cards.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Seed keys: home_games (every game with its detail fields; cardlist codes are the codes left to
 * claim, like_game_ids the "you may like" games), home_collections, home_comments, home_share.
 * What users do is kept in the seed while the server runs: home_favorites (uid -> game ids),
 * home_card_claims ("uid:gameid:cardid" -> code), a comment's like_uids and reply_list.
 */
final class HomeApis {

    private HomeApis() {
    }

    static void register(ApiServer server) {
        server.handle("game_list", params -> gameList(server, params));
        server.handle("game_search", params -> gameSearch(server, params));
        server.handle("game_collection", params -> collection(server, params));
        server.handle("game_detail", params -> detail(server, params));
        server.handle("game_favorite_add", params -> favorite(server, params, true));
        server.handle("game_favorite_cancel", params -> favorite(server, params, false));
        server.handle("card_get", params -> cardGet(server, params));
        server.handle("card_detail", params -> cardDetail(server, params));
        server.handle("comment_list", params -> commentList(server, params));
        server.handle("comment_add", params -> commentAdd(server, params));
        server.handle("comment_reply", params -> commentReply(server, params));
        server.handle("comment_like", params -> commentLike(server, params));
        server.handle("share_invite", params -> shareInvite(server, params));
    }

    /** Fields only the detail answer carries. */
    private static final String[] DETAIL_ONLY = {"cardlist", "like_game_ids", "serverlist", "activity_list",
            "screenshot", "game_description", "benefit_content", "rebate_content", "rebate_flash_content",
            "trial_info"};

    /** One page (page from 1, pagecount) of the games of game_type, in seed order. */
    private static JsonObject gameList(ApiServer server, Map<String, String> params) {
        String type = params.getOrDefault("game_type", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : games(server)) {
            if (type.equals(text(e.getAsJsonObject(), "game_type"))) rows.add(e.getAsJsonObject());
        }
        return page(server, rows, params);
    }

    /** The games whose name holds the keyword kw; an empty keyword is refused. */
    private static JsonObject gameSearch(ApiServer server, Map<String, String> params) {
        String kw = params.getOrDefault("kw", "").trim();
        if (kw.isEmpty()) return ApiServer.answer("err", "请输入游戏名");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : games(server)) {
            if (text(e.getAsJsonObject(), "gamename").contains(kw)) rows.add(e.getAsJsonObject());
        }
        return page(server, rows, params);
    }

    private static JsonObject collection(ApiServer server, Map<String, String> params) {
        String id = params.getOrDefault("id", "");
        for (JsonElement e : server.seed().getAsJsonArray("home_collections")) {
            JsonObject c = e.getAsJsonObject();
            if (!id.equals(text(c, "id"))) continue;
            JsonObject data = new JsonObject();
            data.addProperty("title", text(c, "title"));
            data.addProperty("description", text(c, "description"));
            JsonArray list = new JsonArray();
            for (JsonElement gid : c.getAsJsonArray("gameids")) {
                JsonObject game = game(server, gid.getAsString());
                if (game != null) list.add(listItem(server, game));
            }
            data.add("list", list);
            return ApiServer.ok(data);
        }
        return ApiServer.answer("err", "合集不存在");
    }

    /**
     * The whole game: for the signed-in user is_favorite and the codes they claimed; the counts of
     * comments, goods on sale and the "you may like" games are filled from the other data.
     */
    private static JsonObject detail(ApiServer server, Map<String, String> params) {
        String gameId = params.getOrDefault("gameid", "");
        JsonObject game = game(server, gameId);
        if (game == null) return ApiServer.answer("err", "游戏不存在");
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            JsonObject out = absolute(server, game);
            out.remove("like_game_ids");
            out.addProperty("is_favorite", user != null && favorites(server, uid(user)).contains(new com.google.gson.JsonPrimitive(Integer.parseInt(gameId))) ? 1 : 0);
            out.addProperty("comment_count", comments(server, gameId).size());
            out.addProperty("goods_count", goodsOnSale(server, gameId));
            JsonArray cards = new JsonArray();
            for (JsonElement e : game.getAsJsonArray("cardlist")) {
                cards.add(card(server, user, gameId, e.getAsJsonObject()));
            }
            out.add("cardlist", cards);
            JsonArray like = new JsonArray();
            for (JsonElement gid : game.getAsJsonArray("like_game_ids")) {
                JsonObject g = game(server, gid.getAsString());
                if (g != null) like.add(listItem(server, g));
            }
            out.add("like_game_list", like);
            return ApiServer.ok(out);
        }
    }

    /** add: the game goes into the user's favourites; otherwise out of them. */
    private static JsonObject favorite(ApiServer server, Map<String, String> params, boolean add) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("err", "请先登录");
            String gameId = params.getOrDefault("gameid", "");
            if (game(server, gameId) == null) return ApiServer.answer("err", "游戏不存在");
            JsonArray favs = favorites(server, uid(user));
            JsonElement id = new com.google.gson.JsonPrimitive(Integer.parseInt(gameId));
            if (add) {
                if (!favs.contains(id)) favs.add(id);
            } else {
                if (!favs.contains(id)) return ApiServer.answer("err", "您还没有收藏该游戏");
                favs.remove(id);
            }
            return ApiServer.answer("ok", null);
        }
    }

    /** Claims a free card: the user's code (the same one when asked again), the next code left otherwise. */
    private static JsonObject cardGet(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("err", "请先登录");
            String gameId = params.getOrDefault("gameid", "");
            JsonObject card = findCard(server, gameId, params.getOrDefault("cardid", ""));
            if (card == null) return ApiServer.answer("err", "礼包不存在");
            if (card.get("card_type").getAsInt() != 1) return ApiServer.answer("err", "该礼包需购买后领取");
            JsonObject claims = claims(server);
            String key = uid(user) + ":" + gameId + ":" + text(card, "cardid");
            if (!claims.has(key)) {
                JsonArray codes = card.getAsJsonArray("codes");
                if (codes.size() == 0) return ApiServer.answer("err", "礼包已领完");
                claims.addProperty(key, codes.remove(0).getAsString());
            }
            JsonObject data = new JsonObject();
            data.add("card", card(server, user, gameId, card));
            return ApiServer.ok(data);
        }
    }

    private static JsonObject cardDetail(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            String gameId = params.getOrDefault("gameid", "");
            JsonObject card = findCard(server, gameId, params.getOrDefault("cardid", ""));
            if (card == null) return ApiServer.answer("err", "礼包不存在");
            JsonObject data = new JsonObject();
            data.add("card", card(server, signedIn(server, params), gameId, card));
            return ApiServer.ok(data);
        }
    }

    /** A page of a game's comments, newest first, with the signed-in user's likes. */
    private static JsonObject commentList(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            String gameId = params.getOrDefault("gameid", "");
            if (game(server, gameId) == null) return ApiServer.answer("err", "游戏不存在");
            JsonObject user = signedIn(server, params);
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> all = comments(server, gameId);
            for (int i = all.size() - 1; i >= 0; i--) rows.add(commentOut(server, all.get(i), user));
            return page(server, rows, params);
        }
    }

    /** A new comment (content Base64, at least 5 characters) on gameid; cid answers a comment instead. */
    private static JsonObject commentAdd(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("err", "请先登录");
            String content;
            try {
                content = new String(Base64.getMimeDecoder().decode(params.getOrDefault("content", "")), StandardCharsets.UTF_8).trim();
            } catch (IllegalArgumentException e) {
                return ApiServer.answer("err", "内容有误");
            }
            if (params.containsKey("cid")) return addReply(server, user, params.get("cid"), content);
            String gameId = params.getOrDefault("gameid", "");
            if (game(server, gameId) == null) return ApiServer.answer("err", "游戏不存在");
            if (content.length() < 5) return ApiServer.answer("err", "点评内容不能少于5个字");
            JsonArray all = server.seed().getAsJsonArray("home_comments");
            int cid = 0;
            for (JsonElement e : all) cid = Math.max(cid, e.getAsJsonObject().get("cid").getAsInt());
            JsonObject c = new JsonObject();
            c.addProperty("cid", cid + 1);
            c.addProperty("gameid", Integer.parseInt(gameId));
            c.addProperty("uid", uid(user));
            c.addProperty("user_nickname", text(user, "user_nickname"));
            c.addProperty("user_icon", text(user, "user_icon"));
            c.addProperty("content", content);
            c.addProperty("add_time", System.currentTimeMillis() / 1000);
            c.add("like_uids", new JsonArray());
            c.add("reply_list", new JsonArray());
            all.add(c);
            return ApiServer.answer("ok", "发布成功");
        }
    }

    private static JsonObject commentReply(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("err", "请先登录");
            return addReply(server, user, params.getOrDefault("cid", ""), params.getOrDefault("content", "").trim());
        }
    }

    private static JsonObject addReply(ApiServer server, JsonObject user, String cid, String content) {
        JsonObject comment = comment(server, cid);
        if (comment == null) return ApiServer.answer("err", "点评不存在");
        if (content.isEmpty()) return ApiServer.answer("err", "请输入回复内容");
        JsonObject reply = new JsonObject();
        reply.addProperty("cid", comment.get("cid").getAsInt());
        reply.addProperty("uid", uid(user));
        reply.addProperty("user_nickname", text(user, "user_nickname"));
        reply.addProperty("user_icon", text(user, "user_icon"));
        reply.addProperty("content", content);
        comment.getAsJsonArray("reply_list").add(reply);
        return ApiServer.answer("ok", null);
    }

    /** A user likes a comment once. */
    private static JsonObject commentLike(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("err", "请先登录");
            JsonObject comment = comment(server, params.getOrDefault("cid", ""));
            if (comment == null) return ApiServer.answer("err", "点评不存在");
            JsonArray likes = comment.getAsJsonArray("like_uids");
            JsonElement uid = new com.google.gson.JsonPrimitive(uid(user));
            if (likes.contains(uid)) return ApiServer.answer("err", "您已经赞过了");
            likes.add(uid);
            return ApiServer.answer("ok", null);
        }
    }

    /** The invite to share: the page's address carries the inviting user. */
    private static JsonObject shareInvite(ApiServer server, Map<String, String> params) {
        JsonObject user = signedIn(server, params);
        if (user == null) return ApiServer.answer("err", "请先登录");
        JsonObject data = absolute(server, server.seed().getAsJsonObject("home_share"));
        data.addProperty("invite_url", text(data, "invite_url") + "?uid=" + uid(user));
        return ApiServer.ok(data);
    }

    // ------------------------------------------------------------------ data

    private static JsonArray games(ApiServer server) {
        return server.seed().getAsJsonArray("home_games");
    }

    private static JsonObject game(ApiServer server, String gameId) {
        for (JsonElement e : games(server)) {
            if (gameId.equals(text(e.getAsJsonObject(), "gameid"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A game as the lists show it: without the detail fields. */
    private static JsonObject listItem(ApiServer server, JsonObject game) {
        JsonObject out = absolute(server, game);
        for (String key : DETAIL_ONLY) out.remove(key);
        return out;
    }

    private static JsonObject findCard(ApiServer server, String gameId, String cardId) {
        JsonObject game = game(server, gameId);
        if (game == null) return null;
        for (JsonElement e : game.getAsJsonArray("cardlist")) {
            if (cardId.equals(text(e.getAsJsonObject(), "cardid"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A card as the app sees it: the codes left as remain, the user's own code as code. */
    private static JsonObject card(ApiServer server, JsonObject user, String gameId, JsonObject card) {
        JsonObject out = card.deepCopy();
        out.remove("codes");
        out.addProperty("remain", card.getAsJsonArray("codes").size());
        if (user != null) {
            JsonElement code = claims(server).get(uid(user) + ":" + gameId + ":" + text(card, "cardid"));
            if (code != null) out.addProperty("code", code.getAsString());
        }
        return out;
    }

    private static List<JsonObject> comments(ApiServer server, String gameId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.seed().getAsJsonArray("home_comments")) {
            if (gameId.equals(text(e.getAsJsonObject(), "gameid"))) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonObject comment(ApiServer server, String cid) {
        for (JsonElement e : server.seed().getAsJsonArray("home_comments")) {
            if (cid.equals(text(e.getAsJsonObject(), "cid"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject commentOut(ApiServer server, JsonObject c, JsonObject user) {
        JsonObject out = new JsonObject();
        out.addProperty("cid", c.get("cid").getAsInt());
        out.addProperty("gameid", c.get("gameid").getAsInt());
        out.addProperty("content", text(c, "content"));
        out.addProperty("add_time", c.get("add_time").getAsLong());
        out.add("community_info", author(server, c));
        JsonArray likes = c.getAsJsonArray("like_uids");
        out.addProperty("like_count", likes.size());
        out.addProperty("me_like", user != null && likes.contains(new com.google.gson.JsonPrimitive(uid(user))) ? 1 : 0);
        JsonArray replies = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("reply_list")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject ro = new JsonObject();
            ro.addProperty("cid", c.get("cid").getAsInt());
            ro.addProperty("uid", r.get("uid").getAsInt());
            ro.addProperty("content", text(r, "content"));
            ro.add("community_info", author(server, r));
            replies.add(ro);
        }
        out.addProperty("reply_count", replies.size());
        out.add("reply_list", replies);
        return out;
    }

    private static JsonObject author(ApiServer server, JsonObject o) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", o.get("uid").getAsInt());
        a.addProperty("user_nickname", text(o, "user_nickname"));
        String icon = text(o, "user_icon");
        a.addProperty("user_icon", icon.startsWith("/") ? server.baseUrl() + icon : icon);
        return a;
    }

    /** How many goods of the game are on sale in the trading seed (status 3), 0 without one. */
    private static int goodsOnSale(ApiServer server, String gameId) {
        JsonArray goods = server.seed().getAsJsonArray("trade_goods");
        if (goods == null) return 0;
        int n = 0;
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            if (gameId.equals(text(g, "gameid")) && g.get("goods_status").getAsInt() == 3) n++;
        }
        return n;
    }

    private static JsonArray favorites(ApiServer server, int uid) {
        JsonObject all = server.seed().getAsJsonObject("home_favorites");
        if (all == null) {
            all = new JsonObject();
            server.seed().add("home_favorites", all);
        }
        String key = String.valueOf(uid);
        if (!all.has(key)) all.add(key, new JsonArray());
        return all.getAsJsonArray(key);
    }

    private static JsonObject claims(ApiServer server) {
        JsonObject claims = server.seed().getAsJsonObject("home_card_claims");
        if (claims == null) {
            claims = new JsonObject();
            server.seed().add("home_card_claims", claims);
        }
        return claims;
    }

    /** The user the request's uid and token belong to, or null. */
    private static JsonObject signedIn(ApiServer server, Map<String, String> params) {
        String uid = params.getOrDefault("uid", "");
        String token = params.get("token");
        JsonArray users = server.seed().getAsJsonArray("users");
        if (users == null || token == null || token.isEmpty()) return null;
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (uid.equals(text(u, "uid")) && token.equals(text(u, "token"))) return u;
        }
        return null;
    }

    private static int uid(JsonObject user) {
        return user.get("uid").getAsInt();
    }

    /** One page (page from 1, pagecount, 20 by default) of rows as list items. */
    private static JsonObject page(ApiServer server, List<JsonObject> rows, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("pagecount", "20")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            JsonObject row = rows.get(i);
            data.add(row.has("gamename") ? listItem(server, row) : row);
        }
        JsonObject answer = ApiServer.answer("ok", null);
        answer.add("data", data);
        return answer;
    }

    /** A copy whose "/static/..." strings (also in lists and objects inside) are absolute URLs. */
    private static JsonObject absolute(ApiServer server, JsonObject in) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) out.add(e.getKey(), absolute(server, e.getValue()));
        return out;
    }

    private static JsonElement absolute(ApiServer server, JsonElement v) {
        if (v.isJsonObject()) return absolute(server, v.getAsJsonObject());
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : v.getAsJsonArray()) a.add(absolute(server, e));
            return a;
        }
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/static/")) {
            return new com.google.gson.JsonPrimitive(server.baseUrl() + v.getAsString());
        }
        return v.deepCopy();
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
