package com.dranotix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the TMX API's event list and ticket calls (part tickets), under B = /tmx-prod/v1 or /tmx-preprod/v1:
 * the member's events (events.json), the tickets of several events (events/securetickets.json, the prefetch) or of one
 * event (events/securetickets/{eventId}.json), and one event's details (events/eventDetails/{eventId}.json).
 * It answers from the stand-in's data ({@link #data}): section "events" (TmEvent records by "event_id") and "tickets"
 * (EventTicket records by "ticket_id", "event_id", and "member_id" = who holds it). The member of a request is the one
 * its Access-Token-Host or Access-Token-Archtics header signed in ("sessions": token → member_id), or the related account of
 * that member (its "member_related_accounts") its Member-Id header names; else the signed-in member its Member-Id header
 * names; otherwise it gets 401.
 * A member's events are the events that hold one of the member's tickets, with their ticket, transfer and resale counts
 * counted from those tickets as they stand (other handlers change the ticket records).
 * A third-party ticket's delivery link held as a path ("third_party_url": "/thirdparty/tickets/{ticketId}.pdf") is
 * answered as a link to this server, which builds that ticket's PDF (its event, section, row and seats) for whoever
 * holds the link.
 */
public final class TicketsHandler implements HttpHandler {
    private static final String[] BASES = {"/tmx-prod/v1", "/tmx-preprod/v1"};
    private static final String THIRD_PARTY = "/thirdparty/tickets/";
    private final JsonObject data;
    private final Gson gson = new Gson();

    public TicketsHandler(JsonObject data) {
        this.data = data;
    }

    /** The paths this handler answers, relative to the server root. */
    public static String[] contexts() {
        String[] out = new String[BASES.length + 1];
        for (int i = 0; i < BASES.length; i++) {
            out[i] = BASES[i] + "/events";
        }
        out[BASES.length] = THIRD_PARTY;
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
        Object[] answer;
        synchronized (data) {
            if (path.startsWith(THIRD_PARTY)) {
                JsonObject ticket = thirdPartyTicket(path);
                if (ticket != null) {
                    StandInServer.send(exchange, 200, "application/pdf", pdf(ticket));
                    return;
                }
            }
            answer = answer(exchange, path);
        }
        StandInServer.send(exchange, answer);
    }

    private Object[] answer(HttpExchange exchange, String path) {
        String member = member(exchange);
        if (member == null) {
            return error(401, "unknown access token");
        }
        Matcher m;
        if (path.equals("/events.json")) {
            JsonArray events = new JsonArray();
            for (JsonElement event : section("events")) {
                JsonObject counted = counted(event.getAsJsonObject(), member);
                if (counted.get("count_ticket").getAsInt() > 0) {
                    events.add(counted);
                }
            }
            JsonObject out = new JsonObject();
            out.add("events", events);
            return ok(out);
        }
        if (path.equals("/events/securetickets.json")) {
            List<String> eventIds = values(exchange.getRequestURI().getRawQuery(), "eventIds[]");
            return ok(tickets(member, eventIds, origin(exchange)));
        }
        if ((m = Pattern.compile("/events/securetickets/([^/]+)\\.json").matcher(path)).matches()) {
            return event(m.group(1)) == null ? error(404, "no event " + m.group(1)) : ok(tickets(member, List.of(m.group(1)), origin(exchange)));
        }
        if ((m = Pattern.compile("/events/eventDetails/([^/]+)\\.json").matcher(path)).matches()) {
            JsonObject event = event(m.group(1));
            return event == null ? error(404, "no event " + m.group(1)) : ok(counted(event, member));
        }
        return error(404, "no such call " + path);
    }

    /** The member's tickets of the given events (of all events when none is given), delivery links on this server's origin. */
    private JsonObject tickets(String member, List<String> eventIds, String origin) {
        JsonArray tickets = new JsonArray();
        for (JsonElement ticket : section("tickets")) {
            JsonObject t = ticket.getAsJsonObject();
            if (member.equals(str(t, "member_id")) && (eventIds.isEmpty() || eventIds.contains(str(t, "event_id")))) {
                JsonObject delivery = t.has("delivery") ? t.getAsJsonObject("delivery") : new JsonObject();
                if (str(delivery, "third_party_url").startsWith("/")) {
                    t = t.deepCopy();
                    t.getAsJsonObject("delivery").addProperty("third_party_url", origin + str(delivery, "third_party_url"));
                }
                tickets.add(t);
            }
        }
        JsonObject out = new JsonObject();
        out.add("tickets", tickets);
        out.add("failed", new JsonArray());
        return out;
    }

