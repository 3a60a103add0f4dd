// Stand-in for the app's API server: the review-mode ("audit") pages' apis, answered from seed-audit.json (page layout, genres, information, guides, customer service, questions, comments, trade records and orders, sub-accounts) over the main app's games (seed-home.json "home_games"), users (seed-user.json "users") and trade goods (seed-deal.json "trade_goods").
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Seed keys: "audit_game_pages" (per game type: banners, the recommend/fuli/hot/newest game ids and the
 * selected list, whose entries are a gameid or a tp_type 1-3 special), "audit_max_rate" (gameid to
 * rebate rate), "audit_genres", "audit_game_types", "audit_collections", "audit_recommended" (the
 * recommended tab's cards), "audit_information", "audit_news", "audit_kefu", "qa_questions" (the app's game questions),
 * "audit_comments", "audit_trade_records" (the users' own listings), "audit_orders" (purchases:
 * pending, paid or cancelled) and "audit_xh_accounts" (sub-accounts). Codes sent to bind or unbind a
 * mobile are kept under "audit_codes" (by "bind:mobile" / "unbind:mobile"). A signed-in call carries
 * uid and token. Server openings are the games' "serverlist".
 */
final class AuditApis {
    /** The selected list's page size when the first page is asked for. */
    private static final int INDEX_PAGE_SIZE = 10;
    /** Guides come 10 a page, pages from 0. */
    private static final int NEWS_PAGE_SIZE = 10;
    /** Trade goods states: 3 on sale, 4 in a trade (an order waits for payment), 10 sold. */
    private static final int ON_SALE = 3, IN_TRADE = 4, SOLD = 10, BOUGHT = 5;
    /** How long an order waits for its payment, seconds. */
    private static final int ORDER_TIMEOUT = 15 * 60;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AuditApis() {
    }

    static void register(ApiServer server) {
        server.handle("audit_recommended", params -> recommended(server));
        server.handle("audit_information_list", params -> page(server, array(server, "audit_information"), params, 12));
        server.handle("audit_game_circle", params -> ApiServer.ok(gameCircle(server, "game_type_")));
        server.handle("audit_game_index", params -> gameIndex(server, params));
        server.handle("audit_game_list", params -> gameList(server, params));
        server.handle("audit_game_collection", params -> collection(server, params));
        server.handle("gamelist_v3", params -> search(server, params, "genre"));
        server.handle("audit_gamelist_hot", params -> search(server, params, "hot"));
        server.handle("audit_gamelist_new", params -> search(server, params, "new"));
        server.handle("audit_server_list", params -> servers(server, params));
        server.handle("audit_news_list", params -> news(server, params));
        server.handle("audit_kefu_info", params -> ApiServer.ok(server.seed().getAsJsonObject("audit_kefu").deepCopy()));
        server.handle("audit_qa_detail", params -> question(server, params));
        server.handle("audit_qa_answers", params -> answers(server, params));
        server.handle("audit_comment_detail", params -> comment(server, params));
        server.handle("audit_comment_reply", params -> reply(server, params));
        server.handle("audit_trade_buy", params -> buy(server, params));
        server.handle("audit_trade_cancel", params -> cancel(server, params));
        server.handle("audit_trade_record", params -> records(server, params));
        server.handle("audit_trade_xh_list", params -> subAccounts(server, params));
        server.handle("audit_bind_code", params -> bindCode(server, params));
        server.handle("audit_unbind_code", params -> unbindCode(server, params));
        server.handle("audit_bind_mobile", params -> bindMobile(server, params));
        server.handle("audit_unbind_mobile", params -> unbindMobile(server, params));
        server.handle("audit_certification", params -> certification(server, params));
    }

    // ---- recommended tab and game circle

