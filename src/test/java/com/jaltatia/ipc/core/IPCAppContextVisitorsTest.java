/*
 * Checks the app context's visitor and NVR-check requests against hosts built from the DATA text.
 * Each test sends a request and idles the main looper, so the replies arrive as AppEvents on the
 * registered handler. The test then reads both those events and the context's getters. The visitor
 * tests use the visitor list and visits of device C1's channel 0. The NVR tests start from the
 * conflict that DATA's diagnose block reports, then read the status again after an optimization
 * and a re-check.
 */
package com.jaltatia.ipc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.IPCAppEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The visitors a preview counts, the NVR check's run and its end, as the screens read them. */
@RunWith(RobolectricTestRunner.class)
public class IPCAppContextVisitorsTest {
    // 1700000000000 ms is 2023-11-15 06:13 at GMT+8; 1700060000000 is 2023-11-15 22:53 at GMT+8,
    // 1700070000000 is 2023-11-16 01:40 at GMT+8 (still the 15th at UTC).
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1'],'deviceConfigs':{'C1':{"
            + "'visitors.0':[{'visitorId':'v1','name':'Ann'},{'visitorId':'v2','name':'Bob'}],"
            + "'visits.0':[{'visitorId':'v1','time':1700000000000},{'visitorId':'v1','time':1700060000000},"
            + "{'visitorId':'v2','time':1700070000000}]}}}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
            + "'channels':[{'id':0,'alias':'Porch'}],"
            + "'diagnose':{'ipConflict':{'conflictStatus':true,'nvrIp':'192.0.2.7'}}}]}";

    /**
     * The rule builds the context that setUp takes through appContext(), from DATA and the
     * account's username and password.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").remembering();

    /**
     * Taken fresh in setUp, so every request in a test goes through the rule's context.
     */
    private IPCAppContext appContext;
    /**
     * Every AppEvent delivered to the handler, in arrival order; the tests read the first one as a
     * reply and the last one as the end of a run.
     */
    private final List<IPCAppEvent.AppEvent> events = new ArrayList<>();
    private final IPCAppEvent.AppEventHandler handler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() {
        appContext = data.appContext();
        // Registering before any request means the replies to a test's first call are collected
        // too.
        appContext.registerEventListener(handler);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance's handler from collecting events meant for the next
        // test's context.
        appContext.unregisterEventListener(handler);
    }

    /**
     * Replies are posted to the main looper, and idle runs every queued task, so an assertion
     * after it sees the finished request.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theVisitorCountOfADayCountsEachVisitorOnceOnTheGmt8Day() {
        // On 20231115 at GMT+8, v1 visits at 06:13 and at 22:53, while v2's 01:40 visit falls on
        // the 16th even though UTC still puts it on the 15th. Counting each visitor once therefore
        // gives 1, not 2 (v1 twice) and not 3.
        int id = appContext.cloudReqGetVisitorCountAtDate("C1", 0, "20231115", false);
        idle();

        // The reply is the first event and carries the id the call returned; its param0 is 0.
        assertEquals(id, events.get(0).id);
        assertEquals(0, events.get(0).param0);
        assertEquals(1L, events.get(0).lparam);
        // After the count request, the latest visitor list puts v2 ahead of v1, and v2's only
        // visit is the latest of the three.
        assertEquals("Ann", appContext.cloudGetLatestVisitorList().get(1).getName());
        assertEquals("Bob", appContext.cloudGetLatestVisitorList().get(0).getName());
    }

    @Test
    public void aFollowedVisitorIsKeptOnTheCloud() {
        // The list is fetched again after the follow, so the follow flags read below come from the
        // list reply.
        appContext.cloudReqAddWatchedVistors("C1", 0, new String[]{"v2"}, true);
        idle();
        appContext.cloudReqGetVisitorList("C1", 0, false, false, true);
        idle();

        assertTrue(appContext.cloudGetVisitorById("v2").isFollow());
        assertFalse(appContext.cloudGetVisitorById("v1").isFollow());
    }

    @Test
    public void theNvrCheckEndsWithAllPartsDoneAndAnOptimizationMendsItsPart() {
        // The device requests take a numeric id, looked up here from cloud id C1 in the cloud
        // list.
        long deviceId = appContext.devGetDeviceBeanByCloudId("C1", IPCAppContext.LIST_CLOUD).getDeviceID();
        int id = appContext.devReqStartNVRDiagnose(deviceId, IPCAppContext.LIST_CLOUD);
        idle();

        // The run's last event carries the returned id and the values 100 and 16, which the test
        // takes as every part done.
        IPCAppEvent.AppEvent last = events.get(events.size() - 1);
        assertEquals(id, last.id);
        assertEquals(100, last.param1);
        assertEquals(16L, last.lparam);
        // This conflict is the one set by DATA's diagnose.ipConflict block.
        assertTrue(appContext.devGetIpConflictStatus(deviceId, IPCAppContext.LIST_CLOUD).getConflictStatus());

        appContext.devReqOptimizeIpConflict(deviceId, IPCAppContext.LIST_CLOUD);
        // Part 2 is checked on its own after the optimization, and the status reads false only
        // once that reply has been idled.
        appContext.devReqStartOneKeyNVRDiagnose(deviceId, IPCAppContext.LIST_CLOUD, 2);
        idle();
        assertFalse(appContext.devGetIpConflictStatus(deviceId, IPCAppContext.LIST_CLOUD).getConflictStatus());
    }

    @Test
    public void aCheckOfAPartThatDoesNotExistIsRefusedBeforeItIsSent() {
        long deviceId = appContext.devGetDeviceBeanByCloudId("C1", IPCAppContext.LIST_CLOUD).getDeviceID();

        // Part 11 is refused by the return value itself, with no idle, so the request is rejected
        // before any reply could arrive.
        assertEquals(HostLink.ERR_BAD_REQUEST, appContext.devReqStartOneKeyNVRDiagnose(deviceId, IPCAppContext.LIST_CLOUD, 11));
    }
}
