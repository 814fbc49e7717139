package com.dranotix.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.LinkedHashMap;
import java.net.URLDecoder;
import java.io.OutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the servers the app and its SDK talk to, which can't be had here: the TMX API (consumer-key
 * configuration, member sign-in, account details, events and tickets, transfers, invites, postings, wallet, terms of
 * use …), the sign-in hosts (OAuth, identity, modern accounts), the Discovery API, the web-ordering venue mapping and
 * configuration, and the NTP time server ({@link TimeServer}). It listens on the host and port of the `standin.url`
 * setting (default http://localhost:8080), which also points the TMX API (every environment, under /tmx-prod/v1 and
 * /tmx-preprod/v1) and every other host the code names at this machine; the 8.8.8.8:53 reachability probe only needs a
 * connection to be accepted, which this server does.
 * <p>
 * It holds members, consumer keys, events, tickets and the rest in one JSON object loaded from stubs/standin-data.json
 * (read from the working directory, the project's root), answers from it and changes it as it is told; nothing is
 * written back to the file. Tests reach that object with {@link #data()} and synchronize on it while they change it.
 * Requests are answered one at a time. One process holds one server: where another class loader (a Robolectric sandbox)
 * started its own copy of this class, start() stops that one first and starts afresh from the data file.
 * <p>
 * Adding an endpoint: write a handler file of your own in this package, {@code public final class XHandler implements
 * HttpHandler} with a constructor {@code XHandler(JsonObject data)} (the shared data, its own sections in it) and
 * {@code public static String[] contexts()} (the path prefixes it answers; the longest registered prefix wins), then
 * register it in {@link #start()} with one line: {@code register(new XHandler(data), XHandler.contexts());}
 */
public final class StandInServer {
    private static final String DATA_FILE = "stubs/standin-data.json";
    /** The system property that holds the stop of the server running in this process, whichever class loader started it. */
    private static final String RUNNING = "standin.running";
    private static HttpServer server;
    private static JsonObject data;

    private StandInServer() {
    }

    /** Starts the server in this process once; later calls do nothing. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Object running = System.getProperties().get(RUNNING);
        if (running instanceof Runnable) {
            ((Runnable) running).run();
        }
        URI uri = URI.create(System.getProperty("standin.url", "http://localhost:8080"));
        try (Reader in = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in cannot start on " + uri + " with " + DATA_FILE, e);
        }
        register(new CoreHandler(data), CoreHandler.contexts());
        register(new TicketsHandler(data), TicketsHandler.contexts());
        register(new TransferResaleHandler(data), TransferResaleHandler.contexts());
        register(new EntryHandler(data), EntryHandler.contexts());
        register(new DiscoveryHandler(data), DiscoveryHandler.contexts());
        register(new WebOrderingHandler(data), WebOrderingHandler.contexts());
        register(new SignInHandler(data), SignInHandler.contexts());
        server.start();
        TimeServer.start();
        System.getProperties().put(RUNNING, (Runnable) StandInServer::stop);
    }

    private static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            TimeServer.stop();
        }
    }

    /** What the server holds: the data file's sections, as changed by the requests answered since the start. */
    public static synchronized JsonObject data() {
        start();
        return data;
    }

    /** Runs the stand-in on its own until the process is stopped. */
    public static void main(String[] args) {
        start();
        System.out.println("stand-in listening on " + System.getProperty("standin.url", "http://localhost:8080"));
    }

    /** The request's body as text. */
    static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sends a handler's answer: {status, JSON text}. */
    static void send(HttpExchange exchange, Object[] answer) throws IOException {
        send(exchange, (Integer) answer[0], "application/json", (String) answer[1]);
    }

    static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The pairs of a query or form string, decoded. */
    static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return out;
    }

    /** Registers the handler on its paths; a fault in it is printed and answered with 500, as a server does. */
    private static void register(HttpHandler handler, String[] contexts) {
        HttpHandler answering = exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        };
        for (String context : contexts) {
            server.createContext(context, answering);
        }
    }
}
