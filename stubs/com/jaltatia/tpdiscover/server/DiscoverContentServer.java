/*
 * Stand-in for the discover content server (products, videos, information, search, comments and
 * thumb-up statistics of the discover tab). A small HTTP server on 127.0.0.1 that serves the content
 * a run or a test gives it as one JSON document, keeps what the app changes (thumb-ups, comments) and
 * checks each request's signature (sha1 of the timespan followed by the document's "key").
 *
 * Content document (every part optional):
 *   key                       signing key, "" when absent
 *   popularProducts           [PopularProduct]
 *   primaryClassifications    [ProductPrimaryClassification]
 *   secondaryClassifications  {"<primaryId>": {"hotProductList": [Product], "keywordList": [String]}}
 *   products                  [Product + "secondaryId": int, "tags": [tagId]]
 *   productTags               {"<secondaryId>": [ProductTagItem]}
 *   videos                    [VideoListItem]            (paged 10 at a time after lastId)
 *   recommendVideos           [VideoListItem]
 *   popularInformation        [PopularInformation]
 *   information               [InformationItem + "type": String]
 *   searchHints               [String]
 *   comments                  {"VIDEOS:<id>" or "INFORMATION:<id>": [VideoComment]} (an item without a "comments" count
 *                             counts these)
 * Every reply is {"code": 0 | 1, "message": String, "data": ...}; a bad signature gets HTTP 403.
 */
