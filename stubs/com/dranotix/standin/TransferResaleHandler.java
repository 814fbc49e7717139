/*
 * Answers transfer, invite, posting, posting-policy, payout-price, seller-profile and wallet
 * requests under either API base by reading and changing the JSON object given to its constructor,
 * all while holding that object's lock. handle strips the base and a leading /mfa from the path,
 * then resolves the member from the session headers into the shared member field. answer then
 * picks a call by path and method, and every owner check reads that field, which is set and read
 * only inside the lock. Creating a transfer or posting marks its tickets so free() refuses them
 * elsewhere, while cancelling or accepting marks them AVAILABLE again. Wallet numbers are
 * RSA-decrypted with the data's key, and only their last four digits are kept.
 */
package com.dranotix.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Stand-in for the TMX API's transfer, resale and wallet endpoints (part transfer-resale), under B = /tmx-prod/v1:
 * transfers (create, list by event, cancel), in-app transfer invites (list, accept), postings (create, list by
 * event, change price, cancel), posting policy and payout price, the seller profile, and the member's payment
 * wallet (encryption certificate, credit/debit cards and bank accounts, wallet token); B may also be /tmx-preprod/v1.
 * It keeps its records in the stand-in's data ({@link #data}): sections "transfers", "invites", "postings",
 * "postingPolicy", "sellerProfiles" (by member_id), "wallet"; tickets are the "tickets" section's records ("ticket_id", "member_id" =
 * who holds it). The member of a request is the one its Access-Token-Host or Access-Token-Archtics header signed in
 * ("sessions": token to member_id), or a signed-in member its Member-Id header names; else 401. A transfer to the email of a member the data holds
 * ("members") gives that member an in-app invite; accepting it hands the tickets over.
 * Card and account numbers arrive RSA-encrypted with the certificate it hands out; it decrypts them with the
 * matching key of its data ("wallet.certificate") and keeps only the last four digits (a plain account_number is dropped).
 * An Archtics posting policy carries the member's latest bank account as its "deposit_account". A member whose Archtics
 * record has "is_account_link_required" gets error 5001 on the posting policy and postings until the account-link
 * code (EntryHandler) has set its "account_linked".
 */
