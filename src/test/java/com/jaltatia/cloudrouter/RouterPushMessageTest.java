package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.entity.RealTimePushMsgEntity;
import com.jaltatia.cloudrouter.service.AppPushMsgBroadcastEntity;
import com.jaltatia.cloudrouter.service.MsgAbstractService;
import com.jaltatia.cloudrouter.service.RouterMsgService;
import com.jaltatia.slpservicejni.RouterWebServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.router.AppContext;

/** The router's push messages: the status tab starts the polling service, each message is stored once and broadcast. */
@RunWith(RobolectricTestRunner.class)
public class RouterPushMessageTest {

    @After
    public void tearDown() {
        RouterWebServer.stop();
    }

    private static AppPushMsgBroadcastEntity message(String id) {
        RealTimePushMsgEntity msg = new RealTimePushMsgEntity();
        msg.msgId = id;
        return new AppPushMsgBroadcastEntity(msg);
    }

    @Test
    public void pollingStoresANewMessageOnceAndBroadcastsIt() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RouterDriver.useData("{\"router\":{\"admin_password\":\"Admin1234\","
                + "\"discover\":[{\"ip\":\"127.0.0.1:" + port + "\",\"mac\":\"12-34-56-78-9A-BC\",\"alias\":\"Home\",\"label\":\"1.8.3\"}],"
                + "\"http\":{\"system\":{\"realtime_push_msg\":[{\"m\":{\"msgId\":\"m1\",\"mac\":\"12-34-56-78-9A-BC\",\"time\":\"1\","
                + "\"content\":\"New firmware\",\"event\":\"newFirmware\",\"eventType\":\"sys\"}}]}}}}");
        RouterWebServer.start(port);
        Application app = RuntimeEnvironment.getApplication();
        RouterDriver driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(app, InitAppActivity.class));
        driver.click("router_init_local_device_tv");
        driver.click("router_item_layout:0");
        driver.type("router_login_admin_password_et", "Admin1234");
        driver.click("router_login_admin_tv");

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(RouterMsgService.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("com.jaltatia.routermsgpush.broadcast"));
        Intent broadcast = null;
        for (int i = 0; i < 300 && broadcast == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (MsgAbstractService.ACTION_PUSH_MSG.equals(sent.getAction())) {
                    broadcast = sent;
                }
            }
        }
        assertTrue(AppContext.getDeviceStore().isMsgIdExist(message("m1")));
        assertNotNull(broadcast);
        assertEquals("New firmware", broadcast.getStringExtra(MsgAbstractService.EXTRA_PUSH_MSG_CONTENT));
        assertTrue(AppContext.getDeviceStore().isSettingIndicator("12-34-56-78-9A-BC"));
        assertFalse(AppContext.getDeviceStore().saveMsg(message("m1")));
    }
}