package com.jaltatia.tpdiscover.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DiscoverContentServer {

    /** The app's setting (DISCOVER_BASE_URL_SETTING) that start() points at this server. */
    public static final String BASE_URL_SETTING = "discover.base.url";
    /** The setting naming the content file of a run (see startIfConfigured). */
    public static final String CONTENT_SETTING = "discover.content";
    private static final int PAGE_SIZE = 10;
    private static final int MAX_COMMENT_LENGTH = 120;

    private final JsonObject content;
    private final HttpServer server;
    private int nextCommentId = 1;

    private DiscoverContentServer(JsonObject content) throws IOException {
        this.content = content;
        // an item that gives no comment count counts the comments the document holds for it
        for (String name : new String[]{"videos", "recommendVideos", "information"}) {
            for (JsonElement e : array(name)) {
                JsonElement list = object("comments").get((name.equals("information") ? "INFORMATION:" : "VIDEOS:") + e.getAsJsonObject().get("id"));
                if (list != null && !e.getAsJsonObject().has("comments")) {
                    e.getAsJsonObject().addProperty("comments", list.getAsJsonArray().size());
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/discovery/", this::handle);
        server.start();
        System.setProperty(BASE_URL_SETTING, getBaseUrl());
    }

    /** Serves the given content document and points the app's discover requests at it. */
    public static DiscoverContentServer start(String contentJson) throws IOException {
        return new DiscoverContentServer(JsonParser.parseString(contentJson).getAsJsonObject());
    }

    public static DiscoverContentServer start(File contentFile) throws IOException {
        return start(new String(Files.readAllBytes(contentFile.toPath()), StandardCharsets.UTF_8));
    }

    /**
     * For a run: serves the content file that the setting "discover.content" names, or does nothing
     * (returns null) when it is unset.
     */
    public static DiscoverContentServer startIfConfigured() throws IOException {
        String path = System.getProperty(CONTENT_SETTING);
        return path == null ? null : start(new File(path));
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/discovery/";
    }

    public void stop() {
        server.stop(0);
        if (getBaseUrl().equals(System.getProperty(BASE_URL_SETTING))) {
            System.clearProperty(BASE_URL_SETTING);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/discovery/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject body = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
        if (!signatureValid(query)) {
            send(exchange, 403, "{}");
            return;
        }
        JsonObject reply;
        synchronized (this) {
            reply = answer(path, query, body);
        }
        if (reply == null) {
            send(exchange, 404, "{}");
        } else {
            send(exchange, 200, reply.toString());
        }
    }

    private JsonObject answer(String path, Map<String, String> query, JsonObject body) {
        switch (path) {
            case "product/popular":
                return ok(array("popularProducts"));
            case "product/classification":
                return ok(array("primaryClassifications"));
            case "product/classification/secondary": {
                JsonElement result = object("secondaryClassifications").get(query.get("primaryId"));
                if (result == null) {
                    JsonObject empty = new JsonObject();
                    empty.add("hotProductList", new JsonArray());
                    empty.add("keywordList", new JsonArray());
                    result = empty;
                }
                return ok(result);
            }
            case "product/list":
                return ok(productList(body));
            case "product/tag": {
                JsonElement tags = object("productTags").get(query.get("secondaryId"));
                return ok(tags == null ? new JsonArray() : tags);
            }
            case "video/list": {
                JsonObject result = new JsonObject();
                result.add("videos", pageAfter(array("videos"), query.get("lastId")));
                return ok(result);
            }
            case "video/recommend":
                return ok(array("recommendVideos"));
            case "information/popular":
                return ok(array("popularInformation"));
            case "information/list": {
                JsonArray list = new JsonArray();
                for (JsonElement item : array("information")) {
                    if (item.getAsJsonObject().has("type")
                            && item.getAsJsonObject().get("type").getAsString().equals(query.get("type"))) {
                        list.add(item);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("informationList", list);
                result.add("searchHints", array("searchHints"));
                return ok(result);
            }
            case "search/product":
                return ok(search(array("products"), query.get("keywords"), "productName", "productModel"));
            case "search/information":
                return ok(search(array("information"), query.get("keywords"), "title"));
            case "statistics":
                return statistics(body);
            case "comment":
                return postComment(body);
            case "comment/list": {
                JsonElement list = object("comments").get(query.get("type") + ":" + query.get("targetId"));
                JsonObject result = new JsonObject();
                result.add("comments", list == null ? new JsonArray() : list);
                return ok(result);
            }
            default:
                return null;
        }
    }

    private JsonArray productList(JsonObject body) {
        int secondaryId = body.get("secondaryId").getAsInt();
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        // tag groups of the filter: a product passes when it has one of the chosen tags of every group
        Map<Integer, JsonArray> groups = new HashMap<>();
        if (body.has("screen") && body.get("screen").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("screen")) {
                int classId = e.getAsJsonObject().get("classId").getAsInt();
                groups.computeIfAbsent(classId, k -> new JsonArray()).add(e.getAsJsonObject().get("tagId"));
            }
        }
        JsonArray matches = new JsonArray();
        for (JsonElement e : array("products")) {
            JsonObject product = e.getAsJsonObject();
            if (!product.has("secondaryId") || product.get("secondaryId").getAsInt() != secondaryId) {
                continue;
            }
            JsonArray tags = product.has("tags") ? product.getAsJsonArray("tags") : new JsonArray();
            boolean pass = true;
            for (JsonArray chosen : groups.values()) {
                boolean any = false;
                for (JsonElement tag : chosen) {
                    any |= tags.contains(tag);
                }
                pass &= any;
            }
            if (pass) {
                matches.add(product);
            }
        }
        JsonArray pageItems = new JsonArray();
        for (int i = page * PAGE_SIZE; i < matches.size() && i < (page + 1) * PAGE_SIZE; i++) {
            pageItems.add(matches.get(i));
        }
        return pageItems;
    }

    private static JsonArray pageAfter(JsonArray all, String lastId) {
        int start = 0;
        if (lastId != null) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("id").getAsString().equals(lastId)) {
                    start = i + 1;
                    break;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && i < start + PAGE_SIZE; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonArray search(JsonArray all, String keywords, String... fields) {
        JsonArray result = new JsonArray();
        if (keywords == null) {
            return result;
        }
        for (JsonElement e : all) {
            JsonObject item = e.getAsJsonObject();
            boolean match = false;
            for (String keyword : keywords.toLowerCase(Locale.ROOT).split(",")) {
                if (keyword.isEmpty()) {
                    continue;
                }
                for (String field : fields) {
                    match |= item.has(field)
                            && item.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword);
                }
            }
            if (match) {
                result.add(item);
            }
        }
        return result;
    }

    private JsonObject statistics(JsonObject body) {
        JsonObject item = findItem(body.get("type").getAsString(), body.get("id").getAsInt());
        if (item == null) {
            return fail("no such item");
        }
        int thumbUps = item.has("thumbUps") ? item.get("thumbUps").getAsInt() : 0;
        switch (body.get("action").getAsString()) {
            case "THUMBUP":
                item.addProperty("thumbUps", thumbUps + 1);
                break;
            case "CANCELTHUMBUP":
                item.addProperty("thumbUps", Math.max(0, thumbUps - 1));
                break;
            default:
                return fail("unknown action");
        }
        return ok(null);
    }

    private JsonObject postComment(JsonObject body) {
        String userId = body.has("userId") ? body.get("userId").getAsString() : "";
        String text = body.has("content") ? body.get("content").getAsString() : "";
        String type = body.get("type").getAsString();
        int targetId = body.get("targetId").getAsInt();
        if (userId.isEmpty()) {
            return fail("the token is invalid");
        }
        if (text.trim().isEmpty()) {
            return fail("the comment is empty");
        }
        if (text.length() > MAX_COMMENT_LENGTH) {
            return fail("comment too long.Maximum length of comment is 120 characters");
        }
        JsonObject item = findItem(type, targetId);
        if (item == null) {
            return fail("no such item");
        }
        item.addProperty("comments", (item.has("comments") ? item.get("comments").getAsInt() : 0) + 1);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextCommentId++);
        comment.addProperty("userName", userId);
        comment.addProperty("content", text);
        comment.addProperty("createTime", System.currentTimeMillis());
        JsonObject comments = object("comments");
        String key = type + ":" + targetId;
        JsonArray list = comments.has(key) ? comments.getAsJsonArray(key) : new JsonArray();
        JsonArray newestFirst = new JsonArray();
        newestFirst.add(comment);
        newestFirst.addAll(list);
        comments.add(key, newestFirst);
        return ok(null);
    }

    private JsonObject findItem(String type, int id) {
        String[] lists = "VIDEOS".equals(type) ? new String[]{"videos", "recommendVideos"}
                : "INFORMATION".equals(type) ? new String[]{"information"} : new String[0];
        JsonObject found = null;
        for (String name : lists) {
            for (JsonElement e : array(name)) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    found = e.getAsJsonObject();
                }
            }
        }
        return found;
    }

    private boolean signatureValid(Map<String, String> query) {
        String time = query.get("timespan");
        String signature = query.get("signature");
        if (time == null || signature == null) {
            return false;
        }
        String key = content.has("key") ? content.get("key").getAsString() : "";
        return sha1Hex(time + key).equals(signature);
    }

    private JsonArray array(String name) {
        if (!content.has(name)) {
            content.add(name, new JsonArray());
        }
        return content.getAsJsonArray(name);
    }

    private JsonObject object(String name) {
        if (!content.has(name)) {
            content.add(name, new JsonObject());
        }
        return content.getAsJsonObject(name);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "ok");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("message", message);
        return reply;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String sha1Hex(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
