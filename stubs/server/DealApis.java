// Stand-in for the app's API server: the trading apis (goods on sale with filters and paging, one goods, game search, the user's own goods, selling) answered from seed-deal.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DealApis {
    /** Goods states: 1 waiting for review (a new sale), 3 on sale, 10 sold. */
    private static final int ON_SALE = 3, NEW = 1, SOLD = 10;

    private DealApis() {
    }

    static void register(ApiServer server) {
        server.handle("trade_goods_list", params -> goodsList(server, params));
        server.handle("trade_goods_detail", params -> goodsDetail(server, params));
        server.handle("trade_game_search", params -> gameSearch(server, params));
        server.handle("trade_record", params -> record(server, params));
        server.handle("trade_sell", params -> sell(server, params));
    }

    /**
     * scene "normal" lists the goods on sale, "trends" the sold ones; gameid narrows to one game;
     * orderby price_up/price_down sorts by price, otherwise the newest first. Page 1 answers the
     * time cursor in msg; later pages send it back as r_time and see only goods shown by then, so
     * a sale added meanwhile does not shift the pages. An empty page has no data.
     */
    private static JsonObject goodsList(ApiServer server, Map<String, String> params) {
        String scene = params.getOrDefault("scene", "normal");
        int status = "trends".equals(scene) ? SOLD : ON_SALE;
        String gameId = params.get("gameid");
        long cursor = params.containsKey("r_time") ? Long.parseLong(params.get("r_time")) : Long.MAX_VALUE;
        List<JsonObject> rows = new ArrayList<>();
        long newest = 0;
        synchronized (server) {
            for (JsonElement e : goods(server)) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("goods_status").getAsInt() != status) continue;
                if (gameId != null && !gameId.equals(g.get("gameid").getAsString())) continue;
                newest = Math.max(newest, g.get("show_time").getAsLong());
                if (g.get("show_time").getAsLong() > cursor) continue;
                rows.add(g);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(g -> -g.get("show_time").getAsLong());
        Comparator<JsonObject> byPrice = Comparator.comparing(g -> new BigDecimal(g.get("goods_price").getAsString()));
        String orderBy = params.getOrDefault("orderby", "");
        rows.sort("price_up".equals(orderBy) ? byPrice.thenComparing(byTime)
                : "price_down".equals(orderBy) ? byPrice.reversed().thenComparing(byTime) : byTime);
        JsonObject answer = page(server, rows, params);
        answer.addProperty("msg", String.valueOf(cursor == Long.MAX_VALUE ? newest : cursor));
        return answer;
    }

    /** One goods by gid, whatever its state. */
    private static JsonObject goodsDetail(ApiServer server, Map<String, String> params) {
        String gid = params.getOrDefault("gid", "");
        synchronized (server) {
            for (JsonElement e : goods(server)) {
                if (gid.equals(e.getAsJsonObject().get("gid").getAsString())) {
                    JsonObject g = withBaseUrl(server, e.getAsJsonObject());
                    g.remove("uid");
                    return ApiServer.ok(g);
                }
            }
        }
        return ApiServer.answer("err", "商品不存在");
    }

    /** The games whose name holds kw (every game for an empty kw). */
    private static JsonObject gameSearch(ApiServer server, Map<String, String> params) {
        String kw = params.getOrDefault("kw", "").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : server.seed().getAsJsonArray("trade_games")) {
            JsonObject game = e.getAsJsonObject();
            if (game.get("gamename").getAsString().contains(kw)) found.add(withBaseUrl(server, game));
        }
        JsonObject answer = ApiServer.answer("ok", null);
        answer.add("data", found);
        return answer;
    }

    /** The signed-in user's own goods, newest first, in every state. */
    private static JsonObject record(ApiServer server, Map<String, String> params) {
        int uid = signedIn(server, params);
        if (uid <= 0) return ApiServer.answer("no_login", "请先登录");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server) {
            for (JsonElement e : goods(server)) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("uid").getAsInt() == uid) rows.add(g);
            }
        }
        rows.sort(Comparator.comparingLong(g -> -g.get("show_time").getAsLong()));
        JsonObject answer = page(server, rows, params);
        answer.addProperty("msg", "");
        return answer;
    }

    /**
     * Puts an account of the signed-in user up for sale: a known gameid, a title, a price of at least
     * 6 and a description; the new goods wait for review (state 1).
     */
    private static JsonObject sell(ApiServer server, Map<String, String> params) {
        int uid = signedIn(server, params);
        if (uid <= 0) return ApiServer.answer("no_login", "请先登录");
        JsonObject game = null;
        for (JsonElement e : server.seed().getAsJsonArray("trade_games")) {
            if (e.getAsJsonObject().get("gameid").getAsString().equals(params.get("gameid"))) game = e.getAsJsonObject();
        }
        if (game == null) return ApiServer.answer("err", "请选择游戏");
        String title = params.getOrDefault("goods_title", "").trim();
        if (title.isEmpty()) return ApiServer.answer("err", "请填写商品标题");
        BigDecimal price;
        try {
            price = new BigDecimal(params.getOrDefault("goods_price", ""));
        } catch (NumberFormatException e) {
            return ApiServer.answer("err", "请填写正确的售价");
        }
        if (price.compareTo(new BigDecimal(6)) < 0) return ApiServer.answer("err", "售价不能低于6元");
        if (params.getOrDefault("goods_description", "").trim().isEmpty()) return ApiServer.answer("err", "请填写商品描述");
        synchronized (server) {
            JsonArray all = goods(server);
            JsonObject g = new JsonObject();
            g.addProperty("gid", String.valueOf(5001 + all.size()));
            g.addProperty("gameid", game.get("gameid").getAsString());
            g.addProperty("gamename", game.get("gamename").getAsString());
            g.addProperty("goods_title", title);
            g.addProperty("goods_price", price.toPlainString());
            g.addProperty("goods_description", params.get("goods_description").trim());
            g.addProperty("goods_pic", "/static/deal_goods.png");
            g.addProperty("show_time", System.currentTimeMillis() / 1000);
            g.addProperty("goods_status", NEW);
            g.addProperty("uid", uid);
            all.add(g);
        }
        return ApiServer.answer("ok", "提交成功，等待审核");
    }

    /** The uid of the user the request's uid and token name (seed "users"), or 0. */
    private static int signedIn(ApiServer server, Map<String, String> params) {
        String uid = params.get("uid"), token = params.get("token");
        JsonArray users = server.seed().getAsJsonArray("users");
        if (uid == null || token == null || users == null) return 0;
        synchronized (server) {
            for (JsonElement e : users) {
                JsonObject u = e.getAsJsonObject();
                if (uid.equals(u.get("uid").getAsString()) && u.has("token") && token.equals(u.get("token").getAsString())) {
                    return u.get("uid").getAsInt();
                }
            }
        }
        return 0;
    }

    private static JsonArray goods(ApiServer server) {
        return server.seed().getAsJsonArray("trade_goods");
    }

    /** One page (page, pagecount; 12 a page by default) of rows, without "data" when it is empty. */
    private static JsonObject page(ApiServer server, List<JsonObject> rows, Map<String, String> params) {
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(params.getOrDefault("pagecount", "12")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(withBaseUrl(server, rows.get(i)));
        }
        JsonObject answer = ApiServer.answer("ok", null);
        if (data.size() > 0) answer.add("data", data);
        return answer;
    }

    /** A copy whose "/static/..." strings are absolute URLs on this server. */
    private static JsonObject withBaseUrl(ApiServer server, JsonObject in) {
        JsonObject out = in.deepCopy();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/static/")) {
                out.addProperty(e.getKey(), server.baseUrl() + v.getAsString());
            }
        }
        return out;
    }
}
