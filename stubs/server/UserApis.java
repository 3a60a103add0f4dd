// Stand-in for the app's API server: the users (codes, register, login, password reset, user info, account deletion, public profile), their kefu messages and the activity announcements, answered from seed-user.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Seed keys: "users" (uid, username, password, mobile, user_nickname, user_icon, pingtaibi, integral,
 * real_name, idcard, is_special, tgid; token once signed in), "user_codes" (the codes sent, by
 * "type:mobile"), "user_messages" (uid, type, id, title, content, add_time) and "user_announcements"
 * (id, gameid, title, content, add_time). A signed-in call carries uid and token.
 */
final class UserApis {
    /** Code types: 1 to register a mobile, 2 to reset a password. */
    private static final String REGISTER = "1", RESET = "2";
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserApis() {
    }

    static void register(ApiServer server) {
        server.handle("get_code", params -> getCode(server, params));
        server.handle("register", params -> register(server, params));
        server.handle("login", params -> login(server, params));
        server.handle("reset_password", params -> resetPassword(server, params));
        server.handle("get_userinfo", params -> userInfo(server, params));
        server.handle("destroy_account", params -> destroyAccount(server, params));
        server.handle("community_user", params -> communityUser(server, params));
        server.handle("msg_kefumsg", params -> messages(server, params));
        server.handle("activity_list", params -> announcements(server, params));
        server.handle("activity_detail", params -> announcement(server, params));
    }

