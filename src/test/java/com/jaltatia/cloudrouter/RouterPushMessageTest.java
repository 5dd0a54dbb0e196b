package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.entity.RealTimePushMsgEntity;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.service.RouterMsgService;
import com.jaltatia.cloudrouter.util.PushMsgStore;
import com.jaltatia.slpservicejni.RouterWebServer;
import com.jaltatia.slpservicejni.StandInData;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;

import app.router.AppContext;
import network.http.HttpManager;

/**
 * The router's push messages: the status tab starts the polling service, each message is fetched
 * once (the router marks it read), stored once, and lights the red dot of its news until that is seen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterPushMessageTest {
    /**
     * The one router MAC used for the discovered router, in each message and in every store
     * lookup.
     */
    private static final String MAC = "12-34-56-78-9A-BC";

    @After
    public void tearDown() {
        RouterWebServer.stop();
    }

    /**
     * Builds a store entry holding only a message id, which the id checks below use.
     */
    private static AppPushMsgBroadcastEntity message(String id) {
        RealTimePushMsgEntity msg = new RealTimePushMsgEntity();
        msg.msgId = id;
        return new AppPushMsgBroadcastEntity(msg);
    }

    /**
     * Returns one message as JSON text; content is inserted unescaped, so it must not contain a
     * quote.
     */
    private static String msg(String id, String event, String content) {
        return "{\"msgId\":\"" + id + "\",\"mac\":\"" + MAC + "\",\"time\":\"1\",\"content\":\"" + content
                + "\",\"event\":\"" + event + "\",\"eventType\":\"sys\"}";
    }

    /**
     * True when Robolectric's CloseGuard recorded an unclosed resource whose stack trace names
     * PushMsgStore.
     */
    private static boolean pushMsgStoreLeaks() {
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            if (Log.getStackTraceString(open).contains(PushMsgStore.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPolledMessageLightsItsNewsUntilItIsSeen() throws Exception {
        int port;
        // Opening a socket on port 0 and closing it gives a port that is free at that moment, for
        // the web server.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // m1 comes twice: it is stored and shown once.
        RouterDriver.useData("{\"router\":{\"admin_password\":\"Admin1234\","
                + "\"discover\":[{\"ip\":\"127.0.0.1:" + port + "\",\"mac\":\"" + MAC + "\",\"alias\":\"Home\",\"label\":\"1.8.3\"}],"
                + "\"http\":{\"system\":{\"realtime_push_msg\":[{\"a\":" + msg("m1", "newFirmware", "New firmware") + "},"
                + "{\"b\":" + msg("m2", "newPlugIn", "New plug-in") + ",\"c\":" + msg("m1", "newFirmware", "Again") + "}]}}}}");
        RouterWebServer.start(port);
        Application app = RuntimeEnvironment.getApplication();
        RouterDriver driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(app, InitAppActivity.class));
        driver.click("router_init_local_device_tv");
        driver.click("router_item_layout:0");
        driver.type("router_login_admin_password_et", "Admin1234");
        driver.click("router_login_admin_tv");
        assertEquals(View.GONE, driver.view("settings_indicator").getVisibility());

        // The login queued a service start; building the service from that intent with start id 1
        // runs its polling.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(RouterMsgService.class, started).create().startCommand(0, 1);
        // After the push broadcast, the loop idles the main looper and sleeps 10 ms, up to 300
        // rounds or about three seconds, until both store flags are set; the views follow only
        // after settle.
        app.sendBroadcast(new Intent("com.jaltatia.routermsgpush.broadcast"));
        PushMsgStore store = AppContext.getDeviceStore();
        for (int i = 0; i < 300 && !(store.isSettingIndicator(MAC) && store.isMarketIndicator(MAC)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        driver.settle();
        assertEquals(View.VISIBLE, driver.view("settings_indicator").getVisibility());
        assertEquals(View.VISIBLE, driver.view("applications_indicator").getVisibility());
        assertTrue(store.isMsgIdExist(message("m2")));
        // m1 arrived twice but was stored once, so saving it again returns false.
        assertFalse(store.saveMsg(message("m1")));
        JSONArray messages = StandInData.section("router").getJSONObject("http").getJSONObject("system").getJSONArray("realtime_push_msg");
        // Entries a and b carry read true after the poll; c only repeats m1.
        assertTrue(messages.getJSONObject(0).getJSONObject("a").getBoolean("read"));
        assertTrue(messages.getJSONObject(1).getJSONObject("b").getBoolean("read"));

        driver.click("router_tab_market_tv");
        // Opening the market tab clears only the market flag; the settings flag stays until the
        // mesh tab is visited and left.
        assertFalse(store.isMarketIndicator(MAC));
        assertEquals(View.GONE, driver.view("applications_indicator").getVisibility());
        assertFalse(pushMsgStoreLeaks());
        driver.back();
        driver.click("router_tab_mesh_tv");
        driver.back();
        assertFalse(store.isSettingIndicator(MAC));
        assertEquals(View.GONE, driver.view("settings_indicator").getVisibility());
    }

    @Test
    public void aRouterRequestClosesItsConnection() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/stok=s/ds";
            // The request runs on its own thread because the test itself plays the router on this
            // socket; its exceptions are dropped since only the connection matters.
            Thread poll = new Thread(() -> {
                try {
                    HttpManager.postJson(url, "{}");
                } catch (Exception ignored) {
                }
            });
            poll.start();
            try (Socket router = server.accept()) {
                // A three-second read timeout makes a connection left open fail with an exception
                // instead of blocking the test.
                router.setSoTimeout(3000);
                InputStream in = router.getInputStream();
                StringBuilder request = new StringBuilder();
                // Reads byte by byte until the headers end with the blank line and the two-byte
                // body {} follows, or until the stream ends.
                for (int c; !request.toString().endsWith("\r\n\r\n{}") && (c = in.read()) >= 0; ) {
                    request.append((char) c);
                }
                router.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\n{}".getBytes());
                poll.join(3000);
                // After the reply with Content-Length 2, end of stream (-1) shows that the client
                // closed the connection itself.
                assertEquals(-1, in.read());
            }
        }
    }
}
