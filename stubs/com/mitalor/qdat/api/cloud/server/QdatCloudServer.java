/* Stand-in for the QDAT cloud server (not to be had here): a JDK HTTP server on 127.0.0.1 keeping organisations, tags, their images and events in memory, seeded from a JSON file the user names. Its sign-in is a plain stand-in (any email and password, or a demo visitor, get a fresh token); it grants no licence or entitlement. */
package com.mitalor.qdat.api.cloud.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public final class QdatCloudServer {
    private static final Pattern TAG_PATH =
            Pattern.compile("/api/v1/organizations/([^/]+)/tags/([^/]+)(/upload-image|/images/(\\d+)|/events)?");

    private final HttpServer http;
    private final JsonElement banner;
    /** Signed-in users by token. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> organisations = new LinkedHashMap<>();
    /** Tags by organisation, then by id; a tag's events are kept apart from it. */
    private final Map<String, Map<String, JsonObject>> tags = new HashMap<>();
    private final Map<String, JsonArray> events = new HashMap<>();
    /** Uploaded image files by path. */
    private final Map<String, byte[]> files = new HashMap<>();

    /** Starts the stand-in: {@code PORT SEED.json} (port 0 takes a free one). */
    public static void main(String[] args) throws IOException {
        QdatCloudServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("QDAT cloud stand-in at " + server.baseUrl());
    }

    public static QdatCloudServer start(int port, File seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed.toPath())) {
            return new QdatCloudServer(port, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    private QdatCloudServer(int port, JsonObject seed) throws IOException {
        banner = seed.get("banner");
        for (JsonElement element : seed.getAsJsonArray("organisations")) {
            JsonObject org = element.getAsJsonObject();
            String id = org.get("id").getAsString();
            Map<String, JsonObject> orgTags = new LinkedHashMap<>();
            if (org.has("tags")) {
                for (JsonElement tagElement : org.remove("tags").getAsJsonArray()) {
                    JsonObject tag = tagElement.getAsJsonObject();
                    if (!tag.has("id")) tag.addProperty("id", UUID.randomUUID().toString());
                    if (!tag.has("images")) tag.add("images", new JsonArray());
                    JsonElement tagEvents = tag.remove("events");
                    events.put(tag.get("id").getAsString(), tagEvents != null ? tagEvents.getAsJsonArray() : new JsonArray());
                    orgTags.put(tag.get("id").getAsString(), tag);
                }
            }
            organisations.put(id, org);
            tags.put(id, orgTags);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (RuntimeException e) {
            reply(exchange, 400, detail(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (method.equals("POST") && path.equals("/api/v1/login/access-token")) {
            Map<String, String> form = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String email = form.getOrDefault("username", "");
            if (email.isEmpty() || form.getOrDefault("password", "").isEmpty()) {
                reply(exchange, 400, detail("Incorrect email or password"));
            } else {
                reply(exchange, 200, session(email, email));
            }
            return;
        }
        if (method.equals("POST") && path.equals("/api/v1/demo/visitor-session")) {
            reply(exchange, 200, session("visitor@demo.local", "Demo visitor"));
            return;
        }
        if (method.equals("GET") && path.equals("/api/v1/demo/banner")) {
            reply(exchange, banner != null ? 200 : 404, banner != null ? banner : detail("No demo banner"));
            return;
        }
        if (method.equals("GET") && files.containsKey(path)) {
            exchange.sendResponseHeaders(200, files.get(path).length);
            exchange.getResponseBody().write(files.get(path));
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        JsonObject user = authorization != null && authorization.startsWith("Bearer ")
                ? sessions.get(authorization.substring(7)) : null;
        if (user == null) {
            reply(exchange, 401, detail("Not authenticated"));
        } else if (method.equals("GET") && path.equals("/api/v1/users/me")) {
            reply(exchange, 200, user);
        } else if (method.equals("GET") && path.equals("/api/v1/organisations/")) {
            JsonArray list = new JsonArray();
            organisations.values().forEach(list::add);
            reply(exchange, 200, list);
        } else {
            Matcher m = TAG_PATH.matcher(path);
            Map<String, JsonObject> orgTags = m.matches() ? tags.get(m.group(1)) : null;
            if (orgTags == null) {
                reply(exchange, 404, detail("Not found"));
            } else if (m.group(2).equals("paginated") && m.group(3) == null && method.equals("GET")) {
                reply(exchange, 200, search(orgTags, query(exchange.getRequestURI().getRawQuery())));
            } else if (!orgTags.containsKey(m.group(2))) {
                reply(exchange, 404, detail("Tag not found"));
            } else {
                routeTag(exchange, method, m, orgTags.get(m.group(2)));
            }
        }
    }

    private void routeTag(HttpExchange exchange, String method, Matcher m, JsonObject tag) throws IOException {
        String action = m.group(3) == null ? "" : m.group(3);
        JsonArray images = tag.getAsJsonArray("images");
        if (action.isEmpty() && method.equals("GET")) {
            reply(exchange, 200, tag);
        } else if (action.isEmpty() && method.equals("PUT")) {
            JsonObject update = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            update.entrySet().stream().filter(e -> !e.getValue().isJsonNull())
                    .forEach(e -> tag.add(e.getKey(), e.getValue()));
            reply(exchange, 200, tag);
        } else if (action.equals("/upload-image") && method.equals("POST")) {
            byte[] image = filePart(exchange);
            String path = "/files/tags/" + m.group(2) + "/" + UUID.randomUUID() + ".jpg";
            files.put(path, image);
            images.add(baseUrl() + path.substring(1));
            reply(exchange, 200, imagesOf(tag));
        } else if (m.group(4) != null && method.equals("DELETE")) {
            int index = Integer.parseInt(m.group(4));
            if (index >= images.size()) {
                reply(exchange, 404, detail("Image not found"));
                return;
            }
            files.remove("/" + images.remove(index).getAsString().substring(baseUrl().length()));
            reply(exchange, 200, imagesOf(tag));
        } else if (action.equals("/events") && method.equals("GET")) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonArray all = events.get(m.group(2));
            int skip = Integer.parseInt(query.getOrDefault("skip", "0"));
            int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
            JsonArray page = new JsonArray();
            for (int i = skip; i < all.size() && i < skip + limit; i++) page.add(all.get(i));
            reply(exchange, 200, page);
        } else {
            reply(exchange, 405, detail("Method not allowed"));
        }
    }

    private JsonObject session(String email, String fullName) {
        JsonObject user = new JsonObject();
        user.addProperty("id", UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString());
        user.addProperty("email", email);
        user.addProperty("full_name", fullName);
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        return answer;
    }

    /** The tags whose EPC or name holds the search text, case-blind: their count and the first `limit`. */
    private static JsonObject search(Map<String, JsonObject> orgTags, Map<String, String> query) {
        String text = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        int limit = Integer.parseInt(query.getOrDefault("limit", "100"));
        JsonArray data = new JsonArray();
        int count = 0;
        for (JsonObject tag : orgTags.values()) {
            String epc = tag.has("epcid") ? tag.get("epcid").getAsString() : "";
            String name = tag.has("name") ? tag.get("name").getAsString() : "";
            if (!(epc + "\n" + name).toLowerCase(Locale.ROOT).contains(text)) continue;
            if (count++ < limit) {
                JsonObject row = new JsonObject();
                row.addProperty("id", tag.get("id").getAsString());
                row.addProperty("epcid", epc);
                row.addProperty("name", name);
                data.add(row);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", count);
        page.add("data", data);
        return page;
    }

    /** The bytes of the multipart body's "file" part, read with OkHttp's multipart reader. */
    private static byte[] filePart(HttpExchange exchange) throws IOException {
        MediaType type = MediaType.parse(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (type == null || type.parameter("boundary") == null) throw new IllegalArgumentException("Not multipart");
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())),
                type.parameter("boundary"))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = String.valueOf(part.headers().get("Content-Disposition"));
                if (disposition.contains("name=\"file\"")) return part.body().readByteArray();
            }
        }
        throw new IllegalArgumentException("No file part");
    }

    private static JsonObject imagesOf(JsonObject tag) {
        JsonObject answer = new JsonObject();
        answer.add("images", tag.get("images"));
        return answer;
    }

    private static JsonObject detail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("detail", message);
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            values.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
