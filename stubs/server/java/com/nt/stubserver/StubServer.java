package com.nt.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's REST server, which cannot be had: a small working replacement on
 * 127.0.0.1 over the in-memory {@link State}. POST routes live under /api, matched without regard
 * to case; a path holding "/anonymous/" needs no token, every other one answers HTTP 401 unless the
 * request's Authorization header holds a token that signin issued. Files (report PDFs, the item
 * image) are served by plain GET under /files/.
 */
public class StubServer {

    /** One POST endpoint: the parsed JSON body and the request headers in, the reply out. */
    public interface Route {
        Reply handle(JsonObject body, Headers headers);
    }

    static final Gson GSON = new Gson();
    /** A 16x16 grey PNG, served as the client logo and as every item's image. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPYsO8oSYhhVMOohuGrAQA4kjMf26XwGQAAAABJRU5ErkJggg==");

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer http;
    private String origin;

    public StubServer() {
        // every endpoint file registers its routes here, one line each
        ClientApi.register(this);
        DispatchApi.register(this);
        DispatchCheckInApi.register(this);
        ItemInfoApi.register(this);
        LocationApi.register(this);
        CheckInOutApi.register(this);
        StockApi.register(this);
        DisposeApi.register(this);
        LoadApi.register(this);
        publish("logo.png", "image/png", PLACEHOLDER_PNG);
        publish("item.png", "image/png", PLACEHOLDER_PNG);
    }

    /** Adds a POST route; path is what follows /api, e.g. "/apiclient/anonymous/GetClientByURL". */
    public void post(String path, Route route) {
        routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    /** Serves body by GET under /files/name from now on; returns its absolute URL. */
    public String publish(String name, String contentType, byte[] body) {
        types.put(name, contentType);
        files.put(name, body);
        return fileUrl(name);
    }

    /** Absolute URL of a published file (valid once started). */
    public String fileUrl(String name) {
        return origin + "/files/" + name;
    }

    /** Resets {@link State} to the seed, starts listening and returns the base URL (".../api"). */
    public String start() throws IOException {
        State.reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        return origin + "/api";
    }

    public void stop() {
        http.stop(0);
    }

    /** The caller's User-Id header, -1 when absent. */
    public static int userId(Headers headers) {
        return number(headers.getFirst("User-Id"));
    }

    /** The caller's Client-Id header, -1 when absent. */
    public static int clientId(Headers headers) {
        return number(headers.getFirst("Client-Id"));
    }

    private static int number(String value) {
        return value == null ? -1 : Integer.parseInt(value.trim());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                String name = path.substring(7);
                send(ex, 200, types.get(name), files.get(name));
                return;
            }
            Route route = path.startsWith("/api/") ? routes.get(path.substring(4).toLowerCase(Locale.ROOT)) : null;
            if (route == null || !"POST".equals(ex.getRequestMethod())) {
                send(ex, 404, "text/plain", ("No route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply reply;
            synchronized (State.class) {
                if (!path.toLowerCase(Locale.ROOT).contains("/anonymous/")
                        && !State.get().tokens.containsKey(String.valueOf(ex.getRequestHeaders().getFirst("Authorization")))) {
                    send(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                reply = route.handle(body, ex.getRequestHeaders());
            }
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
