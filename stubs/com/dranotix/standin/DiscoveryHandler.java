package com.dranotix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the purchase flow's servers (part purchase): voltron's Discovery event details
 * (GET /discovery/v2/events/&lt;brand&gt;-us/{id}.json) and the Google Analytics measurement hit (GET /collect).
 * It answers from the stand-in's data ({@link #data}): the path names a source system and the event's id there (the
 * host event id the app's event list holds), so the event is the entry of section "discoveryEvents" whose "source"
 * "id" is the requested one (404 when none), sent as is; the request's api key ("api-key" or "apikey") must be the
 * consumerKey of one of the "teams", else 401. Each analytics hit is kept, its parameters as one object, in section
 * "analyticsHits" (where a test reads it).
 */
public final class DiscoveryHandler implements HttpHandler {
    private static final String EVENTS = "/discovery/v2/events/";
    private final JsonObject data;

    public DiscoveryHandler(JsonObject data) {
        this.data = data;
    }

    /** The paths this handler answers, relative to the server root. */
    public static String[] contexts() {
        return new String[] {EVENTS, "/collect"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject query = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        Object[] answer;
        synchronized (data) {
            answer = path.startsWith(EVENTS) ? event(path, query) : hit(query);
        }
        StandInServer.send(exchange, answer);
    }

    private Object[] event(String path, JsonObject query) {
        String key = query.has("api-key") ? query.get("api-key").getAsString()
                : query.has("apikey") ? query.get("apikey").getAsString() : null;
        if (!knownKey(key)) {
            return error(401, "Invalid ApiKey");
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!name.endsWith(".json")) {
            return error(404, "Resource not found");
        }
        String id = name.substring(0, name.length() - ".json".length());
        for (JsonElement event : section("discoveryEvents")) {
            if (id.equals(event.getAsJsonObject().getAsJsonObject("source").get("id").getAsString())) {
                return new Object[] {200, event.toString()};
            }
        }
        return error(404, "Resource not found with id " + id);
    }

    private Object[] hit(JsonObject query) {
        if (!data.has("analyticsHits")) {
            data.add("analyticsHits", new JsonArray());
        }
        data.getAsJsonArray("analyticsHits").add(query);
        return new Object[] {200, ""};
    }

    private boolean knownKey(String key) {
        for (JsonElement team : section("teams")) {
            if (team.getAsJsonObject().get("consumerKey").getAsString().equals(key)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray section(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static Object[] error(int status, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("status", String.valueOf(status));
        error.addProperty("detail", detail);
        JsonObject body = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(error);
        body.add("errors", errors);
        return new Object[] {status, body.toString()};
    }

    private static JsonObject query(String rawQuery) {
        JsonObject out = new JsonObject();
        if (rawQuery == null) {
            return out;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.addProperty(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
