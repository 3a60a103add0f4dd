// Stand-in for the app's API server: the pay apis (recharge page, coin orders, coin top-up, real-name certification, coin records, WeChat pay plug-in) answered from seed-pay.json and the users' real names (seed-user.json). Orders are created and kept unpaid: the server never marks one paid by itself.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;

final class PayApis {
    /** The currencies a recharge order may be in (their preset lists are in pay_page under the lower-case code). */
    private static final Set<String> CURRENCIES = Set.of("CNY", "TWD", "USD", "MYR", "SGD", "HKD", "IDR", "THB", "VND");
    /** The ID number's check digit: weights of the first 17 digits, and the digit for each sum mod 11. */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";
    /** The recharge page's channels by pay type. */
    private static final Map<Integer, String> CHANNELS = Map.of(2, "支付宝", 3, "微信支付", 4, "MyCard", 5, "PayPal", 6, "GASH", 8, "Razer Gold");
    private static int nextOrder = 1;

    private PayApis() {
    }

    static void register(ApiServer server) {
        server.handle("pay_gold_page", params -> payPage(server, params));
        server.handle("pay_gold", params -> payGold(server, params));
        server.handle("top_up", params -> topUp(server, params));
        server.handle("user_certification", params -> certification(server, params));
        server.handle("coin_records", params -> coinRecords(server, params));
        server.handle("get_wx_plug", params -> wxPlug(server));
    }

    /**
     * The recharge page of the signed-in user: the seed's channels, preset amounts and rates, and as
     * the recommended channel the one of the user's last paid order (pay_history), if any.
     */
    private static JsonObject payPage(ApiServer server, Map<String, String> params) {
        int uid = signedIn(server, params);
        if (uid <= 0) return ApiServer.answer("no_login", "请先登录");
        JsonObject data = server.seed().getAsJsonObject("pay_page").deepCopy();
        JsonArray recommend = new JsonArray();
        synchronized (server) {
            JsonObject last = null;
            for (JsonElement e : server.seed().getAsJsonArray("pay_history")) {
                if (e.getAsJsonObject().get("uid").getAsInt() == uid) last = e.getAsJsonObject();
            }
            if (last != null) {
                JsonObject r = new JsonObject();
                r.addProperty("is_success_pay", 1);
                r.addProperty("paytype", last.get("paytype").getAsInt());
                r.addProperty("paytype_code_id", last.get("paytype_code_id").getAsInt());
                recommend.add(r);
            }
        }
        data.add("pay_recommend_arr", recommend);
        return ApiServer.ok(data);
    }

    /**
     * A coin order: the user must be signed in and have a real name (else "empty_idcard"); the pay
     * type must be one the page offers; except for MOL direct top-up (sent without an amount) the
     * amount is a whole number above 0 in a known currency. The answer is what the channel pays with: for
     * Alipay/WeChat in "app" mode the order for the app, otherwise a pay page url.
     */
    private static JsonObject payGold(ApiServer server, Map<String, String> params) {
        int uid = signedIn(server, params);
        if (uid <= 0) return ApiServer.answer("err", "请先登录");
        if (!hasRealName(server, uid)) return ApiServer.answer("empty_idcard", "请先完成实名认证");
        int payType = intOf(params.get("paytype"));
        JsonArray offered = server.seed().getAsJsonObject("pay_page").getAsJsonArray("pay_sort");
        boolean known = false;
        for (JsonElement e : offered) known |= e.getAsInt() == payType;
        if (!known) return ApiServer.answer("err", "不支持的支付方式");
        int codeId = intOf(params.getOrDefault("paytype_code_id", "0"));
        String currency = params.getOrDefault("currency_code", "");
        int amount = 0;
        // The app sends no amount (and no code id below 1) for MOL's direct top-up: the amount is
        // chosen on MOL's page.
        boolean directTopUp = payType == 8 && !params.containsKey("amount");
        if (directTopUp) codeId = -2;
        if (!directTopUp) {
            amount = intOf(params.get("amount"));
            if (amount <= 0) return ApiServer.answer("err", "请输入正确的金额");
            if (!CURRENCIES.contains(currency)) return ApiServer.answer("err", "不支持的币种");
        }
        JsonObject order = newOrder(server, uid, "代币储值 · " + CHANNELS.getOrDefault(payType, "其他"), payType, codeId, currency, String.valueOf(amount));
        String no = order.get("out_trade_no").getAsString();
        if (payType == 2 && "app".equals(params.get("ali_pay_type"))) return ApiServer.ok(alipayOrder(order));
        if (payType == 3 && "app".equals(params.get("wx_pay_type"))) return ApiServer.ok(wechatOrder(order));
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", no);
        data.addProperty("pay_url", server.baseUrl() + "/static/pay.html?order=" + no + "&paytype=" + payType);
        return ApiServer.ok(data);
    }

