package com.dranotix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * Stand-in for the account calls of the entrance screens (part entry), under B = /tmx-prod/v1 or /tmx-preprod/v1:
 * the terms of use of the signed-in member (member/account/termsOfUse.json) and their acceptance
 * (member/account/termsOfUse/accept?version=), and the account-link verification code (postings/accountlink: GET sends
 * a new code, POST {"validation_code"} checks it).
 * It answers from the stand-in's data ({@link #data}): the member of a request is the one its Access-Token-Archtics or
 * Access-Token-Host header signed in ("sessions": token to member_id; its record of that service), an unknown token
 * gets 401; the terms are the member record's "terms_of_use" and "terms_of_use_version" (section "members", entry "member"), and accepting the
 * current version clears its "is_terms_of_use_acceptance_required". A code sent is kept in "accountLinkCodes"
 * (member_id to code, where a test reads the "text message"); the right code links the account ("account_linked"
 * on the member record), a wrong one gets error 5000.
 */
public final class EntryHandler implements HttpHandler {
    private static final String[] BASES = {"/tmx-prod/v1", "/tmx-preprod/v1"};
    private static final int WRONG_VALIDATION_CODE = 5000;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    public EntryHandler(JsonObject data) {
        this.data = data;
    }

    /** The paths this handler answers, relative to the server root. */
    public static String[] contexts() {
        String[] out = new String[BASES.length * 2];
        for (int i = 0; i < BASES.length; i++) {
            out[2 * i] = BASES[i] + "/member/account/termsOfUse";
            out[2 * i + 1] = BASES[i] + "/postings/accountlink";
        }
        return out;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        for (String base : BASES) {
            if (path.startsWith(base + "/")) {
                path = path.substring(base.length());
            }
        }
        String body = StandInServer.body(exchange);
        Object[] answer;
        synchronized (data) {
            answer = answer(exchange, path, body);
        }
        StandInServer.send(exchange, answer);
    }

    private Object[] answer(HttpExchange exchange, String path, String body) {
        String method = exchange.getRequestMethod();
        String[] session = session(exchange);
        String memberId = session == null ? null : session[0];
        JsonObject member = session == null ? null : member(data, memberId, session[1]);
        if (member == null) {
            return error(401, 0, "unknown access token");
        }
        if (path.equals("/member/account/termsOfUse.json") && method.equals("GET")) {
            if (!member.has("terms_of_use")) {
                return error(404, 0, "no terms of use for this member");
            }
            JsonObject out = new JsonObject();
            out.add("text", member.get("terms_of_use"));
            out.add("version", member.get("terms_of_use_version"));
            return ok(out);
        }
        if (path.equals("/member/account/termsOfUse/accept") && method.equals("POST")) {
            String version = query(exchange, "version");
            if (version == null || !member.has("terms_of_use_version") || !version.equals(member.get("terms_of_use_version").getAsString())) {
                return error(400, 0, "version " + version + " is not the current terms of use");
            }
            member.addProperty("is_terms_of_use_acceptance_required", false);
            return ok(new JsonObject());
        }
        if (path.equals("/postings/accountlink")) {
            JsonObject codes = data.has("accountLinkCodes") ? data.getAsJsonObject("accountLinkCodes") : new JsonObject();
            data.add("accountLinkCodes", codes);
            if (method.equals("GET")) {
                codes.addProperty(memberId, String.format("%06d", random.nextInt(1000000)));
                return ok(new JsonObject());
            }
            if (method.equals("POST")) {
                JsonObject post = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                JsonElement sent = codes.get(memberId);
                JsonElement given = post.get("validation_code");
                if (sent == null || given == null || !sent.getAsString().equals(given.getAsString())) {
                    return error(400, WRONG_VALIDATION_CODE, "wrong validation code");
                }
                codes.remove(memberId);
                member.addProperty("account_linked", true);
                return ok(new JsonObject());
            }
        }
        return error(404, 0, "unknown path " + method + " " + path);
    }

    /** The member id and service (ARCHTICS or HOST, after the header that carried the token) of the request. */
    private String[] session(HttpExchange exchange) {
        JsonObject sessions = data.has("sessions") ? data.getAsJsonObject("sessions") : new JsonObject();
        for (String service : new String[]{"ARCHTICS", "HOST"}) {
            String token = exchange.getRequestHeaders().getFirst(service.equals("HOST") ? "Access-Token-Host" : "Access-Token-Archtics");
            if (token != null && sessions.has(token)) {
                return new String[]{sessions.get(token).getAsString(), service};
            }
        }
        return null;
    }

    /** The member record of a member id in a service (the "member" of its "members" entry). */
    static JsonObject member(JsonObject data, String memberId, String service) {
        if (!data.has("members")) {
            return null;
        }
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject member = entry.getAsJsonObject("member");
            if (member != null && member.has("member_id") && memberId.equals(member.get("member_id").getAsString())
                    && service.equals(entry.get("service").getAsString())) {
                return member;
            }
        }
        return null;
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private Object[] ok(JsonElement body) {
        return new Object[]{200, gson.toJson(body)};
    }

    /** The error body common.ErrorResponse reads: errors[] of {error_code, description}. */
    private Object[] error(int status, int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", code);
        error.addProperty("description", description);
        JsonObject out = new JsonObject();
        out.add("errors", new com.google.gson.JsonArray());
        out.getAsJsonArray("errors").add(error);
        out.addProperty("description", description);
        return new Object[]{status, gson.toJson(out)};
    }
}
