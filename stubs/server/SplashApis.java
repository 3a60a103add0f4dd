// Stand-in for the app's API server: start-up apis (market check, app init, splash ad) answered from the seed.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class SplashApis {

    private SplashApis() {
    }

    static void register(ApiServer server) {
        server.handle("market_init", params -> marketInit(server));
        server.handle("app_init", params -> appInit(server));
        server.handle("splash", params -> splash(server));
    }

    private static JsonObject marketInit(ApiServer server) {
        JsonObject market = server.seed().getAsJsonObject("market");
        if (market == null) throw new IllegalStateException("no market data");
        return ApiServer.ok(market.deepCopy());
    }

    private static JsonObject appInit(ApiServer server) {
        JsonObject init = server.seed().getAsJsonObject("app_init");
        if (init == null) throw new IllegalStateException("no app_init data");
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : init.entrySet()) {
            if (!e.getValue().isJsonNull()) data.add(e.getKey(), e.getValue().deepCopy());
        }
        return ApiServer.ok(data);
    }

    private static JsonObject splash(ApiServer server) {
        JsonElement seeded = server.seed().get("splash");
        if (seeded == null || !seeded.isJsonObject()) return ApiServer.answer("empty", "no splash");
        JsonObject data = withBaseUrl(seeded.getAsJsonObject(), server.baseUrl());
        return ApiServer.ok(data);
    }

    /** A copy in which every string starting with "/" becomes an absolute URL on this server. */
    private static JsonObject withBaseUrl(JsonObject in, String baseUrl) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                out.add(e.getKey(), withBaseUrl(v.getAsJsonObject(), baseUrl));
            } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/")) {
                out.addProperty(e.getKey(), baseUrl + v.getAsString());
            } else if (!v.isJsonNull()) {
                out.add(e.getKey(), v.deepCopy());
            }
        }
        return out;
    }
}
