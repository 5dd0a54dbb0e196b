/*
 * Covers login, device add, list reload, input checks and token expiry through IPCAppContext, over
 * data in which C1 is bound to the account and C2 exists unbound. Request methods return an id at
 * once, and their answers arrive as AppEvents only after the main looper is idled; the handler
 * asserts that each one arrives on the main looper. A failure carries -10 in param0 and a reason
 * code in param1, which getErrorMessage turns into text. The last test rewrites the data between
 * two requests and expects the refused session to log out, clear the cloud list and broadcast
 * token expiry.
 */
package com.jaltatia.ipc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Login, device add and the token rule, through the app's IPCAppContext and its events. */
@RunWith(RobolectricTestRunner.class)
public class IPCAppContextTest {
    /**
     * Each device allows 2 tries, and only C1 has a channel list.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1','maxTries':2,"
            + "'channels':[{'id':0,'alias':'Porch'}]},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':9002,'alias':'Hall','password':'cam2','maxTries':2}]}";

    @Rule
    public StandInData data = new StandInData(DATA);

    private IPCAppContext appContext;
    private final List<IPCAppEvent> events = new ArrayList<>();
    private final IPCAppEvent.AppEventHandler handler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            events.add(event);
        }
    };

    @Before
    public void setUp() {
        appContext = data.appContext();
        appContext.registerEventListener(handler);
    }

    @After
    public void tearDown() {
        appContext.unregisterEventListener(handler);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginAnswersOnTheMainThreadAndFetchesTheAccountsDevices() {
        int id = appContext.cloudReqLogin("ann@example.com", "Secret12", true, "manual");

        assertTrue(id > 0);
        // No event arrives inside the call; the answers stay queued until the looper is idled.
        assertTrue(events.isEmpty());
        idle();
        // A single login gives two events: the first has the request's id and 100 in param0, and
        // the final one has 0. Between them the account's device list is fetched.
        assertEquals(2, events.size());
        assertEquals(id, events.get(0).id);
        assertEquals(100, events.get(0).param0);
        assertEquals(0, events.get(1).param0);
        assertTrue(appContext.appIsLogin());
        assertEquals("ann@example.com", appContext.getUsername());
        List<DeviceBean> devices = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD);
        // Only C1 is bound to the account, so the cloud list holds one device, named Porch.
        assertEquals(1, devices.size());
        assertEquals("Porch", devices.get(0).getAlias());
        assertEquals(2, appContext.appGetTaskInfo(id).status);
        assertEquals("ann@example.com", appContext.AppConfigGetCloudLoginHistory().get(0).getUsername());
    }

    @Test
    public void wrongOrUnknownLoginFailsWithItsMessage() {
        // Both logins are queued before a single idle, and their answers come back in sending
        // order.
        int wrong = appContext.cloudReqLogin("ann@example.com", "wrong", true, "manual");
        int unknown = appContext.cloudReqLogin("bob@example.com", "Secret12", true, "manual");
        idle();

        assertEquals(wrong, events.get(0).id);
        assertEquals(-10, events.get(0).param0);
        assertEquals(HostLink.ERR_WRONG_PASSWORD, events.get(0).param1);
        assertEquals(unknown, events.get(1).id);
        assertEquals(HostLink.ERR_NO_ACCOUNT, events.get(1).param1);
        assertFalse(appContext.appIsLogin());
        assertEquals(IPCApplication.INSTANCE.getString(com.jaltatia.ipc.R.string.ipc_error_wrong_password),
                appContext.getErrorMessage(events.get(0).param1));
    }

    @Test
    public void aWrongDevicePasswordAnswersTheTriesLeft() {
        appContext.cloudReqLogin("ann@example.com", "Secret12", true, "manual");
        idle();
        events.clear();

        // A wrong password for C2 on port 9002 uses one of its 2 tries.
        appContext.devReqAddDevice("127.0.0.1", 9002, "admin", "bad", 0, 0, IPCAppContext.LIST_CLOUD, 0);
        idle();

        assertEquals(-10, events.get(0).param0);
        assertEquals(HostLink.ERR_DEVICE_AUTH, events.get(0).param1);
        // The tries left are sent as an ASCII digit, so subtracting 48 (the code of '0') gives 1.
        assertEquals(1, events.get(0).buffer[0] - 48);
        assertEquals(1, appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).size());
    }

    @Test
    public void aDeviceAddedWithItsPasswordIsBoundToTheAccount() {
        appContext.cloudReqLogin("ann@example.com", "Secret12", true, "manual");
        idle();
        events.clear();

        int id = appContext.devReqAddDevice("127.0.0.1", 9002, "admin", "cam2", 0, 0, IPCAppContext.LIST_CLOUD, 0);
        idle();

        assertEquals(0, events.get(0).param0);
        // The event's lparam is the new device's id, which is used to look up its bean.
        DeviceBean added = appContext.devGetDeviceBeanById(events.get(0).lparam, IPCAppContext.LIST_CLOUD);
        assertEquals("C2", added.getCloudDeviceID());
        assertTrue(id > 0);
        // The reload answers with its own id and leaves both C1 and C2 in the cloud list.
        int reload = appContext.devReqLoadList(IPCAppContext.LIST_CLOUD, true, null);
        idle();
        assertEquals(reload, events.get(1).id);
        assertEquals(2, appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).size());
    }

    @Test
    public void requestsThatNeedALoginAreRefusedBeforeSending() {
        // Without a login these calls return error codes instead of request ids. A lookup of an
        // unknown id gives a bean whose device id is -1, not null.
        assertEquals(IPCAppContext.ERR_NOT_LOGIN, appContext.devReqLoadList(IPCAppContext.LIST_CLOUD, true, null));
        assertEquals(IPCAppContext.ERR_NO_DEVICE, appContext.devReqRemoveDevice(42, IPCAppContext.LIST_CLOUD));
        assertEquals(-1L, appContext.devGetDeviceBeanById(42, IPCAppContext.LIST_CLOUD).getDeviceID());
    }

    @Test
    public void inputChecksApplyTheirRules() {
        // A user name needs the full address form, and "ann" gives -5. Passwords are checked only
        // for register, where three bad inputs give distinct negative codes and a valid one gives
        // 3 rather than 0. An alias of 31 characters passes while 32 gives -2, and a group name of
        // blanks gives -1.
        assertEquals(0, appContext.cloudSanityCheck("ann@example.com", "cloudUserName", "login").errorCode);
        assertEquals(-5, appContext.cloudSanityCheck("ann", "cloudUserName", "login").errorCode);
        assertEquals(0, appContext.cloudSanityCheck("short", "cloudPassword", "login").errorCode);
        assertEquals(-3, appContext.cloudSanityCheck("ab1", "cloudPassword", "register").errorCode);
        assertEquals(-4, appContext.cloudSanityCheck("abc 12345", "cloudPassword", "register").errorCode);
        assertEquals(-7, appContext.cloudSanityCheck("abcdefgh", "cloudPassword", "register").errorCode);
        assertEquals(3, appContext.cloudSanityCheck("abc123!xyz9", "cloudPassword", "register").errorCode);
        assertEquals(0, appContext.devSanityCheck("0123456789012345678901234567890", "dev_alias", "sys", "system").errorCode);
        assertEquals(-2, appContext.devSanityCheck("01234567890123456789012345678901", "dev_alias", "sys", "system").errorCode);
        assertEquals(-1, appContext.groupSanityCheck("  ", "deviceGroupName", "addDeviceGroup").errorCode);
    }

    @Test
    public void aRefusedSessionLogsOutAndTellsTheScreens() throws Exception {
        appContext.cloudReqLogin("ann@example.com", "Secret12", true, "manual");
        idle();
        final List<IPCAppEvent> broadcasts = new ArrayList<>();
        appContext.registerEventListener(new IPCAppEvent.AppBroadcastEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppBroadcastEvent event) {
                broadcasts.add(event);
            }
        });
        // A fresh copy of the data, with quotes made standard, is written and pointed to by
        // DATA_PROPERTY. The next request is then answered from this reloaded data, which refuses
        // the earlier session with ERR_TOKEN.
        File restarted = data.newFile("restarted.json");
        Files.write(restarted.toPath(), DATA.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, restarted.getPath());

        int id = appContext.devReqLoadList(IPCAppContext.LIST_CLOUD, true, null);
        idle();

        // The last event has the request's id and ERR_TOKEN. The broadcast listener also gets
        // BROADCAST_TOKEN_EXPIRED, the app is logged out and the cloud device list is emptied.
        assertEquals(HostLink.ERR_TOKEN, events.get(events.size() - 1).param1);
        assertEquals(id, events.get(events.size() - 1).id);
        assertEquals(IPCAppContext.BROADCAST_TOKEN_EXPIRED, broadcasts.get(0).param0);
        assertFalse(appContext.appIsLogin());
        assertTrue(appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).isEmpty());
    }
}
