package com.jaltatia.slpservicejni;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Stand-in for the router's web JSON API (POST http://ROUTER/stok=STOK/ds), on this machine.
 * It answers from the "http" object of the data file's "router" section: {"module": {"name": value}}.
 * A get of {"module": {"table": T}} or {"module": {"name": N}} returns that entry; a table of
 * pushed messages ("realtime_push_msg") is handed out once. A set or do stores the arguments. A
 * stok other than the router's current session (the one its login gave) is refused with -40401.
 * The launcher and the tests start it on the port that the router's discovered address names.
 */
public class RouterWebServer {
    private static HttpServer server;

    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            int status = 200;
            JSONObject reply = new JSONObject();
            try {
                JSONObject values = StandInData.section("router").optJSONObject("values");
                String stok = path.replaceAll("^/stok=([^/]*)/ds$", "$1");
                boolean session = values != null && !stok.isEmpty()
                        && (stok.equals(values.optString("login.null.stok")) || stok.equals(values.optString("set_password.null.stok")));
                if (!session) {
                    status = 401;
                    reply.put("error_code", -40401);
                } else {
                    reply = answer(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                }
            } catch (Exception e) {
                reply = new JSONObject();
                try {
                    reply.put("error_code", -40209);
                } catch (Exception ignored) {
                }
            }
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JSONObject answer(JSONObject request) throws Exception {
        JSONObject router = StandInData.section("router");
        JSONObject http = router.optJSONObject("http");
        if (http == null) {
            http = new JSONObject();
            router.put("http", http);
        }
        String method = request.optString("method");
        JSONObject reply = new JSONObject();
        reply.put("error_code", 0);
        for (Iterator<String> it = request.keys(); it.hasNext(); ) {
            String module = it.next();
            if (module.equals("method")) {
                continue;
            }
            JSONObject args = request.getJSONObject(module);
            JSONObject stored = http.optJSONObject(module);
            if (stored == null) {
                stored = new JSONObject();
                http.put(module, stored);
            }
            if (method.equals("get")) {
                String entry = args.has("table") ? args.getString("table") : args.optString("name");
                JSONObject part = new JSONObject();
                Object value = stored.opt(entry);
                part.put(entry, value == null ? JSONObject.NULL : value);
                if (value instanceof JSONArray && entry.endsWith("push_msg")) {
                    stored.put(entry, new JSONArray());
                }
                reply.put(module, part);
            } else {
                for (Iterator<String> keys = args.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    stored.put(key, args.get(key));
                }
            }
        }
        StandInData.save();
        return reply;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
