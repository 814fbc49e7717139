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
 * Stand-in for the web ordering library's servers (part web, com.cynetor.vnwebsdk): the venue mapping
 * (GET /v1/brands/tm/{externalRefId}+{externalRefId}...) and an instance's runtime configuration
 * (GET /configurations/public?org=..&env=..). It answers from the stand-in's data ({@link #data}): the
 * venues are the entries of section "venueMappings" whose "external_ref_id" is one of those asked, in the
 * order asked; the configuration is the entry of "webOrderingConfigs" with that "org" and "env", sent as
 * {"&lt;env&gt;_public_runtime": {"payments_provider": ...}} (404 when none).
 */
public final class WebOrderingHandler implements HttpHandler {
    private static final String VENUES = "/v1/brands/tm/";
    private final JsonObject data;

    public WebOrderingHandler(JsonObject data) {
        this.data = data;
    }

    /** The paths this handler answers, relative to the server root. */
    public static String[] contexts() {
        return new String[] {VENUES, "/configurations/public"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Object[] answer;
        synchronized (data) {
            answer = path.startsWith(VENUES) ? venues(path.substring(VENUES.length()))
                    : configuration(exchange.getRequestURI().getRawQuery());
        }
        StandInServer.send(exchange, answer);
    }

    private Object[] venues(String ids) {
        JsonArray venues = new JsonArray();
        for (String id : ids.split("\\+")) {
            for (JsonElement venue : section("venueMappings")) {
                if (id.equals(venue.getAsJsonObject().get("external_ref_id").getAsString())) {
                    venues.add(venue);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("venues", venues);
        return new Object[] {200, body.toString()};
    }

    private Object[] configuration(String rawQuery) {
        String org = null;
        String env = null;
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (pair.startsWith("org=")) org = value;
            if (pair.startsWith("env=")) env = value;
        }
        for (JsonElement entry : section("webOrderingConfigs")) {
            JsonObject config = entry.getAsJsonObject();
            if (config.get("org").getAsString().equals(org) && config.get("env").getAsString().equals(env)) {
                JsonObject runtime = new JsonObject();
                runtime.add("payments_provider", config.get("payments_provider"));
                JsonObject body = new JsonObject();
                body.add(env + "_public_runtime", runtime);
                return new Object[] {200, body.toString()};
            }
        }
        return new Object[] {404, "{\"message\":\"no configuration for org " + org + " and env " + env + "\"}"};
    }

    private JsonArray section(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }
}
