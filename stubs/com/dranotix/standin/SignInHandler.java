package com.dranotix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in pages (part stubs): the team OAuth authorize page (TmxLoginView; /oauth/authorize, in TEST and
 * preprod /acctmgr-oauth-preprod/authorize), the modern-accounts pages (/as/authorization.oauth2 for HOST,
 * /archtics/as/authorization.oauth2 for ARCHTICS) and the identity page (DualLoginView, IdentityLoginView; the root /,
 * other paths that no handler answers get 404). The identity page's form posts email, password and its f_ui.mode and
 * theme to /v1/me/login (CoreHandler), which answers the member's tokens, and hands them to the callback the app's
 * login screen put on the page.
 * GET shows a plain form (email, password); POST signs in a member the stand-in holds ("members") and redirects to the
 * request's redirect_uri with ?code=C, where C is kept in section "authorizationCodes" (C → {username, service}) for the
 * token calls (/oauth/token grant authorization_code, accounts/exchange) to take. The service is the one whose client id
 * the request names in the config of a held team ("teams": hostConsumerKey or modernAccountsClientId → HOST,
 * teamConsumerKey or archticsModernAccountsClientId → ARCHTICS); an unknown client id gets 400, a wrong password the
 * form again with 401.
 */
public final class SignInHandler implements HttpHandler {
    private final JsonObject data;

    public SignInHandler(JsonObject data) {
        this.data = data;
    }

    /** The paths this handler answers, relative to the server root. */
    public static String[] contexts() {
        return new String[] {"/", "/oauth/authorize", "/acctmgr-oauth-preprod/authorize", "/as/authorization.oauth2",
                "/archtics/as/authorization.oauth2"};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.form(exchange.getRequestURI().getRawQuery());
        if (exchange.getHttpContext().getPath().equals("/")) {
            boolean page = exchange.getRequestURI().getPath().equals("/");
            StandInServer.send(exchange, page ? 200 : 404, "text/html; charset=utf-8", page ? identityPage(params) : "");
            return;
        }
        params.putAll(StandInServer.form(StandInServer.body(exchange)));
        int status;
        String page = "";
        synchronized (data) {
            String service = service(params.get("client_id"));
            if (service == null) {
                status = 400;
                page = "<p>Unknown client_id</p>";
            } else if (!exchange.getRequestMethod().equals("POST")) {
                status = 200;
                page = form(exchange, params, "");
            } else if (!signsIn(params.get("username"), params.get("password"), service)) {
                status = 401;
                page = form(exchange, params, "<p>Wrong email or password</p>");
            } else {
                String code = UUID.randomUUID().toString();
                JsonObject signedIn = new JsonObject();
                signedIn.addProperty("username", params.get("username"));
                signedIn.addProperty("service", service);
                if (!data.has("authorizationCodes")) {
                    data.add("authorizationCodes", new JsonObject());
                }
                data.getAsJsonObject("authorizationCodes").add(code, signedIn);
                status = 302;
                exchange.getResponseHeaders().set("Location", params.get("redirect_uri") + "?code=" + code);
            }
        }
        StandInServer.send(exchange, status, "text/html; charset=utf-8", page);
    }

    private String service(String clientId) {
        for (JsonElement team : data.has("teams") ? data.getAsJsonArray("teams") : new JsonArray()) {
            JsonObject config = team.getAsJsonObject().getAsJsonObject("config");
            for (String key : new String[] {"hostConsumerKey", "modernAccountsClientId", "teamConsumerKey", "archticsModernAccountsClientId"}) {
                if (clientId != null && config.has(key) && clientId.equals(config.get(key).getAsString())) {
                    return key.startsWith("host") || key.startsWith("modern") ? "HOST" : "ARCHTICS";
                }
            }
        }
        return null;
    }

    private boolean signsIn(String username, String password, String service) {
        for (JsonElement member : data.has("members") ? data.getAsJsonArray("members") : new JsonArray()) {
            JsonObject entry = member.getAsJsonObject();
            if (entry.get("username").getAsString().equalsIgnoreCase(String.valueOf(username))
                    && entry.get("service").getAsString().equals(service) && entry.get("password").getAsString().equals(password)) {
                return true;
            }
        }
        return false;
    }

    /** The sign-in form, posting back to this page with the request's parameters. */
    private static String form(HttpExchange exchange, Map<String, String> params, String message) {
        StringBuilder page = new StringBuilder("<html><body>").append(message)
                .append("<form method=\"post\" action=\"").append(exchange.getRequestURI().getPath()).append("\">");
        for (String hidden : new String[] {"client_id", "redirect_uri", "state"}) {
            if (params.containsKey(hidden)) {
                page.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"").append(escape(params.get(hidden))).append("\">");
            }
        }
        return page.append("<input name=\"username\" type=\"email\"><input name=\"password\" type=\"password\">")
                .append("<button type=\"submit\">Sign in</button></form></body></html>").toString();
    }

    /** The identity page: a form whose script signs in and calls the app's callback (the newer page's or the older one's). */
    private static String identityPage(Map<String, String> params) {
        StringBuilder page = new StringBuilder("<html><body><p id=\"message\"></p><form id=\"signin\">");
        for (String hidden : new String[] {"f_ui.mode", "theme"}) {
            page.append("<input type=\"hidden\" name=\"").append(hidden).append("\" value=\"").append(escape(params.getOrDefault(hidden, ""))).append("\">");
        }
        return page.append("<input name=\"username\" type=\"email\"><input name=\"password\" type=\"password\">")
                .append("<button type=\"submit\">Sign in</button></form><script>")
                .append("document.getElementById('signin').onsubmit = function (e) { e.preventDefault();")
                .append(" fetch('v1/me/login', {method: 'POST', body: new URLSearchParams(new FormData(this))})")
                .append(".then(function (r) { return r.ok ? r.json() : Promise.reject(r.status); }).then(function (auth) {")
                .append(" var app = window.tmIdentityClientCallbacks; if (app) { app.onSuccessfulLogin(auth);")
                .append(" app.onTearDown({eventAction: {name: 'loginComplete'}}); } else { identityLoginComplete(auth, 'ok'); }")
                .append(" }, function () { document.getElementById('message').textContent = 'Wrong email or password'; }); };")
                .append("</script></body></html>").toString();
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