    /** A copy of the event with the counts of the member's tickets in it. */
    private JsonObject counted(JsonObject event, String member) {
        int tickets = 0, sent = 0, claimed = 0, listed = 0, sold = 0;
        for (JsonElement ticket : section("tickets")) {
            JsonObject t = ticket.getAsJsonObject();
            if (!member.equals(str(t, "member_id")) || !str(event, "event_id").equals(str(t, "event_id"))) {
                continue;
            }
            tickets++;
            String transfer = str(t, "transfer_status").toUpperCase(Locale.ROOT);
            String posting = str(t, "posting_status").toUpperCase(Locale.ROOT);
            sent += transfer.equals("TRANSFER PENDING") ? 1 : 0;
            claimed += transfer.equals("TRANSFER COMPLETE") ? 1 : 0;
            listed += posting.equals("POSTED") || posting.equals("PENDING POSTED") ? 1 : 0;
            sold += posting.equals("SOLD") || posting.equals("PENDING SOLD") ? 1 : 0;
        }
        JsonObject out = event.deepCopy();
        out.addProperty("count_ticket", tickets);
        out.addProperty("count_transfer", sent);
        out.addProperty("count_transfer-complete", claimed);
        out.addProperty("count_resale", listed);
        out.addProperty("count_resale_sold", sold);
        return out;
    }

    /** The ticket whose delivery link is this path. */
    private JsonObject thirdPartyTicket(String path) {
        for (JsonElement ticket : section("tickets")) {
            JsonObject t = ticket.getAsJsonObject();
            if (t.has("delivery") && path.equals(str(t.getAsJsonObject("delivery"), "third_party_url"))) {
                return t;
            }
        }
        return null;
    }

    /** A one-page PDF that prints the ticket's event, section, row and seats (plain ASCII, so characters count bytes). */
    private String pdf(JsonObject ticket) {
        JsonObject event = event(str(ticket, "event_id"));
        String seats = str(ticket, "seat_from").isEmpty() ? str(ticket, "seat_label") : str(ticket, "seat_from") + "-" + str(ticket, "seat_thru");
        String line = (event == null ? "" : str(event, "name") + " ") + "Section " + str(ticket, "section_label")
                + " Row " + str(ticket, "row_label") + " Seat " + seats;
        String content = "BT /F1 12 Tf 20 60 Td (" + line.replaceAll("[^ -~]|[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 360 120] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n").toString();
    }

    private static String origin(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private JsonObject event(String eventId) {
        for (JsonElement event : section("events")) {
            if (eventId.equals(str(event.getAsJsonObject(), "event_id"))) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }

    private String member(HttpExchange exchange) {
        JsonObject sessions = data.has("sessions") ? data.getAsJsonObject("sessions") : new JsonObject();
        String memberId = exchange.getRequestHeaders().getFirst("Member-Id");
        for (String header : new String[]{"Access-Token-Host", "Access-Token-Archtics"}) {
            String token = exchange.getRequestHeaders().getFirst(header);
            if (token != null && sessions.has(token)) {
                return related(sessions.get(token).getAsString(), memberId);
            }
        }
        // Requests that carry no token (the SDK's own ticket request) name the member: accepted while that member is signed in.
        for (String token : sessions.keySet()) {
            if (sessions.get(token).getAsString().equals(memberId)) {
                return memberId;
            }
        }
        return null;
    }

    /** The related account the Member-Id header names when the signed-in member holds it (its "member_related_accounts"), else the member. */
    private String related(String signedIn, String memberId) {
        for (JsonElement entry : section("members")) {
            JsonObject member = entry.getAsJsonObject().getAsJsonObject("member");
            if (signedIn.equals(str(member, "member_id")) && member.has("member_related_accounts")) {
                for (JsonElement related : member.getAsJsonArray("member_related_accounts")) {
                    if (str(related.getAsJsonObject(), "member_id").equals(memberId)) {
                        return memberId;
                    }
                }
            }
        }
        return signedIn;
    }

    private JsonArray section(String name) {
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    /** All values of a query parameter, a comma-separated value giving several. */
    private static List<String> values(String rawQuery, String name) {
        List<String> out = new ArrayList<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                for (String value : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).split(",")) {
                    if (!value.trim().isEmpty()) {
                        out.add(value.trim());
                    }
                }
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private Object[] ok(JsonElement body) {
        return new Object[]{200, gson.toJson(body)};
    }

    private Object[] error(int status, String message) {
        return new Object[]{status, String.format(Locale.ROOT, "{\"errors\":[{\"errorCode\":%d,\"message\":%s}]}", status, gson.toJson(message))};
    }
}
