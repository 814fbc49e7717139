package com.dranotix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK core's server calls (part core): the configuration of a consumer key
 * (/presence-sdk/keys), the localisation strings, and under B = /tmx-prod/v1 or /tmx-preprod/v1 the
 * federated sign-in (member/login), the account details of a token, the modern-accounts token calls
 * (accounts/exchange of a sign-in page's code, refresh, signout), the queued analytics, the device-id encryption and the MFA
 * client token and device validation; outside B the identity page's sign-in (/v1/me/login, see SignInHandler), the host
 * token refresh (/v1/me/refresh) and the team OAuth token call (/oauth/token, /acctmgr-oauth-preprod/token: a sign-in page's code or a refresh token).
 * It answers from the stand-in's data ({@link #data}): section "teams" ({consumerKey, config}),
 * "members" ({username, password, service HOST|ARCHTICS, member: the account-details record}),
 * optional "localisations"; it appends what it is sent to "analytics". Sign-in hands out tokens it
 * remembers for the process and records in section "sessions" (access token → member_id) for the
 * other handlers; an unknown or signed-out token gets 401.
 */
public final class CoreHandler implements HttpHandler {
    private static final String[] BASES = {"/tmx-prod/v1", "/tmx-preprod/v1"};
    private static final long TOKEN_LIFETIME_SECONDS = 24 * 3600;
    private final JsonObject data;
    private final Gson gson = new Gson();
    /** Access and refresh tokens handed out, each to the members entry it signs in. */
    private final Map<String, JsonObject> accessTokens = new HashMap<>();
    private final Map<String, JsonObject> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> clientTokens = new HashMap<>();

    public CoreHandler(JsonObject data) {
        this.data = data;
    }

    /** The paths this handler answers, relative to the server root. */
    public static String[] contexts() {
        String[] below = {"/member/login", "/member/account/details.json", "/accounts", "/analytics", "/device/encryption",
                "/mfa/client", "/mfa/device"};
        String[] out = new String[6 + BASES.length * below.length];
        out[0] = "/presence-sdk";
        out[1] = "/localisation.json";
        out[2] = "/v1/me/refresh";
        out[3] = "/oauth/token";
        out[4] = "/acctmgr-oauth-preprod/token";
        out[5] = "/v1/me/login";
        int i = 6;
        for (String base : BASES) {
            for (String path : below) {
                out[i++] = base + path;
            }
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
        Map<String, String> query = StandInServer.form(exchange.getRequestURI().getRawQuery());
        if (path.matches("/presence-sdk(-preprod)?/keys")) {
            return config(query.get("apikey"));
        }
        if (path.equals("/localisation.json")) {
            return data.has("localisations") ? ok(data.get("localisations")) : error(404, "no localisations");
        }
        if (path.equals("/member/login") && method.equals("POST")) {
            return memberLogin(JsonParser.parseString(body).getAsJsonArray());
        }
        if (path.equals("/member/account/details.json")) {
            return accountDetails(header(exchange, "Access-Token-Host"), header(exchange, "Access-Token-Archtics"), header(exchange, "Member-Id"));
        }
        if (path.equals("/v1/me/login") && method.equals("POST")) {
            return identityLogin(StandInServer.form(body));
        }
        if (path.equals("/v1/me/refresh")) {
            return refresh(header(exchange, "SORTC"), "accessToken", "refreshToken", "expires");
        }
        if (path.matches("/(oauth|acctmgr-oauth-preprod)/token") && method.equals("POST")) {
            Map<String, String> form = StandInServer.form(body);
            if ("authorization_code".equals(form.get("grant_type"))) {
                return signInWithCode(form.get("code"), "access_token", "refresh_token", "expires_in");
            }
            return "refresh_token".equals(form.get("grant_type"))
                    ? refresh(form.get("refresh_token"), "access_token", "refresh_token", "expires_in")
                    : error(400, "unsupported grant_type " + form.get("grant_type"));
        }
        if (path.startsWith("/accounts/") && method.equals("POST")) {
            return accounts(path.substring("/accounts/".length()), body);
        }
        if (path.equals("/analytics") && method.equals("POST")) {
            if (!data.has("analytics")) {
                data.add("analytics", new JsonArray());
            }
            data.getAsJsonArray("analytics").add(JsonParser.parseString(body.isEmpty() ? "{}" : body));
            return ok(new JsonObject());
        }
        if (path.equals("/device/encryption/id") && method.equals("POST")) {
            JsonObject out = new JsonObject();
            out.addProperty("encryptedId", sha256(header(exchange, "x-tmx-device-id")));
            return ok(out);
        }
        if (path.equals("/mfa/client/token") && method.equals("POST")) {
            return clientToken(header(exchange, "Access-Token-Host"));
        }
        if (path.equals("/mfa/device/validation")) {
            // The verification page turns the client token it was given into the device's token, so a
            // device token is valid when it is a client token handed out to the same member.
            JsonObject entry = accessTokens.get(header(exchange, "Access-Token-Host"));
            String dvt = header(exchange, "x-tmx-dvt");
            return entry != null && dvt != null && clientTokens.get(dvt) == entry ? ok(new JsonObject()) : error(401, "device not verified");
        }
        return error(404, "unknown path " + path);
    }

    private Object[] config(String consumerKey) {
        for (JsonElement team : section("teams")) {
            if (team.getAsJsonObject().get("consumerKey").getAsString().equals(consumerKey)) {
                return ok(team.getAsJsonObject().get("config"));
            }
        }
        return error(401, "unknown consumer key");
    }

    private Object[] memberLogin(JsonArray accounts) {
        JsonArray out = new JsonArray();
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            JsonObject result = new JsonObject();
            result.addProperty("username", str(account, "username"));
            result.addProperty("service", str(account, "service"));
            JsonObject entry = member(str(account, "username"), str(account, "service"));
            if (entry == null || !str(entry, "password").equals(str(account, "password"))) {
                result.addProperty("failed", true);
                result.addProperty("error_type", entry == null ? "USERNAME_NOT_FOUND" : "PASSWORD_INVALID");
                result.addProperty("response_body", entry == null ? "no such member" : "wrong password");
            } else {
                addTokens(result, entry, "access_token", "refresh_token", "expires_in");
                result.addProperty("member_id", str(entry.getAsJsonObject("member"), "member_id"));
            }
            out.add(result);
        }
        return ok(out);
    }

    /**
     * Signs in the member of each service the identity page's mode names (dualLogin both, archticsLogin the team, else
     * the host): the newer page (theme TMNEW) gets {hostAuth, archticsAuth}, the older one {tmToken, tmRToken, expires}.
     */
    private Object[] identityLogin(Map<String, String> form) {
        String mode = form.getOrDefault("f_ui.mode", "hostLogin");
        boolean newPage = "TMNEW".equals(form.get("theme"));
        String[] services = mode.equals("dualLogin") ? new String[] {"HOST", "ARCHTICS"}
                : new String[] {mode.equals("archticsLogin") ? "ARCHTICS" : "HOST"};
        JsonObject out = new JsonObject();
        for (String service : services) {
            JsonObject entry = member(form.get("username"), service);
            if (entry == null || !str(entry, "password").equals(form.get("password"))) {
                return error(401, "wrong email or password");
            }
            JsonObject auth = newPage ? new JsonObject() : out;
            addTokens(auth, entry, newPage ? "accessToken" : "tmToken", newPage ? "refreshToken" : "tmRToken",
                    newPage ? "accessTokenTTL" : "expires");
            if (newPage) {
                out.add(service.equals("HOST") ? "hostAuth" : "archticsAuth", auth);
            }
        }
        return ok(out);
    }

    /**
     * The token's member; a team token whose Member-Id header names another account gets that account, if it is one of the
     * member's "member_related_accounts" (marked current there), else 403.
     */
    private Object[] accountDetails(String hostToken, String archticsToken, String memberId) {
        JsonObject entry = accessTokens.get(hostToken != null ? hostToken : archticsToken);
        if (entry == null) {
            return error(401, "unknown access token");
        }
        JsonObject member = entry.getAsJsonObject("member");
        if (hostToken == null && memberId != null && !memberId.isEmpty() && !memberId.equals(str(member, "member_id"))) {
            member = member.deepCopy();
            boolean held = false;
            for (JsonElement related : member.has("member_related_accounts") ? member.getAsJsonArray("member_related_accounts") : new JsonArray()) {
                boolean current = memberId.equals(str(related.getAsJsonObject(), "member_id"));
                related.getAsJsonObject().addProperty("is_current", current);
                held |= current;
            }
            if (!held) {
                return error(403, "member " + memberId + " is not an account of this member");
            }
            member.addProperty("member_id", memberId);
        }
        JsonObject out = new JsonObject();
        out.add("HOST".equals(str(entry, "service")) ? "hostMember" : "archticsMember", member);
        return ok(out);
    }

    private Object[] refresh(String refreshToken, String accessKey, String refreshKey, String lifetimeKey) {
        JsonObject entry = refreshTokens.remove(refreshToken);
        if (entry == null) {
            return error(401, "unknown refresh token");
        }
        JsonObject out = new JsonObject();
        addTokens(out, entry, accessKey, refreshKey, lifetimeKey);
        return ok(out);
    }

    private Object[] accounts(String call, String body) {
        JsonObject post = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (call.equals("signout")) {
            JsonObject entry = accessTokens.remove(str(post, "accessToken"));
            refreshTokens.values().removeIf(e -> e == entry);
            sessions().remove(str(post, "accessToken"));
            return entry == null ? error(401, "unknown access token") : ok(new JsonObject());
        }
        if (call.equals("exchange")) {
            return signInWithCode(str(post, "authorizationCode"), "accessToken", "refreshToken", "expiresAt");
        }
        JsonObject entry = call.equals("refresh") ? refreshTokens.remove(str(post, "refreshToken")) : null;
        if (entry == null) {
            return error(401, call + ": unknown token");
        }
        JsonObject out = new JsonObject();
        addTokens(out, entry, "accessToken", "refreshToken", "expiresAt");
        out.addProperty("hmacUserId", str(entry.getAsJsonObject("member"), "member_id"));
        return ok(out);
    }

    /** Signs in the member a sign-in page handed this code to (data "authorizationCodes", kept by SignInHandler); a code works once. */
    private Object[] signInWithCode(String code, String accessKey, String refreshKey, String lifetimeKey) {
        JsonObject codes = data.has("authorizationCodes") ? data.getAsJsonObject("authorizationCodes") : new JsonObject();
        JsonElement grant = code == null ? null : codes.remove(code);
        JsonObject entry = grant == null ? null : member(str(grant.getAsJsonObject(), "username"), str(grant.getAsJsonObject(), "service"));
        if (entry == null) {
            return error(401, "unknown authorization code");
        }
        JsonObject out = new JsonObject();
        addTokens(out, entry, accessKey, refreshKey, lifetimeKey);
        out.addProperty("member_id", str(entry.getAsJsonObject("member"), "member_id"));
        out.addProperty("hmacUserId", str(entry.getAsJsonObject("member"), "member_id"));
        return ok(out);
    }

    private Object[] clientToken(String hostToken) {
        JsonObject entry = accessTokens.get(hostToken);
        if (entry == null) {
            return error(400, "unknown access token");
        }
        String token = UUID.randomUUID().toString();
        clientTokens.put(token, entry);
        JsonObject out = new JsonObject();
        out.addProperty("clientToken", token);
        return ok(out);
    }

    private void addTokens(JsonObject out, JsonObject entry, String accessKey, String refreshKey, String lifetimeKey) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, entry);
        refreshTokens.put(refresh, entry);
        sessions().addProperty(access, str(entry.getAsJsonObject("member"), "member_id"));
        out.addProperty(accessKey, access);
        out.addProperty(refreshKey, refresh);
        out.addProperty(lifetimeKey, TOKEN_LIFETIME_SECONDS);
    }

    private JsonObject member(String username, String service) {
        for (JsonElement member : section("members")) {
            JsonObject entry = member.getAsJsonObject();
            if (str(entry, "username").equalsIgnoreCase(username) && str(entry, "service").equals(service)) {
                return entry;
            }
        }
        return null;
    }

    /** The tokens handed out, as the other handlers read them: access token → member_id. */
    private JsonObject sessions() {
        if (!data.has("sessions")) {
            data.add("sessions", new JsonObject());
        }
        return data.getAsJsonObject("sessions");
    }

    private JsonArray section(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String sha256(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object[] ok(JsonElement body) {
        return new Object[]{200, gson.toJson(body)};
    }

    private Object[] error(int status, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error_code", status);
        error.addProperty("description", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject out = new JsonObject();
        out.addProperty("status_code", status);
        out.addProperty("description", message);
        out.add("errors", errors);
        return new Object[]{status, gson.toJson(out)};
    }
}
