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
 * It answers the one request the program sends, the router's push messages ({"system": {"table":
 * "realtime_push_msg"}, "method": "get"}), from the "http" object of the data file's "router"
 * section: {"system": {"realtime_push_msg": [{"name": {msgId, mac, time, popup, bootup, messageBar,
 * content, encode, event, eventType}}]}}. A message is handed out once: it is then marked
 * "read": true in the data. Any other request is refused with -40210. A stok other than the
 * router's current session (the one its login gave) is refused with -40401.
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
                    synchronized (StandInData.class) {
                        reply = answer(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                    }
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
        JSONObject reply = new JSONObject();
        JSONObject system = request.optJSONObject("system");
        if (request.length() != 2 || !"get".equals(request.optString("method")) || system == null
                || !"realtime_push_msg".equals(system.optString("table"))) {
            reply.put("error_code", -40210);
            return reply;
        }
        JSONObject http = StandInData.section("router").optJSONObject("http");
        JSONObject stored = http == null ? null : http.optJSONObject("system");
        JSONArray messages = stored == null ? null : stored.optJSONArray("realtime_push_msg");
        JSONArray unread = new JSONArray();
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject item = messages.getJSONObject(i);
            JSONObject out = new JSONObject();
            for (Iterator<String> names = item.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject message = item.getJSONObject(name);
                if (!message.optBoolean("read")) {
                    out.put(name, new JSONObject(message.toString()));
                    message.put("read", true);
                }
            }
            if (out.length() > 0) {
                unread.put(out);
            }
        }
        reply.put("error_code", 0);
        reply.put("system", new JSONObject().put("realtime_push_msg", unread));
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