    /** A coin top-up order: paytype 3 Alipay or 5 WeChat, at least 10 coins; the answer is the order for the app. */
    private static JsonObject topUp(ApiServer server, Map<String, String> params) {
        int uid = signedIn(server, params);
        if (uid <= 0) return ApiServer.answer("err", "请先登录");
        String payType = params.getOrDefault("paytype", "");
        if (!"3".equals(payType) && !"5".equals(payType)) return ApiServer.answer("err", "不支持的支付方式");
        double amount;
        try {
            amount = Double.parseDouble(params.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return ApiServer.answer("err", "请输入正确的代币数量");
        }
        if (amount < 10) return ApiServer.answer("err", "代币数量10个起充！");
        JsonObject order = newOrder(server, uid, "3".equals(payType) ? "代币充值 · 支付宝" : "代币充值 · 微信", Integer.parseInt(payType), 0, "CNY", params.get("amount"));
        return ApiServer.ok("3".equals(payType) ? alipayOrder(order) : wechatOrder(order));
    }

    /**
     * Real-name certification of the signed-in user: a name and an 18-character ID number whose check
     * digit is right, once per user. open_pop 1 offers the real-name coupon when the seed has one.
     */
    private static JsonObject certification(ApiServer server, Map<String, String> params) {
        int uid = signedIn(server, params);
        if (uid <= 0) return ApiServer.answer("err", "请先登录");
        String name = params.getOrDefault("real_name", "").trim();
        String idCard = params.getOrDefault("idcard", "").trim().toUpperCase();
        if (name.isEmpty()) return ApiServer.answer("err", "请输入真实姓名");
        if (!validIdCard(idCard)) return ApiServer.answer("err", "身份证号码格式不正确");
        synchronized (server) {
            if (hasRealName(server, uid)) return ApiServer.answer("err", "您已完成实名认证");
            user(server, uid).addProperty("real_name", name);
            user(server, uid).addProperty("idcard", idCard);
        }
        int coupon = server.seed().get("real_name_coupon").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("open_pop", coupon > 0 ? 1 : 0);
        data.addProperty("amount", coupon);
        return ApiServer.ok(data);
    }

    /** The signed-in user's coin orders, newest first, each with its state (unpaid or paid). */
    private static JsonObject coinRecords(ApiServer server, Map<String, String> params) {
        int uid = signedIn(server, params);
        if (uid <= 0) return ApiServer.answer("err", "请先登录");
        JsonArray rows = new JsonArray();
        synchronized (server) {
            JsonArray orders = server.seed().getAsJsonArray("pay_orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (o.get("uid").getAsInt() == uid) rows.add(o.deepCopy());
            }
        }
        JsonObject answer = ApiServer.answer("ok", null);
        answer.add("data", rows);
        return answer;
    }

    private static JsonObject wxPlug(ApiServer server) {
        JsonElement plug = server.seed().get("wx_plug");
        if (plug == null || !plug.isJsonObject()) return ApiServer.answer("empty", "没有微信支付插件");
        return ApiServer.ok(plug.getAsJsonObject().deepCopy());
    }

    private static JsonObject newOrder(ApiServer server, int uid, String title, int payType, int codeId, String currency, String amount) {
        JsonObject order = new JsonObject();
        synchronized (server) {
            order.addProperty("out_trade_no", String.format("P%08d", nextOrder++));
            order.addProperty("uid", uid);
            order.addProperty("title", title);
            order.addProperty("paytype", payType);
            order.addProperty("paytype_code_id", codeId);
            order.addProperty("currency_code", currency);
            order.addProperty("amount", amount);
            order.addProperty("status", "unpaid");
            order.addProperty("time", System.currentTimeMillis() / 1000);
            server.seed().getAsJsonArray("pay_orders").add(order);
        }
        return order;
    }

    /** The order as the Alipay SDK takes it (interface version v2). */
    private static JsonObject alipayOrder(JsonObject order) {
        String no = order.get("out_trade_no").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", no);
        data.addProperty("version", "v2");
        // pay_str carries only the method and biz_content with the trade number and amount. The
        // order string that the Alipay SDK hands to Alipay also needs app_id, charset, timestamp,
        // sign_type and sign, which this stub never adds.
        data.addProperty("pay_str", "method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + no
                + "\",\"total_amount\":\"" + order.get("amount").getAsString() + "\"}");
        return data;
    }

    /** The order as the WeChat SDK takes it. */
    private static JsonObject wechatOrder(JsonObject order) {
        String no = order.get("out_trade_no").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", no);
        data.addProperty("appid", "wx277sy");
        data.addProperty("partnerid", "1277");
        data.addProperty("prepayid", "wx_prepay_" + no);
        // noncestr is the hex hashCode of the trade number, so it is the same every time for a
        // given order. WeChat Pay expects a random string on each request.
        data.addProperty("noncestr", Integer.toHexString(no.hashCode()));
        data.addProperty("timestamp", String.valueOf(order.get("time").getAsLong()));
        // sign is the upper-case hex Java hashCode of the trade number plus the app id. WeChat Pay
        // checks an MD5 or HMAC-SHA256 signature over the sorted parameters and the merchant key,
        // so this value would not pass the real platform's check.
        data.addProperty("sign", Integer.toHexString((no + "wx277sy").hashCode()).toUpperCase());
        return data;
    }

    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    /** The user's record (seed "users", where the real name is kept in real_name and idcard). */
    private static JsonObject user(ApiServer server, int uid) {
        synchronized (server) {
            for (JsonElement e : server.seed().getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("uid").getAsInt() == uid) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasRealName(ApiServer server, int uid) {
        JsonElement name = user(server, uid).get("real_name");
        return name != null && !name.getAsString().isEmpty();
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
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
}