    /** The cards in seed order; the game-circle card and the amway wall are filled from the games. */
    private static JsonObject recommended(ApiServer server) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : array(server, "audit_recommended")) {
            JsonObject card = e.getAsJsonObject().deepCopy();
            String type = card.get("type").getAsString();
            if ("3".equals(type)) {
                card.add("sub_data", gameCircle(server, "game_type_icon_"));
            } else if ("4".equals(type)) {
                for (JsonElement w : card.getAsJsonArray("sub_data")) {
                    JsonObject wall = w.getAsJsonObject();
                    JsonObject game = game(server, wall.get("gameid").getAsString());
                    wall.addProperty("gamename", text(game, "gamename"));
                    wall.addProperty("gameicon", absolute(server, text(game, "gameicon")));
                    wall.addProperty("genre_name_str", text(game, "genre_str"));
                }
            }
            cards.add(absoluteAll(server, card));
        }
        JsonObject answer = ApiServer.answer("ok", null);
        answer.add("data", cards);
        return answer;
    }

    /** The game types (icon keys iconPrefix + type) and the genres. */
    private static JsonObject gameCircle(ApiServer server, String iconPrefix) {
        JsonArray types = new JsonArray();
        for (JsonElement e : array(server, "audit_game_types")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("icon", iconPrefix + t.get("game_type").getAsInt());
            types.add(t);
        }
        JsonObject data = new JsonObject();
        data.add("game_type_data", types);
        data.add("genre_data", absoluteAll(server, array(server, "audit_genres")));
        return data;
    }

    // ---- game pages

    private static JsonObject gameIndex(ApiServer server, Map<String, String> params) {
        JsonObject page = gamePage(server, params);
        if (page == null) return ApiServer.answer("err", "游戏类型错误");
        JsonObject data = new JsonObject();
        data.add("slider_list", absoluteAll(server, page.getAsJsonArray("banners")));
        data.add("recommend_list", games(server, page.getAsJsonArray("recommend")));
        data.add("fuli_list", games(server, page.getAsJsonArray("fuli")));
        data.add("hot_list", games(server, page.getAsJsonArray("hot")));
        JsonArray newest = games(server, page.getAsJsonArray("newest"));
        data.add("newest_list", newest);
        int max = 0;
        for (JsonElement e : newest) max = Math.max(max, e.getAsJsonObject().get("gameid").getAsInt());
        data.addProperty("max_gameid", max);
        data.add("selected_list", selected(server, page, 1, INDEX_PAGE_SIZE));
        return ApiServer.ok(data);
    }

    /** A further page of the selected list; an empty page has no data. */
    private static JsonObject gameList(ApiServer server, Map<String, String> params) {
        JsonObject page = gamePage(server, params);
        if (page == null) return ApiServer.answer("err", "游戏类型错误");
        JsonArray rows = selected(server, page, intParam(params, "page", 1), intParam(params, "pagecount", INDEX_PAGE_SIZE));
        JsonObject answer = ApiServer.answer("ok", null);
        if (rows.size() > 0) answer.add("data", rows);
        return answer;
    }

    private static JsonObject gamePage(ApiServer server, Map<String, String> params) {
        JsonObject pages = server.seed().getAsJsonObject("audit_game_pages");
        String type = params.getOrDefault("game_type", "");
        return pages.has(type) ? pages.getAsJsonObject(type) : null;
    }

    /** One page of a game type's selected list: game rows, and the specials as they stand. */
    private static JsonArray selected(ApiServer server, JsonObject page, int pageNo, int size) {
        JsonArray all = page.getAsJsonArray("selected");
        JsonArray rows = new JsonArray();
        for (int i = (Math.max(1, pageNo) - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            JsonObject entry = all.get(i).getAsJsonObject();
            if (entry.has("gameid")) {
                rows.add(gameRow(server, game(server, entry.get("gameid").getAsString())));
            } else {
                JsonObject special = absoluteAll(server, entry);
                if (special.has("game_album_list")) {
                    JsonObject albums = special.getAsJsonObject("game_album_list");
                    albums.add("list", games(server, albums.remove("gameids").getAsJsonArray()));
                }
                rows.add(special);
            }
        }
        return rows;
    }

    private static JsonObject collection(ApiServer server, Map<String, String> params) {
        String id = params.getOrDefault("container_id", "");
        for (JsonElement e : array(server, "audit_collections")) {
            JsonObject c = e.getAsJsonObject();
            if (!id.equals(c.get("id").getAsString())) continue;
            JsonObject data = new JsonObject();
            data.addProperty("title", text(c, "title"));
            data.addProperty("description", text(c, "description"));
            JsonArray list = games(server, c.getAsJsonArray("gameids"));
            if (list.size() > 0) data.add("list", list);
            return ApiServer.ok(data);
        }
        return ApiServer.answer("err", "合集不存在");
    }

    /**
     * The game search/list page: by "genre" every game (of genre_id's genre when given), by "hot"
     * the most played first, by "new" the highest game id first; page and pagecount (12) page it.
     */
    private static JsonObject search(ApiServer server, Map<String, String> params, String order) {
        String genre = null;
        if (params.containsKey("genre_id")) {
            for (JsonElement e : array(server, "audit_genres")) {
                if (params.get("genre_id").equals(text(e.getAsJsonObject(), "ganere_id"))) genre = text(e.getAsJsonObject(), "genre_name");
            }
            if (genre == null) return ApiServer.answer("err", "分类不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(server, "home_games")) {
            JsonObject g = e.getAsJsonObject();
            if (genre == null || genre.equals(text(g, "genre_str"))) rows.add(g);
        }
        if ("hot".equals(order)) rows.sort((a, b) -> Long.compare(b.get("play_count").getAsLong(), a.get("play_count").getAsLong()));
        if ("new".equals(order)) rows.sort((a, b) -> Integer.compare(b.get("gameid").getAsInt(), a.get("gameid").getAsInt()));
        JsonArray out = new JsonArray();
        rows.forEach(g -> out.add(gameRow(server, g)));
        return page(server, out, params, 12);
    }

    /** The games of ids, as game rows, skipping unknown ids. */
    private static JsonArray games(ApiServer server, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject g = game(server, id.getAsString());
            if (g != null) out.add(gameRow(server, g));
        }
        return out;
    }

    /** A game as the audit pages show it: the main app's game with its first top label and rebate rate. */
    private static JsonObject gameRow(ApiServer server, JsonObject g) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"gameid", "gamename", "game_type", "genre_str", "game_summary", "discount", "flash_discount"}) {
            row.add(key, g.get(key));
        }
        row.addProperty("gameicon", absolute(server, text(g, "gameicon")));
        row.addProperty("client_size", text(g, "client_size"));
        row.add("game_labels", g.has("game_labels") ? g.get("game_labels").deepCopy() : new JsonArray());
        if (g.has("top_labels") && g.getAsJsonArray("top_labels").size() > 0) {
            row.add("first_label", g.getAsJsonArray("top_labels").get(0).deepCopy());
        }
        JsonObject rates = server.seed().getAsJsonObject("audit_max_rate");
        row.addProperty("max_rate", rates.has(text(g, "gameid")) ? rates.get(text(g, "gameid")).getAsInt() : 0);
        return row;
    }

    /** The server openings of the games of game_type (0 every type), the latest start first. */
    private static JsonObject servers(ApiServer server, Map<String, String> params) {
        int type = intParam(params, "game_type", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array(server, "home_games")) {
            JsonObject g = e.getAsJsonObject();
            if (type != 0 && g.get("game_type").getAsInt() != type) continue;
            if (!g.has("serverlist")) continue;
            for (JsonElement s : g.getAsJsonArray("serverlist")) {
                JsonObject row = new JsonObject();
                row.add("gameid", g.get("gameid"));
                row.add("game_type", g.get("game_type"));
                row.addProperty("gamename", text(g, "gamename"));
                row.addProperty("gameicon", text(g, "gameicon"));
                row.addProperty("servername", text(s.getAsJsonObject(), "servername"));
                row.addProperty("begintime", text(s.getAsJsonObject(), "begintime"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> text(b, "begintime").compareTo(text(a, "begintime")));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return page(server, out, params, 12);
    }

    // ---- information, guides, customer service

    /** Guides of page (from 0), newest first; an empty page is an error answer with no data. */
    private static JsonObject news(ApiServer server, Map<String, String> params) {
        JsonArray all = array(server, "audit_news");
        int page = intParam(params, "page", 0);
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, page) * NEWS_PAGE_SIZE; i < Math.min(all.size(), (page + 1) * NEWS_PAGE_SIZE); i++) {
            rows.add(absoluteAll(server, all.get(i).getAsJsonObject()));
        }
        if (rows.size() == 0) return ApiServer.answer("empty", "没有更多资讯了");
        JsonObject answer = ApiServer.answer("ok", null);
        answer.add("data", rows);
        return answer;
    }

    // ---- questions and comments

    private static JsonObject question(ApiServer server, Map<String, String> params) {
        JsonObject q = byKey(array(server, "qa_questions"), "qid", params.getOrDefault("qid", ""));
        if (q == null) return ApiServer.answer("err", "问题不存在");
        JsonObject game = game(server, text(q, "gameid"));
        JsonObject data = new JsonObject();
        JsonObject gameInfo = new JsonObject();
        gameInfo.addProperty("gameid", text(q, "gameid"));
        gameInfo.addProperty("gamename", text(game, "gamename"));
        data.add("gameinfo", gameInfo);
        data.add("userinfo", userInfo(server, text(q, "uid")));
        JsonObject info = new JsonObject();
        info.addProperty("content", text(q, "content"));
        info.addProperty("a_count", q.getAsJsonArray("answers").size());
        String last = text(q, "last_answer_time");
        info.addProperty("last_answer_time", last.isEmpty() ? text(q, "add_time") : last);
        data.add("question_info", info);
        JsonArray answers = answerPage(server, q, params);
        if (answers.size() > 0) data.add("answer_list", answers);
        return ApiServer.ok(data);
    }

    private static JsonObject answers(ApiServer server, Map<String, String> params) {
        JsonObject q = byKey(array(server, "qa_questions"), "qid", params.getOrDefault("qid", ""));
        if (q == null) return ApiServer.answer("err", "问题不存在");
        JsonArray rows = answerPage(server, q, params);
        JsonObject answer = ApiServer.answer("ok", null);
        if (rows.size() > 0) answer.add("data", rows);
        return answer;
    }

    private static JsonArray answerPage(ApiServer server, JsonObject q, Map<String, String> params) {
        JsonArray all = q.getAsJsonArray("answers");
        int page = intParam(params, "page", 1), size = intParam(params, "pagecount", 12);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject a = all.get(i).getAsJsonObject();
            JsonObject row = userInfo(server, text(a, "uid"));
            row.add("aid", a.get("aid"));
            row.addProperty("content", text(a, "content"));
            row.addProperty("add_time", text(a, "add_time"));
            rows.add(row);
        }
        return rows;
    }

    /** A comment and a page of its replies; me_like tells whether the signed-in user liked a reply. */
    private static JsonObject comment(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject c = byKey(array(server, "audit_comments"), "cid", params.getOrDefault("cid", ""));
            if (c == null) return ApiServer.answer("err", "评论不存在");
            JsonObject me = signedIn(server, params);
            JsonArray replies = c.getAsJsonArray("replies");
            JsonObject comment = userInfo(server, text(c, "uid"));
            for (String key : new String[]{"cid", "content", "release_time", "like_count", "view_count"}) comment.add(key, c.get(key));
            comment.addProperty("reply_count", replies.size());
            comment.add("pic_list", absoluteAll(server, c.getAsJsonArray("pic_list")));
            JsonArray rows = new JsonArray();
            int page = intParam(params, "page", 1), size = intParam(params, "pagecount", 12);
            for (int i = (page - 1) * size; i < Math.min(replies.size(), page * size); i++) {
                JsonObject r = replies.get(i).getAsJsonObject();
                JsonObject row = userInfo(server, text(r, "uid"));
                for (String key : new String[]{"rid", "content", "reply_time", "like_count"}) row.add(key, r.get(key));
                JsonObject to = byKey(replies, "rid", text(r, "to_rid"));
                row.addProperty("tonickname", to == null ? "" : text(userInfo(server, text(to, "uid")), "user_nickname"));
                boolean liked = false;
                for (JsonElement l : r.getAsJsonArray("likers")) liked |= me != null && l.getAsString().equals(text(me, "uid"));
                row.addProperty("me_like", liked ? 1 : 0);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("comment", comment);
            if (rows.size() > 0) data.add("reply_list", rows);
            return ApiServer.ok(data);
        }
    }

    /** The signed-in user replies content to comment cid (to_rid: the reply answered, 0 the comment). */
    private static JsonObject reply(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            JsonObject c = byKey(array(server, "audit_comments"), "cid", params.getOrDefault("cid", ""));
            if (c == null) return ApiServer.answer("err", "评论不存在");
            String content = params.getOrDefault("content", "").trim();
            if (content.isEmpty()) return ApiServer.answer("err", "请输入回复内容");
            JsonArray replies = c.getAsJsonArray("replies");
            String toRid = params.getOrDefault("to_rid", "0");
            if (!"0".equals(toRid) && byKey(replies, "rid", toRid) == null) return ApiServer.answer("err", "回复不存在");
            JsonObject r = new JsonObject();
            r.addProperty("rid", replies.size() + 1);
            r.add("uid", me.get("uid"));
            r.addProperty("to_rid", Integer.parseInt(toRid));
            r.addProperty("content", content);
            r.addProperty("reply_time", String.valueOf(System.currentTimeMillis() / 1000));
            r.addProperty("like_count", 0);
            r.add("likers", new JsonArray());
            replies.add(r);
        }
        return ApiServer.answer("ok", "回复成功");
    }

    // ---- trading

    /**
     * The signed-in user buys goods gid (on sale, not their own) paying by pay_type 1 (Alipay) or 3
     * (WeChat): an order waits for the payment and the goods are in a trade meanwhile.
     */
    private static JsonObject buy(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            String payType = params.getOrDefault("pay_type", "");
            if (!"1".equals(payType) && !"3".equals(payType)) return ApiServer.answer("err", "请选择正确的支付方式");
            JsonObject goods = byKey(array(server, "trade_goods"), "gid", params.getOrDefault("gid", ""));
            if (goods == null) return ApiServer.answer("err", "商品不存在");
            if (goods.get("goods_status").getAsInt() != ON_SALE) return ApiServer.answer("err", "商品已下架或正在交易中");
            if (text(goods, "uid").equals(text(me, "uid"))) return ApiServer.answer("err", "不能购买自己的商品");
            JsonArray orders = array(server, "audit_orders");
            String outTradeNo = String.format("AUDIT%04d", orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("out_trade_no", outTradeNo);
            order.add("uid", me.get("uid"));
            order.addProperty("gid", text(goods, "gid"));
            order.addProperty("pay_type", Integer.parseInt(payType));
            order.addProperty("status", "pending");
            order.addProperty("created", System.currentTimeMillis() / 1000);
            orders.add(order);
            goods.addProperty("goods_status", IN_TRADE);
            JsonObject data = new JsonObject();
            data.addProperty("out_trade_no", outTradeNo);
            data.addProperty("pay_str", "out_trade_no=" + outTradeNo + "&total_amount=" + text(goods, "goods_price")
                    + "&subject=" + text(goods, "goods_title"));
            return ApiServer.ok(data);
        }
    }

    /** The signed-in user's pending order out_trade_no is cancelled; its goods are on sale again. */
    private static JsonObject cancel(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            JsonObject order = byKey(array(server, "audit_orders"), "out_trade_no", params.getOrDefault("out_trade_no", ""));
            if (order == null || !text(order, "uid").equals(text(me, "uid"))) return ApiServer.answer("err", "订单不存在");
            if (!"pending".equals(text(order, "status"))) return ApiServer.answer("err", "订单已完成或已取消");
            order.addProperty("status", "cancelled");
            JsonObject goods = byKey(array(server, "trade_goods"), "gid", text(order, "gid"));
            if (goods != null && goods.get("goods_status").getAsInt() == IN_TRADE) goods.addProperty("goods_status", ON_SALE);
        }
        return ApiServer.answer("ok", "订单已取消");
    }

    /**
     * The signed-in user's records, newest first: their own listings in their states (with the goods
     * they put up for sale), and their purchases (4 while the order waits, with the seconds left in
     * count_down; 5 once paid).
     */
    private static JsonObject records(ApiServer server, Map<String, String> params) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            String uid = text(me, "uid");
            for (String listings : new String[]{"audit_trade_records", "trade_goods"}) {
                for (JsonElement e : array(server, listings)) {
                    if (uid.equals(text(e.getAsJsonObject(), "uid"))) rows.add(e.getAsJsonObject().deepCopy());
                }
            }
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : array(server, "audit_orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!uid.equals(text(order, "uid")) || "cancelled".equals(text(order, "status"))) continue;
                JsonObject goods = byKey(array(server, "trade_goods"), "gid", text(order, "gid"));
                if (goods == null) continue;
                JsonObject row = goods.deepCopy();
                row.addProperty("show_time", order.get("created").getAsLong());
                if ("paid".equals(text(order, "status"))) {
                    row.addProperty("goods_status", BOUGHT);
                } else {
                    row.addProperty("goods_status", IN_TRADE);
                    row.addProperty("count_down", Math.max(0, order.get("created").getAsLong() + ORDER_TIMEOUT - now));
                }
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("show_time").getAsLong(), a.get("show_time").getAsLong()));
        JsonArray out = new JsonArray();
        rows.forEach(r -> out.add(absoluteAll(server, r)));
        return page(server, out, params, 12);
    }

    /** The signed-in user's sub-accounts in game gameid. */
    private static JsonObject subAccounts(ApiServer server, Map<String, String> params) {
        JsonObject me = signedIn(server, params);
        if (me == null) return ApiServer.answer("no_login", "请先登录");
        JsonArray rows = new JsonArray();
        for (JsonElement e : array(server, "audit_xh_accounts")) {
            JsonObject x = e.getAsJsonObject();
            if (text(x, "uid").equals(text(me, "uid")) && text(x, "gameid").equals(params.getOrDefault("gameid", ""))) {
                JsonObject row = x.deepCopy();
                row.remove("uid");
                rows.add(row);
            }
        }
        JsonObject answer = ApiServer.answer("ok", null);
        answer.add("data", rows);
        return answer;
    }

    // ---- the user centre: bound mobile, real name

    /** A code to bind mobile (11 digits, no user's mobile yet) to the signed-in account. */
    private static JsonObject bindCode(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            String mobile = params.getOrDefault("mobile", "").trim();
            if (!mobile.matches("1\\d{10}")) return ApiServer.answer("err", "请输入正确的手机号");
            if (byKey(array(server, "users"), "mobile", mobile) != null) return ApiServer.answer("err", "该手机号已绑定其他账号");
            sendCode(server, "bind:" + mobile);
        }
        return ApiServer.answer("ok", "验证码已发送");
    }

    /** A code to unbind, sent to the mobile bound to username, which must be the signed-in account. */
    private static JsonObject unbindCode(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            if (!text(me, "username").equals(params.getOrDefault("username", ""))) return ApiServer.answer("err", "账号不一致");
            if (text(me, "mobile").isEmpty()) return ApiServer.answer("err", "该账号未绑定手机");
            sendCode(server, "unbind:" + text(me, "mobile"));
        }
        return ApiServer.answer("ok", "验证码已发送");
    }

    private static JsonObject bindMobile(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            String mobile = params.getOrDefault("mobile", "").trim();
            if (!takeCode(server, "bind:" + mobile, params.get("code"))) return ApiServer.answer("err", "验证码错误");
            if (byKey(array(server, "users"), "mobile", mobile) != null) return ApiServer.answer("err", "该手机号已绑定其他账号");
            me.addProperty("mobile", mobile);
        }
        return ApiServer.answer("ok", "绑定成功");
    }

    private static JsonObject unbindMobile(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            String mobile = params.getOrDefault("mobile", "").trim();
            if (mobile.isEmpty() || !mobile.equals(text(me, "mobile"))) return ApiServer.answer("err", "手机号不一致");
            if (!takeCode(server, "unbind:" + mobile, params.get("code"))) return ApiServer.answer("err", "验证码错误");
            me.addProperty("mobile", "");
        }
        return ApiServer.answer("ok", "解绑成功");
    }

    /** Records the signed-in user's real name and ID card number (15 or 18 characters), once. */
    private static JsonObject certification(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject me = signedIn(server, params);
            if (me == null) return ApiServer.answer("no_login", "请先登录");
            if (!text(me, "idcard").isEmpty()) return ApiServer.answer("err", "已实名认证");
            String name = params.getOrDefault("real_name", "").trim();
            String idCard = params.getOrDefault("idcard", "").trim();
            if (name.isEmpty()) return ApiServer.answer("err", "请输入真实姓名");
            if (!idCard.matches("\\d{15}|\\d{17}[\\dXx]")) return ApiServer.answer("err", "身份证号码格式不正确");
            me.addProperty("real_name", name);
            me.addProperty("idcard", idCard);
        }
        return ApiServer.answer("ok", "实名认证成功");
    }

    private static void sendCode(ApiServer server, String key) {
        JsonObject codes = server.seed().getAsJsonObject("audit_codes");
        if (codes == null) {
            codes = new JsonObject();
            server.seed().add("audit_codes", codes);
        }
        codes.addProperty(key, String.format("%06d", RANDOM.nextInt(1_000_000)));
    }

    /** Whether code is the one sent for key; a matching code is used up. */
    private static boolean takeCode(ApiServer server, String key, String code) {
        JsonObject codes = server.seed().getAsJsonObject("audit_codes");
        if (codes == null || code == null || !codes.has(key) || !codes.get(key).getAsString().equals(code.trim())) return false;
        codes.remove(key);
        return true;
    }

    // ---- helpers

    /** The user the request's uid and token name (seed "users"), or null. */
    private static JsonObject signedIn(ApiServer server, Map<String, String> params) {
        JsonObject user = byKey(array(server, "users"), "uid", params.getOrDefault("uid", ""));
        String token = params.get("token");
        if (user == null || token == null || token.isEmpty() || !token.equals(text(user, "token"))) return null;
        return user;
    }

    /** What anyone may see of user uid: icon and nickname ("" for an unknown user). */
    private static JsonObject userInfo(ApiServer server, String uid) {
        JsonObject user = byKey(array(server, "users"), "uid", uid);
        JsonObject out = new JsonObject();
        out.addProperty("user_icon", absolute(server, text(user, "user_icon")));
        out.addProperty("user_nickname", text(user, "user_nickname"));
        return out;
    }

    private static JsonObject game(ApiServer server, String gameId) {
        return byKey(array(server, "home_games"), "gameid", gameId);
    }

    /** One page (page from 1, pagecount or size a page) of rows, without "data" when it is empty. */
    private static JsonObject page(ApiServer server, JsonArray rows, Map<String, String> params, int size) {
        int page = Math.max(1, intParam(params, "page", 1));
        int count = Math.max(1, intParam(params, "pagecount", size));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(rows.size(), page * count); i++) {
            JsonElement row = rows.get(i);
            data.add(row.isJsonObject() ? absoluteAll(server, row.getAsJsonObject()) : row);
        }
        JsonObject answer = ApiServer.answer("ok", null);
        if (data.size() > 0) answer.add("data", data);
        return answer;
    }

    private static JsonObject byKey(JsonArray rows, String key, String value) {
        if (rows == null || value == null) return null;
        for (JsonElement e : rows) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(text(o, key))) return o;
        }
        return null;
    }

    private static JsonArray array(ApiServer server, String key) {
        JsonArray a = server.seed().getAsJsonArray(key);
        return a != null ? a : new JsonArray();
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.getOrDefault(key, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String text(JsonObject o, String field) {
        if (o == null) return "";
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String absolute(ApiServer server, String path) {
        return path.startsWith("/") ? server.baseUrl() + path : path;
    }

    /** A copy in which every string starting with "/" (at any depth) is an absolute URL on this server. */
    @SuppressWarnings("unchecked")
    private static <T extends JsonElement> T absoluteAll(ApiServer server, T in) {
        if (in.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : in.getAsJsonObject().entrySet()) out.add(e.getKey(), absoluteAll(server, e.getValue()));
            return (T) out;
        }
        if (in.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : in.getAsJsonArray()) out.add(absoluteAll(server, e));
            return (T) out;
        }
        if (in.isJsonPrimitive() && in.getAsJsonPrimitive().isString() && in.getAsString().startsWith("/")) {
            return (T) new com.google.gson.JsonPrimitive(absolute(server, in.getAsString()));
        }
        return (T) in.deepCopy();
    }
}