public final class TransferResaleHandler implements HttpHandler {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] BASES = {"/tmx-prod/v1", "/tmx-preprod/v1"};
    private final JsonObject data;
    private final Gson gson = new Gson();
    private int nextId = 1000;
    /** The member of the request being answered. */
    private String member;

    public TransferResaleHandler(JsonObject data) {
        this.data = data;
    }

    /** The paths this handler answers, relative to the server root. */
    public static String[] contexts() {
        String[] below = {"/transfers", "/mfa/transfers", "/member/invites", "/postings", "/mfa/postings", "/member/wallet"};
        String[] out = new String[BASES.length * below.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = BASES[i / below.length] + below[i % below.length];
        }
        return out;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/tmx-(pre)?prod/v1", "").replaceFirst("^/mfa/", "/");
        Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
        String body = StandInServer.body(exchange);
        Object[] answer;
        synchronized (data) {
            member = member(exchange);
            answer = member == null ? error(401, 401, "unknown access token") : answer(method, path, query, body);
        }
        StandInServer.send(exchange, answer);
    }

    private Object[] answer(String method, String path, Map<String, List<String>> q, String body) {
        Matcher m;
        if (path.equals("/transfers.json")) {
            return method.equals("POST") ? createTransfer(body) : ok(transfersOfEvent(first(q, "eventId")));
        }
        if ((m = Pattern.compile("/transfers/([^/]+)\\.json").matcher(path)).matches() && method.equals("DELETE")) {
            return cancelTransfer(m.group(1));
        }
        if (path.equals("/member/invites.json")) {
            return ok(withStatus(mine(section("invites")), "pending"));
        }
        if ((m = Pattern.compile("/member/invites/([^/]+)\\.json").matcher(path)).matches()) {
            return acceptInvite(m.group(1), body);
        }
        if ((path.equals("/postings/policy") || path.equals("/postings.json")) && mustLinkAccount()) {
            return error(400, 5001, "customer need to link account");
        }
        if (path.equals("/postings/postings")) {
            return ok(postingsOfEvent(first(q, "event_id")));
        }
        if (path.equals("/postings.json") && method.equals("POST")) {
            return createPosting(body);
        }
        if (path.equals("/postings/policy")) {
            return ok(policies(method.equals("POST"), q));
        }
        if (path.equals("/postings/price")) {
            return payoutPrice(first(q, "listingPrice"), first(q, "currency"));
        }
        if (path.equals("/postings/profile")) {
            JsonObject profiles = data.has("sellerProfiles") ? data.getAsJsonObject("sellerProfiles") : new JsonObject();
            data.add("sellerProfiles", profiles);
            if (!method.equals("GET")) {
                profiles.add(member, JsonParser.parseString(body));
            }
            // A member without a profile gets an empty one, which the client then creates.
            return ok(profiles.has(member) ? profiles.get(member) : new JsonObject());
        }
        if ((m = Pattern.compile("/postings/([^/]+)").matcher(path)).matches()) {
            return method.equals("DELETE") ? cancelPosting(m.group(1)) : updatePosting(m.group(1), body);
        }
        if (path.startsWith("/member/wallet/")) {
            return wallet(method, path.substring("/member/wallet/".length()), body);
        }
        return error(404, 404, "unknown path " + path);
    }

    // ---- transfers

    private Object[] createTransfer(String body) {
        JsonObject post = JsonParser.parseString(body).getAsJsonObject();
        JsonObject recipient = post.has("recipient") ? post.getAsJsonObject("recipient") : new JsonObject();
        String email = str(recipient, "email");
        String phone = str(recipient, "phone");
        if (email.isEmpty() && phone.isEmpty()) {
            return error(400, 400, "recipient email or phone is required");
        }
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) {
            return error(400, 400, "recipient email is malformed");
        }
        JsonArray tickets = new JsonArray();
        for (JsonElement id : post.getAsJsonArray("ticket_ids")) {
            JsonObject ticket = ticket(id.getAsString());
            if (ticket == null || !member.equals(str(ticket, "member_id"))) {
                return error(404, 404, "no ticket " + id.getAsString());
            }
            if (!free(ticket)) {
                return error(409, 409, "ticket " + id.getAsString() + " is already sent or listed");
            }
            tickets.add(ticket);
        }
        if (tickets.size() == 0) {
            return error(400, 400, "no tickets to transfer");
        }
        String transferId = "T" + nextId++;
        JsonObject transfer = new JsonObject();
        transfer.addProperty("transfer_id", transferId);
        transfer.addProperty("member_id", member);
        transfer.addProperty("status", "pending");
        transfer.addProperty("transfer_date", java.time.Instant.now().toString());
        transfer.addProperty("expiration_date", java.time.Instant.now().plusSeconds(14 * 86400L).toString());
        transfer.addProperty("ticket_count", tickets.size());
        transfer.addProperty("note", str(post, "note"));
        transfer.add("recipient", recipient);
        JsonArray transferTickets = new JsonArray();
        for (JsonElement t : tickets) {
            JsonObject ticket = t.getAsJsonObject();
            ticket.addProperty("transfer_status", "TRANSFER PENDING");
            ticket.addProperty("transfer_id", transferId);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"ticket_id", "event_id", "event_name", "seat_label", "seat_id", "section_label",
                    "row_label", "order_id", "ticket_price", "is_host_ticket"}) {
                if (ticket.has(key)) {
                    item.add(key, ticket.get(key));
                }
            }
            transferTickets.add(item);
        }
        transfer.add("tickets", transferTickets);
        JsonObject first = transferTickets.get(0).getAsJsonObject();
        transfer.add("section_label", first.get("section_label"));
        transfer.add("row_label", first.get("row_label"));
        transfer.add("start_seat_number", first.get("seat_label"));
        if (transferTickets.size() > 1) {
            transfer.add("end_seat_number", transferTickets.get(transferTickets.size() - 1).getAsJsonObject().get("seat_label"));
        }
        section("transfers").add(transfer);
        inviteRecipient(transfer, email);
        JsonObject answer = new JsonObject();
        answer.addProperty("transfer_url", "https://app.dranotix.com/transfers/" + transferId);
        return ok(answer);
    }

    /** A recipient who is a member gets the transfer as an in-app invite. */
    private void inviteRecipient(JsonObject transfer, String email) {
        String recipient = null;
        for (JsonElement e : section("members")) {
            JsonObject entry = e.getAsJsonObject();
            if (!email.isEmpty() && (email.equalsIgnoreCase(str(entry, "username"))
                    || email.equalsIgnoreCase(str(entry.getAsJsonObject("member"), "email")))) {
                recipient = str(entry.getAsJsonObject("member"), "member_id");
            }
        }
        if (recipient == null) {
            return;
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("id", "I" + nextId++);
        invite.addProperty("status", "pending");
        invite.addProperty("member_id", recipient);
        invite.add("transfer_id", transfer.get("transfer_id"));
        invite.add("note", transfer.get("note"));
        invite.add("creationDatetime", transfer.get("transfer_date"));
        invite.add("expirationDatetime", transfer.get("expiration_date"));
        JsonObject sender = new JsonObject();
        sender.addProperty("email", senderEmail());
        sender.addProperty("memberType", "HOST");
        invite.add("sender", sender);
        JsonArray events = new JsonArray();
        JsonArray ticketIds = new JsonArray();
        for (JsonElement t : transfer.getAsJsonArray("tickets")) {
            JsonObject event = new JsonObject();
            event.add("id", t.getAsJsonObject().get("event_id"));
            if (!events.contains(event)) {
                events.add(event);
            }
            ticketIds.add(t.getAsJsonObject().get("ticket_id"));
        }
        invite.add("events", events);
        invite.add("ticket_ids", ticketIds);
        section("invites").add(invite);
    }

    private String senderEmail() {
        for (JsonElement e : section("members")) {
            JsonObject entry = e.getAsJsonObject();
            if (member.equals(str(entry.getAsJsonObject("member"), "member_id"))) {
                String email = str(entry.getAsJsonObject("member"), "email");
                return email.isEmpty() ? str(entry, "username") : email;
            }
        }
        return "";
    }

    private JsonArray transfersOfEvent(String eventId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : withStatus(mine(section("transfers")), "pending")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tickets")) {
                if (eventId == null || eventId.equals(str(t.getAsJsonObject(), "event_id"))) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private Object[] cancelTransfer(String transferId) {
        for (JsonElement e : section("transfers")) {
            JsonObject transfer = e.getAsJsonObject();
            if (transferId.equals(str(transfer, "transfer_id")) && "pending".equals(str(transfer, "status"))
                    && member.equals(str(transfer, "member_id"))) {
                transfer.addProperty("status", "cancelled");
                for (JsonElement i : section("invites")) {
                    if (transferId.equals(str(i.getAsJsonObject(), "transfer_id")) && "pending".equals(str(i.getAsJsonObject(), "status"))) {
                        i.getAsJsonObject().addProperty("status", "cancelled");
                    }
                }
                for (JsonElement t : transfer.getAsJsonArray("tickets")) {
                    JsonObject ticket = ticket(str(t.getAsJsonObject(), "ticket_id"));
                    if (ticket != null) {
                        ticket.addProperty("transfer_status", "AVAILABLE");
                        ticket.remove("transfer_id");
                    }
                }
                return ok(transfer);
            }
        }
        return error(404, 404, "no pending transfer " + transferId);
    }

    // ---- in-app invites: accepting one gives its tickets to the member

    private Object[] acceptInvite(String inviteId, String body) {
        JsonObject change = JsonParser.parseString(body).getAsJsonObject();
        for (JsonElement e : section("invites")) {
            JsonObject invite = e.getAsJsonObject();
            if (!inviteId.equals(str(invite, "id")) || !"pending".equals(str(invite, "status"))
                    || !member.equals(str(invite, "member_id"))) {
                continue;
            }
            if (!"accepted".equals(str(change, "status"))) {
                return error(400, 400, "status must be accepted");
            }
            invite.addProperty("status", "accepted");
            for (JsonElement t : invite.getAsJsonArray("ticket_ids")) {
                JsonObject ticket = ticket(t.getAsString());
                if (ticket != null) {
                    ticket.addProperty("member_id", member);
                    ticket.addProperty("transfer_status", "AVAILABLE");
                    ticket.remove("transfer_id");
                }
            }
            for (JsonElement e2 : section("transfers")) {
                if (str(e2.getAsJsonObject(), "transfer_id").equals(str(invite, "transfer_id"))) {
                    e2.getAsJsonObject().addProperty("status", "complete");
                }
            }
            return new Object[]{200, "accepted"};
        }
        return error(404, 404, "no pending invite " + inviteId);
    }

    // ---- postings

    private Object[] createPosting(String body) {
        JsonObject post = JsonParser.parseString(body).getAsJsonObject();
        List<String> ticketIds = new ArrayList<>();
        JsonArray ids = post.has("seat_posting_ids") ? post.getAsJsonArray("seat_posting_ids") : post.getAsJsonArray("ticket_ids");
        if (ids != null) {
            ids.forEach(id -> ticketIds.add(id.getAsString()));
        }
        JsonObject price = post.has("payout_price") ? post.getAsJsonObject("payout_price") : new JsonObject();
        BigDecimal amount = amount(price);
        if (ticketIds.isEmpty() || amount == null || amount.signum() <= 0) {
            return error(400, 400, "tickets and a payout price are required");
        }
        JsonObject policy = policyOf(str(post, "event_id"));
        if (policy != null && policy.has("posting_policy")) {
            JsonObject range = policy.getAsJsonObject("posting_policy");
            BigDecimal min = range.has("minimum_price") ? amount(range.getAsJsonObject("minimum_price")) : null;
            BigDecimal max = range.has("maximum_price") ? amount(range.getAsJsonObject("maximum_price")) : null;
            if ((min != null && amount.compareTo(min) < 0) || (max != null && amount.compareTo(max) > 0)) {
                return error(400, 400, "payout price is out of the posting policy's range");
            }
        }
        JsonArray tickets = new JsonArray();
        for (String id : ticketIds) {
            JsonObject ticket = ticket(id);
            if (ticket == null || !member.equals(str(ticket, "member_id"))) {
                return error(404, 404, "no ticket " + id);
            }
            if (!free(ticket)) {
                return error(409, 409, "ticket " + id + " is already sent or listed");
            }
            tickets.add(ticket);
        }
        String postingId = "P" + nextId++;
        JsonObject posting = new JsonObject();
        posting.addProperty("posting_id", postingId);
        posting.addProperty("member_id", member);
        posting.addProperty("status", "LISTED");
        posting.addProperty("add_datetime", java.time.Instant.now().toString());
        posting.addProperty("is_host", post.has("seat_posting_ids"));
        posting.addProperty("is_archtics", !post.has("seat_posting_ids"));
        posting.add("payout_price", money(amount, currency(price)));
        for (String key : new String[]{"payout_method", "pricing_model", "seat_descriptions", "is_allow_splits", "expiration_offset"}) {
            if (post.has(key)) {
                posting.add(key, post.get(key));
            }
        }
        JsonArray postingTickets = new JsonArray();
        for (JsonElement t : tickets) {
            JsonObject ticket = t.getAsJsonObject();
            ticket.addProperty("posting_status", "POSTED");
            ticket.addProperty("posting_id", postingId);
            // A listed ticket carries its posting, as EventTicket's "posting" reads it.
            ticket.add("posting", posting);
            JsonObject item = new JsonObject();
            item.add("ticket_id", ticket.get("ticket_id"));
            item.add("event_id", ticket.get("event_id"));
            postingTickets.add(item);
        }
        posting.add("tickets", postingTickets);
        section("postings").add(posting);
        JsonObject answer = new JsonObject();
        answer.add(post.has("seat_posting_ids") ? "hostPosting" : "archticsPosting", hostOrArchticsPosting(posting));
        answer.addProperty("empty", false);
        return ok(answer);
    }

    private JsonObject hostOrArchticsPosting(JsonObject posting) {
        JsonObject out = new JsonObject();
        out.add("id", posting.get("posting_id"));
        out.add("posting_id", posting.get("posting_id"));
        out.add("status", posting.get("status"));
        out.add("posting_status", posting.get("status"));
        out.add("payout_price", posting.get("payout_price"));
        JsonArray ticketIds = new JsonArray();
        posting.getAsJsonArray("tickets").forEach(t -> ticketIds.add(t.getAsJsonObject().get("ticket_id")));
        out.add("ticket_ids", ticketIds);
        return out;
    }

    private JsonArray postingsOfEvent(String eventId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : withStatus(mine(section("postings")), "LISTED")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tickets")) {
                if (eventId == null || eventId.equals(str(t.getAsJsonObject(), "event_id"))) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    private Object[] updatePosting(String postingId, String body) {
        JsonObject posting = posting(postingId);
        if (posting == null) {
            return error(404, 404, "no listed posting " + postingId);
        }
        JsonObject change = JsonParser.parseString(body).getAsJsonObject();
        JsonObject price = change.has("payout_price") ? change.getAsJsonObject("payout_price") : new JsonObject();
        BigDecimal amount = amount(price);
        if (amount == null || amount.signum() <= 0) {
            return error(400, 400, "a payout price is required");
        }
        posting.add("payout_price", money(amount, currency(price)));
        return ok(posting);
    }

    private Object[] cancelPosting(String postingId) {
        JsonObject posting = posting(postingId);
        if (posting == null) {
            return error(404, 404, "no listed posting " + postingId);
        }
        posting.addProperty("status", "CANCELLED");
        for (JsonElement t : posting.getAsJsonArray("tickets")) {
            JsonObject ticket = ticket(str(t.getAsJsonObject(), "ticket_id"));
            if (ticket != null) {
                ticket.addProperty("posting_status", "AVAILABLE");
                ticket.remove("posting_id");
                ticket.remove("posting");
            }
        }
        return new Object[]{204, ""};
    }

    /** The posting policy of each asked event: the price range and the fee the data file gives it. */
    private JsonArray policies(boolean host, Map<String, List<String>> q) {
        JsonArray out = new JsonArray();
        JsonObject policy = policyOf(first(q, "event_id"));
        if (policy != null) {
            JsonObject copy = policy.deepCopy();
            copy.addProperty(host ? "is_host" : "is_archtics", true);
            JsonArray banks = data.has("wallet") && data.getAsJsonObject("wallet").has("achAccounts")
                    ? mine(data.getAsJsonObject("wallet").getAsJsonArray("achAccounts")) : new JsonArray();
            if (!host && banks.size() > 0) {
                // The member's latest bank account is the one an Archtics payout goes to.
                JsonObject bank = banks.get(banks.size() - 1).getAsJsonObject();
                JsonObject deposit = new JsonObject();
                for (String key : new String[]{"first_name", "last_name", "routing_number", "account_type", "last_digits"}) {
                    deposit.add(key, bank.get(key));
                }
                copy.add("deposit_account", deposit);
            }
            out.add(copy);
        }
        return out;
    }

    /** What the seller gets for a listing price: the price less the policy's fee share. */
    private Object[] payoutPrice(String listingPrice, String currency) {
        BigDecimal listing;
        try {
            listing = new BigDecimal(listingPrice);
        } catch (RuntimeException e) {
            return error(400, 400, "listingPrice must be a number");
        }
        JsonObject fees = data.has("postingPolicy") ? data.getAsJsonObject("postingPolicy") : new JsonObject();
        BigDecimal feeShare = fees.has("fee_share") ? fees.get("fee_share").getAsBigDecimal() : BigDecimal.ZERO;
        BigDecimal amount = listing.subtract(listing.multiply(feeShare)).setScale(2, RoundingMode.HALF_UP);
        JsonObject out = new JsonObject();
        out.addProperty("amount", amount.toPlainString());
        out.addProperty("amountInCents", amount.movePointRight(2).intValue());
        out.addProperty("currency", currency == null ? "USD" : currency);
        return ok(out);
    }

    // ---- wallet

    private Object[] wallet(String method, String path, String body) {
        JsonObject wallet = data.has("wallet") ? data.getAsJsonObject("wallet") : new JsonObject();
        data.add("wallet", wallet);
        if (path.equals("certificates/paymentEncryption.json")) {
            JsonObject cert = wallet.getAsJsonObject("certificate");
            JsonObject out = new JsonObject();
            out.add("id", cert.get("id"));
            out.add("value", cert.get("value"));
            return ok(out);
        }
        if (path.equals("token.json")) {
            JsonObject out = new JsonObject();
            out.addProperty("token", "wallet-" + nextId++);
            return ok(out);
        }
        Matcher m = Pattern.compile("(creditCards|debitCards|achAccounts)(?:/([^/]+))?\\.json").matcher(path);
        if (!m.matches()) {
            return error(404, 404, "unknown wallet path " + path);
        }
        JsonArray accounts = wallet.has(m.group(1)) ? wallet.getAsJsonArray(m.group(1)) : new JsonArray();
        wallet.add(m.group(1), accounts);
        if (m.group(2) == null && method.equals("GET")) {
            return ok(mine(accounts));
        }
        JsonObject account = null;
        for (JsonElement e : mine(accounts)) {
            if (m.group(2) != null && m.group(2).equals(str(e.getAsJsonObject(), "id"))) {
                account = e.getAsJsonObject();
            }
        }
        if (m.group(2) != null && account == null) {
            return error(404, 404, "no account " + m.group(2));
        }
        if (method.equals("DELETE")) {
            accounts.remove(account);
            return new Object[]{204, ""};
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        boolean bank = m.group(1).equals("achAccounts");
        String encrypted = str(request, bank ? "encrypted_account_number" : "encrypted_card_number");
        String number = null;
        if (!encrypted.isEmpty()) {
            if (!str(wallet.getAsJsonObject("certificate"), "id").equals(str(request, "encryption_certificate_id"))) {
                return validationError(bank ? "account_number" : "card_number", "unknown encryption certificate", 400);
            }
            // The client puts a 16-character random prefix before the number it encrypts.
            String plain = decrypt(wallet.getAsJsonObject("certificate"), encrypted);
            number = plain == null || plain.length() <= 16 ? null : plain.substring(16);
            if (number == null || !number.matches("\\d{4,19}") || (!bank && !luhn(number))) {
                return validationError(bank ? "account_number" : "card_number", "the number is not valid", 400);
            }
        } else if (account == null) {
            return validationError(bank ? "account_number" : "card_number", "the number is required", 400);
        }
        if (bank && account == null && !str(request, "routing_number").matches("\\d{9}")) {
            return validationError("routing_number", "the routing number is not valid", 100099);
        }
        if (account == null) {
            account = new JsonObject();
            account.addProperty("id", (bank ? "A" : "C") + nextId++);
            account.addProperty("member_id", member);
            accounts.add(account);
        }
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            if (!e.getKey().startsWith("encrypted") && !e.getKey().equals("account_number")) {
                account.add(e.getKey(), e.getValue());
            }
        }
        if (number != null) {
            account.addProperty("last_four", number.substring(number.length() - 4));
            account.addProperty("last_digits", number.substring(number.length() - 4));
        }
        return ok(account);
    }

    private static String decrypt(JsonObject certificate, String base64) {
        try {
            byte[] key = Base64.getDecoder().decode(certificate.get("private_key").getAsString().replaceAll("-----[A-Z ]+-----|\\s", ""));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.replaceAll("\\s", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    // ---- helpers

    private JsonArray section(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private JsonObject ticket(String ticketId) {
        for (JsonElement e : section("tickets")) {
            if (ticketId.equals(str(e.getAsJsonObject(), "ticket_id")) || ticketId.equals(str(e.getAsJsonObject(), "seat_posting_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A ticket that is neither in a pending transfer nor listed ("AVAILABLE" or no status). */
    private static boolean free(JsonObject ticket) {
        String transfer = str(ticket, "transfer_status");
        String posting = str(ticket, "posting_status");
        return (transfer.isEmpty() || transfer.equals("AVAILABLE")) && (posting.isEmpty() || posting.equals("AVAILABLE"));
    }

    private JsonObject posting(String postingId) {
        for (JsonElement e : withStatus(mine(section("postings")), "LISTED")) {
            if (postingId.equals(str(e.getAsJsonObject(), "posting_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject policyOf(String eventId) {
        JsonObject policies = data.has("postingPolicy") ? data.getAsJsonObject("postingPolicy") : null;
        if (policies == null || !policies.has("events")) {
            return null;
        }
        JsonObject events = policies.getAsJsonObject("events");
        return eventId != null && events.has(eventId) ? events.getAsJsonObject(eventId) : null;
    }

    /** A member whose Archtics record says the account must be linked, until the account-link code has linked it. */
    private boolean mustLinkAccount() {
        JsonObject entry = EntryHandler.member(data, member, "ARCHTICS");
        return entry != null && "true".equals(str(entry, "is_account_link_required")) && !"true".equals(str(entry, "account_linked"));
    }

    private JsonArray mine(JsonArray items) {
        JsonArray out = new JsonArray();
        items.forEach(e -> {
            if (member.equals(str(e.getAsJsonObject(), "member_id"))) {
                out.add(e);
            }
        });
        return out;
    }

    private String member(HttpExchange exchange) {
        JsonObject sessions = data.has("sessions") ? data.getAsJsonObject("sessions") : new JsonObject();
        for (String header : new String[]{"Access-Token-Host", "Access-Token-Archtics"}) {
            String token = exchange.getRequestHeaders().getFirst(header);
            if (token != null && sessions.has(token)) {
                return sessions.get(token).getAsString();
            }
        }
        // Some requests carry only Member-Id: it counts when that member is signed in.
        String memberId = exchange.getRequestHeaders().getFirst("Member-Id");
        for (Map.Entry<String, JsonElement> session : sessions.entrySet()) {
            if (session.getValue().getAsString().equals(memberId)) {
                return memberId;
            }
        }
        return null;
    }

    private static JsonArray withStatus(JsonArray items, String status) {
        JsonArray out = new JsonArray();
        items.forEach(e -> {
            if (status.equalsIgnoreCase(str(e.getAsJsonObject(), "status"))) {
                out.add(e);
            }
        });
        return out;
    }

    private static BigDecimal amount(JsonObject price) {
        for (String key : new String[]{"amount", "value", "valueDollars"}) {
            if (price.has(key) && !price.get(key).isJsonNull()) {
                try {
                    return new BigDecimal(price.get(key).getAsString());
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static String currency(JsonObject price) {
        return price.has("currency") ? price.get("currency").getAsString() : "USD";
    }

    private static JsonObject money(BigDecimal amount, String currency) {
        JsonObject out = new JsonObject();
        BigDecimal rounded = amount.setScale(2, RoundingMode.HALF_UP);
        out.addProperty("amount", rounded.toPlainString());
        // "value" is in cents, as "valueDollars" beside it is the text in dollars.
        out.addProperty("value", rounded.movePointRight(2).intValue());
        out.addProperty("valueDollars", rounded.toPlainString());
        out.addProperty("currency", currency);
        return out;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String first(Map<String, List<String>> q, String key) {
        return q.containsKey(key) ? q.get(key).get(0) : null;
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8).replace("[]", "");
                out.computeIfAbsent(key, k -> new ArrayList<>()).add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return out;
    }

    private Object[] ok(JsonElement body) {
        return new Object[]{200, gson.toJson(body)};
    }

    private Object[] error(int status, int code, String message) {
        return new Object[]{status, String.format(Locale.ROOT, "{\"status_code\":%d,\"description\":%s,\"errors\":[{\"error_code\":%d,\"description\":%s}]}",
                status, gson.toJson(message), code, gson.toJson(message))};
    }

    /** A refused payment account, in the shape TmxAddPaymentErrorResponseBody reads; 100099 is a malformed routing number. */
    private Object[] validationError(String field, String message, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("http_code", 400);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        JsonObject fieldError = new JsonObject();
        fieldError.addProperty("field", field);
        fieldError.addProperty("message", message);
        errors.add(fieldError);
        error.add("validation_errors", errors);
        JsonObject out = new JsonObject();
        out.add("error", error);
        return new Object[]{400, gson.toJson(out)};
    }
}
