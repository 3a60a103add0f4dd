// Stand-in for the app's API server: customer service (contacts, VIP contact, agents and their ratings, FAQ),
// coupons (pages, claiming, the new-user coupons), tasks and sign-in, points, activity values, game Q&A.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class CareApis {
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private CareApis() {
    }

    static void register(ApiServer server) {
        absoluteTimes(server.seed());
        server.handle("kefu_info", params -> ApiServer.ok(server.seed().getAsJsonObject("kefu_info").deepCopy()));
        server.handle("vip_kefu_info", params -> vipKefu(server, params));
        server.handle("kefu_list", params -> agents(server, params));
        server.handle("kefu_evaluate", params -> evaluate(server, params));
        server.handle("kefu_faq", params -> list(server.seed().getAsJsonArray("kefu_faq").deepCopy()));
        server.handle("coupon_list", params -> coupons(server, params));
        server.handle("coupon_get", params -> claimCoupon(server, params));
        server.handle("coupon_mine", params -> myCoupons(server, params));
        server.handle("new_reg_pop", params -> newUserCoupons(server, params));
        server.handle("user_footprint", params -> footprints(server, params));
        server.handle("task_center", params -> taskCenter(server, params));
        server.handle("task_sign_info", params -> signInfo(server, params));
        server.handle("task_sign", params -> signIn(server, params));
        server.handle("task_daily_list", params -> tasks(server, params, "task_daily"));
        server.handle("task_newbie_list", params -> tasks(server, params, "task_newbie"));
        server.handle("task_reward", params -> taskReward(server, params));
        server.handle("task_level_reward", params -> levelReward(server, params));
        server.handle("task_try_list", params -> list(withBaseUrl(server, server.seed().getAsJsonArray("task_try_games"))));
        server.handle("integral_info", params -> integralInfo(server, params));
        server.handle("integral_list", params -> records(server, params, "integral_records",
                r -> text(r, "type").equals(params.getOrDefault("type", "1"))));
        server.handle("act_value_list", params -> records(server, params, "act_value_records", r -> true));
        server.handle("qa_list", params -> questions(server, params));
    }

    // ---- customer service ----

    /** The VIP contact: shown to a signed-in user with a VIP level. */
    private static JsonObject vipKefu(ApiServer server, Map<String, String> params) {
        JsonObject vip = server.seed().getAsJsonObject("kefu_vip");
        JsonObject data = new JsonObject();
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            int level = user == null || !vip.getAsJsonObject("levels").has(text(user, "uid"))
                    ? 0 : vip.getAsJsonObject("levels").get(text(user, "uid")).getAsInt();
            data.addProperty("show_vip_kefu", level > 0 ? 1 : 0);
            data.addProperty("level", level);
            if (level > 0) data.addProperty("vip_qq", text(vip, "vip_qq"));
        }
        return ApiServer.ok(data);
    }

    /** The agents, with the signed-in user's last rating of each. */
    private static JsonObject agents(ApiServer server, Map<String, String> params) {
        JsonArray data = new JsonArray();
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            for (JsonElement e : server.seed().getAsJsonArray("kefu_agents")) {
                JsonObject agent = e.getAsJsonObject().deepCopy();
                int mine = 0;
                if (user != null) {
                    for (JsonElement v : server.seed().getAsJsonArray("kefu_evaluations")) {
                        JsonObject ev = v.getAsJsonObject();
                        if (text(ev, "uid").equals(text(user, "uid")) && text(ev, "kid").equals(text(agent, "kid"))) {
                            mine = ev.get("type").getAsInt();
                        }
                    }
                }
                agent.addProperty("my_type", mine);
                data.add(agent);
            }
        }
        return list(data);
    }

    /** Records a signed-in user's rating: 1 satisfied, -1 not satisfied with 1 to 100 characters of why. */
    private static JsonObject evaluate(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            JsonObject agent = find(server.seed().getAsJsonArray("kefu_agents"), "kid", params.getOrDefault("kid", ""));
            if (agent == null) return ApiServer.answer("no", "客服不存在");
            String type = params.getOrDefault("type", "");
            String content = params.getOrDefault("content", "").trim();
            if (!type.equals("1") && !type.equals("-1")) return ApiServer.answer("no", "评价类型错误");
            if (type.equals("-1") && content.isEmpty()) return ApiServer.answer("no", "请填写不满意的原因");
            if (content.length() > 100) return ApiServer.answer("no", "内容不能超过100字");
            JsonObject ev = new JsonObject();
            ev.addProperty("uid", text(user, "uid"));
            ev.addProperty("kid", text(agent, "kid"));
            ev.addProperty("type", Integer.parseInt(type));
            ev.addProperty("content", content);
            ev.addProperty("time", now());
            server.seed().getAsJsonArray("kefu_evaluations").add(ev);
            if (type.equals("1")) agent.addProperty("good_count", agent.get("good_count").getAsInt() + 1);
            JsonObject data = new JsonObject();
            data.addProperty("type", Integer.parseInt(type));
            return ApiServer.ok(data);
        }
    }

    // ---- coupons ----

    /** One page of the coupon centre, each with its status for the signed-in user. */
    private static JsonObject coupons(ApiServer server, Map<String, String> params) {
        int page = Math.max(1, intParam(params, "page", 1));
        int count = Math.max(1, intParam(params, "pagecount", 12));
        JsonArray rows = new JsonArray();
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            JsonArray all = server.seed().getAsJsonArray("coupon_items");
            for (int i = (page - 1) * count; i < all.size() && i < page * count; i++) {
                JsonObject c = all.get(i).getAsJsonObject();
                JsonObject row = c.deepCopy();
                row.addProperty("status", couponStatus(server, c, user));
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("coupon_list", rows);
        return ApiServer.ok(data);
    }

    /** 10 claimed by the user, -1 all taken, 1 otherwise (claimable once begintime has passed). */
    private static int couponStatus(ApiServer server, JsonObject coupon, JsonObject user) {
        if (user != null && claimed(server, user, text(coupon, "coupon_id"))) return 10;
        int total = coupon.get("total_count").getAsInt();
        if (total > 0 && coupon.get("get_count").getAsInt() >= total) return -1;
        return 1;
    }

    private static boolean claimed(ApiServer server, JsonObject user, String couponId) {
        for (JsonElement e : server.seed().getAsJsonArray("coupon_claims")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "uid").equals(text(user, "uid")) && text(c, "coupon_id").equals(couponId)) return true;
        }
        return false;
    }

    private static JsonObject claimCoupon(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            JsonObject coupon = find(server.seed().getAsJsonArray("coupon_items"), "coupon_id", params.getOrDefault("coupon_id", ""));
            if (coupon == null) return ApiServer.answer("no", "优惠券不存在");
            if (claimed(server, user, text(coupon, "coupon_id"))) return ApiServer.answer("no", "您已领取过该优惠券");
            if (coupon.get("begintime").getAsLong() > now()) return ApiServer.answer("no", "还未到领取时间");
            if (couponStatus(server, coupon, user) == -1) return ApiServer.answer("no", "优惠券已被抢光");
            coupon.addProperty("get_count", coupon.get("get_count").getAsInt() + 1);
            JsonObject claim = new JsonObject();
            claim.addProperty("uid", user.get("uid").getAsInt());
            claim.addProperty("coupon_id", text(coupon, "coupon_id"));
            server.seed().getAsJsonArray("coupon_claims").add(claim);
        }
        return ApiServer.answer("ok", "领取成功");
    }

    /** One page of the coupons the signed-in user has claimed. */
    private static JsonObject myCoupons(ApiServer server, Map<String, String> params) {
        int page = Math.max(1, intParam(params, "page", 1));
        int count = Math.max(1, intParam(params, "pagecount", 12));
        JsonArray rows = new JsonArray();
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : server.seed().getAsJsonArray("coupon_items")) {
                if (claimed(server, user, text(e.getAsJsonObject(), "coupon_id"))) mine.add(e.getAsJsonObject());
            }
            for (int i = (page - 1) * count; i < mine.size() && i < page * count; i++) {
                JsonObject row = mine.get(i).deepCopy();
                row.addProperty("status", 10);
                rows.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("coupon_list", rows);
        return ApiServer.ok(data);
    }

    /** The coupons a signed-in user is offered as a new user. */
    private static JsonObject newUserCoupons(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            if (signedIn(server, params) == null) return ApiServer.answer("no_login", "请先登录");
        }
        return list(server.seed().getAsJsonArray("coupon_new_user").deepCopy());
    }

    // ---- tasks and sign-in ----

    private static JsonObject taskCenter(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            JsonObject data = new JsonObject();
            data.addProperty("newbie_task_status", allClaimed(server, user, "task_newbie") ? 1 : 0);
            data.addProperty("daily_task_status", allClaimed(server, user, "task_daily") ? 1 : 0);
            data.addProperty("sign_status", signDays(server, user).contains(today()) ? 1 : 0);
            data.addProperty("trial_count", server.seed().getAsJsonArray("task_try_games").size());
            return ApiServer.ok(data);
        }
    }

    private static boolean allClaimed(ApiServer server, JsonObject user, String list) {
        for (JsonElement e : server.seed().getAsJsonArray(list)) {
            if (taskStatus(server, user, e.getAsJsonObject(), list) != 10) return false;
        }
        return true;
    }

    /** The days from two before today to two after, with the day counts. */
    private static JsonObject signInfo(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            Set<Long> days = signDays(server, user);
            long today = today();
            int reward = server.seed().get("sign_integral").getAsInt();
            JsonArray list = new JsonArray();
            for (long day = today - 2; day <= today + 2; day++) {
                JsonObject cell = new JsonObject();
                cell.addProperty("day_time", LocalDate.ofEpochDay(day).format(DateTimeFormatter.ofPattern("MM.dd")));
                cell.addProperty("integral", reward);
                cell.addProperty("is_sign", days.contains(day) ? 1 : day < today ? -1 : 0);
                cell.addProperty("is_today", day == today ? 1 : day > today ? 2 : 0);
                list.add(cell);
            }
            long from = days.contains(today) ? today : today - 1;
            int continued = 0;
            while (days.contains(from - continued)) continued++;
            JsonObject data = new JsonObject();
            data.addProperty("continued_days", continued);
            data.addProperty("signed_days", days.size());
            data.add("sign_list", list);
            return ApiServer.ok(data);
        }
    }

    /** Signs today in: records the day and pays the day's points. */
    private static JsonObject signIn(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            if (signDays(server, user).contains(today())) return ApiServer.answer("no", "今天已经签到过了");
            JsonObject signs = server.seed().getAsJsonObject("sign_days");
            if (!signs.has(text(user, "uid"))) signs.add(text(user, "uid"), new JsonArray());
            signs.getAsJsonArray(text(user, "uid")).add(today());
            addPoints(server, user, server.seed().get("sign_integral").getAsInt(), "每日签到");
        }
        return ApiServer.answer("ok", "签到成功");
    }

    private static Set<Long> signDays(ApiServer server, JsonObject user) {
        Set<Long> days = new HashSet<>();
        JsonArray list = server.seed().getAsJsonObject("sign_days").getAsJsonArray(text(user, "uid"));
        if (list != null) list.forEach(e -> days.add(e.getAsLong()));
        return days;
    }

    /** The user's tasks of one list with their status. */
    private static JsonObject tasks(ApiServer server, Map<String, String> params, String list) {
        JsonArray data = new JsonArray();
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            for (JsonElement e : server.seed().getAsJsonArray(list)) {
                JsonObject task = e.getAsJsonObject();
                JsonObject row = task.deepCopy();
                row.remove("user_field");
                row.addProperty("finished_count", finished(server, user, task));
                row.addProperty("task_status", taskStatus(server, user, task, list));
                data.add(row);
            }
        }
        return list(data);
    }

    /**
     * A rookie task is done when the user's profile field it names is filled; the two "learn about" ones
     * have none and are ended by their level reward. A daily task is done by today's progress.
     */
    private static int finished(ApiServer server, JsonObject user, JsonObject task) {
        if (task.has("user_field")) return text(user, text(task, "user_field")).isEmpty() ? 0 : 1;
        JsonObject progress = server.seed().getAsJsonObject("task_progress").getAsJsonObject(text(user, "uid"));
        return progress == null || !progress.has(text(task, "tid")) ? 0 : progress.get(text(task, "tid")).getAsInt();
    }

    /** 10 claimed (today, for a daily task), 1 done and claimable, 0 not done. */
    private static int taskStatus(ApiServer server, JsonObject user, JsonObject task, String list) {
        boolean daily = list.equals("task_daily");
        for (JsonElement e : server.seed().getAsJsonArray("task_claims")) {
            JsonObject c = e.getAsJsonObject();
            if (text(c, "uid").equals(text(user, "uid")) && text(c, "tid").equals(text(task, "tid"))
                    && (!daily || c.get("day").getAsLong() == today())) return 10;
        }
        return finished(server, user, task) >= task.get("task_count").getAsInt() ? 1 : 0;
    }

    /** Claims a done daily or rookie task's points. */
    private static JsonObject taskReward(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            String tid = params.getOrDefault("tid", "");
            String list = "task_daily";
            JsonObject task = find(server.seed().getAsJsonArray(list), "tid", tid);
            if (task == null) {
                list = "task_newbie";
                task = find(server.seed().getAsJsonArray(list), "tid", tid);
            }
            if (task == null) return ApiServer.answer("no", "任务不存在");
            int status = taskStatus(server, user, task, list);
            if (status == 10) return ApiServer.answer("no", "奖励已领取");
            if (status != 1) return ApiServer.answer("no", "任务还未完成");
            claim(server, user, task);
        }
        return ApiServer.answer("ok", "领取成功");
    }

    /** The "learn about" rookie tasks (no profile field): reading the explainer earns the reward once. */
    private static JsonObject levelReward(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            JsonObject task = find(server.seed().getAsJsonArray("task_newbie"), "tid", params.getOrDefault("tid", ""));
            if (task == null || task.has("user_field")) return ApiServer.answer("no", "任务不存在");
            if (taskStatus(server, user, task, "task_newbie") == 10) return ApiServer.answer("no", "奖励已领取");
            claim(server, user, task);
        }
        return ApiServer.answer("ok", "领取成功");
    }

    private static void claim(ApiServer server, JsonObject user, JsonObject task) {
        JsonObject c = new JsonObject();
        c.addProperty("uid", user.get("uid").getAsInt());
        c.addProperty("tid", task.get("tid").getAsInt());
        c.addProperty("day", today());
        server.seed().getAsJsonArray("task_claims").add(c);
        addPoints(server, user, task.get("reward_integral").getAsInt(), "完成任务：" + text(task, "task_name"));
    }

    // ---- points and activity values ----

    /** Adds points to the user's total and records them as income. */
    private static void addPoints(ApiServer server, JsonObject user, int points, String remark) {
        int integral = user.has("integral") ? user.get("integral").getAsInt() : 0;
        user.addProperty("integral", integral + points);
        JsonObject r = new JsonObject();
        r.addProperty("uid", user.get("uid").getAsInt());
        r.addProperty("type", 1);
        r.addProperty("num", points);
        r.addProperty("remark", remark);
        r.addProperty("add_time", now());
        server.seed().getAsJsonArray("integral_records").add(r);
    }

    private static JsonObject integralInfo(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            int act = 0;
            for (JsonElement e : server.seed().getAsJsonArray("act_value_records")) {
                if (text(e.getAsJsonObject(), "uid").equals(text(user, "uid"))) act += e.getAsJsonObject().get("num").getAsInt();
            }
            JsonObject data = new JsonObject();
            data.addProperty("integral", user.has("integral") ? user.get("integral").getAsInt() : 0);
            data.addProperty("act_value", act);
            return ApiServer.ok(data);
        }
    }

    /** One page of the signed-in user's records, newest first; no data once the records run out. */
    private static JsonObject records(ApiServer server, Map<String, String> params, String key, Predicate<JsonObject> keep) {
        int page = Math.max(1, intParam(params, "page", 1));
        int count = Math.max(1, intParam(params, "pagecount", 12));
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            for (JsonElement e : server.seed().getAsJsonArray(key)) {
                JsonObject r = e.getAsJsonObject();
                if (!text(r, "uid").equals(text(user, "uid")) || !keep.test(r)) continue;
                JsonObject row = r.deepCopy();
                row.remove("uid");
                // spending (points type 2) shows as a negative amount
                if (text(r, "type").equals("2")) row.addProperty("num", -r.get("num").getAsInt());
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong(r -> -r.get("add_time").getAsLong()));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; i < rows.size() && i < page * count; i++) data.add(rows.get(i));
        return data.size() == 0 ? ApiServer.answer("ok", null) : list(data);
    }

    // ---- footprints ----

    /** One page of the games user_id has played: the home list's entry, or the seed's own for a game gone from it. */
    private static JsonObject footprints(ApiServer server, Map<String, String> params) {
        int page = Math.max(1, intParam(params, "page", 1));
        int count = Math.max(1, intParam(params, "pagecount", 12));
        JsonArray played = server.seed().getAsJsonObject("user_footprints").getAsJsonArray(params.getOrDefault("user_id", ""));
        JsonArray games = server.seed().getAsJsonArray("home_games");
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * count; played != null && i < played.size() && i < page * count; i++) {
            JsonObject mark = played.get(i).getAsJsonObject();
            JsonObject game = games == null ? null : find(games, "gameid", text(mark, "gameid"));
            JsonArray one = new JsonArray();
            one.add(game != null ? game : mark);
            data.add(withBaseUrl(server, one).get(0));
        }
        return list(data);
    }

    // ---- game Q&A ----

    /** One page of game gameid's questions, newest first, as the game with its question_list. */
    private static JsonObject questions(ApiServer server, Map<String, String> params) {
        String gameId = params.getOrDefault("gameid", "");
        int page = Math.max(1, intParam(params, "page", 1));
        int count = Math.max(1, intParam(params, "pagecount", 12));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.seed().getAsJsonArray("qa_questions")) {
            JsonObject q = e.getAsJsonObject();
            if (text(q, "gameid").equals(gameId)) rows.add(questionRow(q));
        }
        rows.sort(Comparator.comparingLong(q -> -q.get("add_time").getAsLong()));
        JsonObject data = new JsonObject();
        data.addProperty("gameid", intParam(params, "gameid", 0));
        JsonArray games = server.seed().getAsJsonArray("home_games");
        JsonObject game = games == null ? null : find(games, "gameid", gameId);
        if (game != null) data.addProperty("gamename", text(game, "gamename"));
        data.addProperty("question_count", rows.size());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < rows.size() && i < page * count; i++) list.add(rows.get(i));
        if (list.size() > 0) data.add("question_list", list);
        return ApiServer.ok(data);
    }

    private static JsonObject questionRow(JsonObject q) {
        JsonObject row = q.deepCopy();
        row.remove("answers");
        row.addProperty("answer_count", q.getAsJsonArray("answers").size());
        return row;
    }

    // ---- helpers ----

    /**
     * The seed gives times relative to the server's start (day offsets, begin_in seconds); they become
     * absolute here: days since the epoch for claims and sign-ins, seconds for records and begin times.
     */
    private static void absoluteTimes(JsonObject seed) {
        long today = today();
        for (JsonElement e : seed.getAsJsonArray("coupon_items")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("begintime", now() + c.remove("begin_in").getAsLong());
        }
        for (JsonElement e : seed.getAsJsonArray("task_claims")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("day", today + c.get("day").getAsLong());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("sign_days").entrySet()) {
            JsonArray days = new JsonArray();
            e.getValue().getAsJsonArray().forEach(d -> days.add(today + d.getAsLong()));
            e.setValue(days);
        }
        for (String key : new String[]{"integral_records", "act_value_records", "qa_questions"}) {
            int n = 0;
            for (JsonElement e : seed.getAsJsonArray(key)) {
                JsonObject r = e.getAsJsonObject();
                long day = r.remove("day").getAsLong();
                r.addProperty("add_time", LocalDate.ofEpochDay(today + day).atTime(9, 0).atZone(ZONE).toEpochSecond() + 60L * n++);
            }
        }
    }

    /** A copy in which every string starting with "/" is a URL on this server. */
    private static JsonArray withBaseUrl(ApiServer server, JsonArray in) {
        JsonArray out = in.deepCopy();
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/")) {
                    f.setValue(new com.google.gson.JsonPrimitive(server.baseUrl() + v.getAsString()));
                }
            }
        }
        return out;
    }

    private static JsonObject list(JsonArray data) {
        JsonObject answer = ApiServer.answer("ok", null);
        answer.add("data", data);
        return answer;
    }

    /** The user the request's uid and token sign in, or null. */
    private static JsonObject signedIn(ApiServer server, Map<String, String> params) {
        JsonArray users = server.seed().getAsJsonArray("users");
        JsonObject user = users == null ? null : find(users, "uid", params.getOrDefault("uid", ""));
        String token = params.get("token");
        if (user == null || token == null || token.isEmpty() || !token.equals(text(user, "token"))) return null;
        return user;
    }

    private static JsonObject find(JsonArray rows, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : rows) {
            if (value.equals(text(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.getOrDefault(key, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long today() {
        return LocalDate.now(ZONE).toEpochDay();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) return "";
        String s = e.getAsString();
        // uids and ids may be numbers in one file and strings in another; 1.0 and 1 are the same id
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