    /** Sends (keeps) a 6-digit code for mobile: type 1 needs a mobile no user has, type 2 a user's account. */
    private static JsonObject getCode(ApiServer server, Map<String, String> params) {
        String mobile = params.getOrDefault("mobile", "").trim();
        String type = params.getOrDefault("type", "");
        if (mobile.isEmpty()) return ApiServer.answer("no", "请输入手机号");
        synchronized (server) {
            if (REGISTER.equals(type)) {
                if (findBy(server, "mobile", mobile) != null) return ApiServer.answer("no", "该手机号已注册");
            } else if (RESET.equals(type)) {
                JsonObject user = findAccount(server, mobile);
                if (user == null) return ApiServer.answer("no", "账号不存在");
                if (text(user, "mobile").isEmpty()) return ApiServer.answer("no", "该账号未绑定手机");
            } else {
                return ApiServer.answer("no", "验证码类型错误");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            codes(server).addProperty(type + ":" + mobile, code);
        }
        return ApiServer.answer("ok", "验证码已发送");
    }

    /** By mobile (with the type-1 code) or by username; the new user is signed in. */
    private static JsonObject register(ApiServer server, Map<String, String> params) {
        String password = params.getOrDefault("password", "");
        if (password.length() < 6 || password.length() > 18) return ApiServer.answer("no", "密码为6-18位");
        synchronized (server) {
            String username;
            String mobile = "";
            if (params.containsKey("mobile")) {
                mobile = params.get("mobile").trim();
                if (!takeCode(server, REGISTER, mobile, params.get("code"))) return ApiServer.answer("no", "验证码错误");
                if (findBy(server, "mobile", mobile) != null) return ApiServer.answer("no", "该手机号已注册");
                username = mobile;
            } else {
                username = params.getOrDefault("username", "").trim();
                if (username.isEmpty()) return ApiServer.answer("no", "请输入用户名");
            }
            if (findBy(server, "username", username) != null) return ApiServer.answer("no", "用户名已存在");
            JsonArray users = users(server);
            int uid = 1;
            for (JsonElement e : users) uid = Math.max(uid, e.getAsJsonObject().get("uid").getAsInt() + 1);
            JsonObject user = new JsonObject();
            user.addProperty("uid", uid);
            user.addProperty("username", username);
            user.addProperty("password", password);
            user.addProperty("mobile", mobile);
            user.addProperty("user_nickname", username);
            user.addProperty("user_icon", "");
            user.addProperty("pingtaibi", "0.00");
            user.addProperty("integral", 0);
            user.addProperty("is_special", 0);
            users.add(user);
            return signIn(server, user, mobile.isEmpty() ? username : mobile);
        }
    }

    /** account: a username or a bound mobile; the password must match. */
    private static JsonObject login(ApiServer server, Map<String, String> params) {
        String account = params.getOrDefault("account", "").trim();
        synchronized (server) {
            JsonObject user = findAccount(server, account);
            if (user == null || !text(user, "password").equals(params.get("password"))) {
                return ApiServer.answer("no", "用户名或密码错误");
            }
            return signIn(server, user, account);
        }
    }

    /** mobile: the account the type-2 code was sent for. */
    private static JsonObject resetPassword(ApiServer server, Map<String, String> params) {
        String account = params.getOrDefault("mobile", "").trim();
        String password = params.getOrDefault("password", "");
        synchronized (server) {
            JsonObject user = findAccount(server, account);
            if (user == null) return ApiServer.answer("no", "账号不存在");
            if (!takeCode(server, RESET, account, params.get("code"))) return ApiServer.answer("no", "验证码错误");
            if (password.isEmpty()) return ApiServer.answer("no", "请输入新密码");
            user.addProperty("password", password);
        }
        return ApiServer.answer("ok", "修改成功");
    }

    private static JsonObject userInfo(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "登录已失效，请重新登录");
            return ApiServer.ok(publicUser(server, user, true));
        }
    }

    private static JsonObject destroyAccount(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "登录已失效，请重新登录");
            users(server).remove(user);
        }
        return ApiServer.answer("ok", "账户已注销");
    }

    /** What anyone may see of user user_id, with the activity value its records (act_value_records) add up to. */
    private static JsonObject communityUser(ApiServer server, Map<String, String> params) {
        synchronized (server) {
            JsonObject user = findBy(server, "uid", params.getOrDefault("user_id", ""));
            if (user == null) return ApiServer.answer("no", "用户不存在");
            JsonObject data = publicUser(server, user, false);
            int actValue = 0;
            JsonArray records = server.seed().getAsJsonArray("act_value_records");
            if (records != null) {
                for (JsonElement e : records) {
                    JsonObject r = e.getAsJsonObject();
                    if (text(r, "uid").equals(text(user, "uid")) && r.has("num")) actValue += r.get("num").getAsInt();
                }
            }
            data.addProperty("act_value", actValue);
            return ApiServer.ok(data);
        }
    }

    /** The signed-in user's messages of type id, newest first. */
    private static JsonObject messages(ApiServer server, Map<String, String> params) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (server) {
            JsonObject user = signedIn(server, params);
            if (user == null) return ApiServer.answer("no_login", "请先登录");
            String type = params.getOrDefault("id", "");
            for (JsonElement e : server.seed().getAsJsonArray("user_messages")) {
                JsonObject m = e.getAsJsonObject();
                if (text(m, "uid").equals(text(user, "uid")) && text(m, "type").equals(type)) {
                    JsonObject row = m.deepCopy();
                    row.remove("uid");
                    row.remove("type");
                    rows.add(row);
                }
            }
        }
        rows.sort(Comparator.comparingLong(m -> -m.get("add_time").getAsLong()));
        JsonArray data = new JsonArray();
        rows.forEach(data::add);
        JsonObject answer = ApiServer.answer("ok", null);
        answer.add("data", data);
        return answer;
    }

    /** The announcements of game gameid (every game for 0 or none), newest first, page by pagesize. */
    private static JsonObject announcements(ApiServer server, Map<String, String> params) {
        String gameId = params.getOrDefault("gameid", "0");
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int pageSize = Math.max(1, Integer.parseInt(params.getOrDefault("pagesize", "12")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : server.seed().getAsJsonArray("user_announcements")) {
            JsonObject a = e.getAsJsonObject();
            if ("0".equals(gameId) || gameId.equals(text(a, "gameid"))) rows.add(a);
        }
        rows.sort(Comparator.comparingLong(a -> -a.get("add_time").getAsLong()));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < rows.size() && i < page * pageSize; i++) data.add(rows.get(i).deepCopy());
        JsonObject answer = ApiServer.answer("ok", null);
        if (data.size() > 0) answer.add("data", data);
        return answer;
    }

    private static JsonObject announcement(ApiServer server, Map<String, String> params) {
        String id = params.getOrDefault("id", "");
        for (JsonElement e : server.seed().getAsJsonArray("user_announcements")) {
            if (id.equals(text(e.getAsJsonObject(), "id"))) return ApiServer.ok(e.getAsJsonObject().deepCopy());
        }
        return ApiServer.answer("no", "活动不存在");
    }

    /** A new token for user; the answer is the user with the account signed in with (login_account). */
    private static JsonObject signIn(ApiServer server, JsonObject user, String account) {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        user.addProperty("token", token.toString());
        JsonObject data = publicUser(server, user, true);
        data.addProperty("login_account", account);
        return ApiServer.ok(data);
    }

    /** The user without the password; without the private fields (token, mobile, real name) unless own. */
    private static JsonObject publicUser(ApiServer server, JsonObject user, boolean own) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        if (!own) {
            for (String key : new String[]{"token", "mobile", "real_name", "idcard", "pingtaibi"}) out.remove(key);
        }
        String icon = text(out, "user_icon");
        if (icon.startsWith("/")) out.addProperty("user_icon", server.baseUrl() + icon);
        return out;
    }

    private static JsonObject signedIn(ApiServer server, Map<String, String> params) {
        JsonObject user = findBy(server, "uid", params.getOrDefault("uid", ""));
        String token = params.get("token");
        if (user == null || token == null || token.isEmpty() || !token.equals(text(user, "token"))) return null;
        return user;
    }

    /** The user whose username or mobile is account. */
    private static JsonObject findAccount(ApiServer server, String account) {
        if (account.isEmpty()) return null;
        JsonObject user = findBy(server, "username", account);
        return user != null ? user : findBy(server, "mobile", account);
    }

    private static JsonObject findBy(ApiServer server, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : users(server)) {
            JsonObject u = e.getAsJsonObject();
            if (value.equals(text(u, field))) return u;
        }
        return null;
    }

    /** Whether code is the one sent for type:mobile; a matching code is used up. */
    private static boolean takeCode(ApiServer server, String type, String mobile, String code) {
        JsonObject codes = codes(server);
        String key = type + ":" + mobile;
        if (code == null || !codes.has(key) || !codes.get(key).getAsString().equals(code.trim())) return false;
        codes.remove(key);
        return true;
    }

    private static JsonArray users(ApiServer server) {
        return server.seed().getAsJsonArray("users");
    }

    private static JsonObject codes(ApiServer server) {
        return server.seed().getAsJsonObject("user_codes");
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
