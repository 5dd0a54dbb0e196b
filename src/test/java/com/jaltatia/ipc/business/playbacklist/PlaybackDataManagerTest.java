package com.jaltatia.ipc.business.playbacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.playback.PlaybackTestHosts;

import app.playback.face.FollowedPersonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A day's cloud records as the day list reads them through PlaybackDataManager's cloud source. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackDataManagerTest {
    // 1700000000000 is 2023-11-15 06:13 at GMT+8, 1700001000000 06:30, 1700060000000 22:53;
    // 1700200000000 is 2023-11-17 13:46. The 15th starts (GMT+8) at 1699977600000.
    private static final long DAY_15 = 1699977600000L;
    /**
     * The device's face_events give face 3 one event at 06:13 on the 15th and one on the 17th, and
     * face 4 one event at 06:30. The followed-person test reads these.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1'],'cloudEvents':["
            + "{'cloudId':'C1','channel':0,'start':1700000000000,'duration':20,'type':2},"
            + "{'cloudId':'C1','channel':0,'start':1700001000000,'duration':20,'type':2},"
            + "{'cloudId':'C1','channel':0,'start':1700060000000,'duration':20,'type':1},"
            + "{'cloudId':'C1','channel':0,'start':1700200000000,'duration':20,'type':1}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
            + "'channels':[{'id':0,'alias':'Porch'}],'settings':{'face_events':["
            + "{'faceId':3,'time':1700000000000,'duration':10,'type':1},{'faceId':4,'time':1700001000000,'duration':10,'type':1},"
            + "{'faceId':3,'time':1700200000000,'duration':10,'type':1}]}}]}";

    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    /**
     * Collects every app event the context delivers, so answered can look at the newest one.
     */
    private final List<IPCAppEvent.AppEvent> events = new ArrayList<>();
    private final IPCAppEvent.AppEventHandler handler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            events.add(event);
        }
    };
    private IPCAppContext appContext;
    private PlaybackDataManager manager;
    private long deviceId;

    @Before
    public void setUp() throws Exception {
        deviceId = hosts.logIn(DATA);
        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.registerEventListener(handler);
        // getInstance gives a shared manager, which is why tearDown must release it; otherwise the
        // next test's init would be ignored.
        manager = PlaybackDataManager.getInstance();
        // Source 0 (cloud); the device id stands as the start value and the list type as the playback type.
        manager.init(0, deviceId, -1, IPCAppContext.LIST_CLOUD, true);
    }

    @After
    public void tearDown() {
        manager.release();
        appContext.unregisterEventListener(handler);
    }

    /**
     * Request ids are positive. After idling, the newest event must be this request's answer with
     * param0 0, so a stale or differing reply fails here.
     */
    private void answered(int requestId) {
        assertTrue(requestId > 0);
        PlaybackTestHosts.idle();
        assertEquals(requestId, events.get(events.size() - 1).id);
        assertEquals(0, events.get(events.size() - 1).param0);
    }

    @Test
    public void aDaysRecordsComeGroupedByHourAndDeletedOnesLeave() {
        // The day is asked for from any time within it.
        answered(manager.getPositionOfTime(DAY_15));
        // DAY_15 plus one hour still selects the 15th. The 06:13 and 06:30 records form the 06:00
        // group and the 22:53 record forms the 22:00 group; the 17th's record does not appear.
        ArrayList<CloudStorageRecordGroupInfo> groups = manager.getRecordGroups(DAY_15 + 3600000L);
        assertEquals(2, groups.size());
        assertEquals("06:00", groups.get(0).getDate());
        assertEquals(2, groups.get(0).getItemInfos().size());
        assertEquals("22:00", groups.get(1).getDate());
        assertEquals(1, groups.get(1).getItemInfos().size());

        // Deletes the 06:30 record by its start time. The day is then fetched again, so the 06:00
        // group shrinks from two to one.
        answered(manager.deleteEvents(new long[]{1700001000000L}));
        answered(manager.getPositionOfTime(DAY_15));
        assertEquals(1, manager.getRecordGroups(DAY_15).get(0).getItemInfos().size());
    }

    @Test
    public void theMonthsCalendarMarksOnlyDaysWithRecords() {
        // Asks for the whole of November by its yyyyMMdd bounds, so the 17th is marked too.
        answered(manager.indexOfEventByTime("20231101", "20231130"));
        assertTrue(manager.hasEventOnDate("20231115"));
        assertFalse(manager.hasEventOnDate("20231116"));
        assertTrue(manager.hasEventOnDate("20231117"));
    }

    @Test
    public void theNextRecordIsSoughtWithinItsDayOnly() {
        answered(manager.getPositionOfTime(DAY_15));
        // Searching forward from the 06:13 record gives the 06:30 one, and searching forward from
        // that gives 22:53.
        CloudStorageEvent next = manager.findEvent(1700000000000L, true);
        assertEquals(1700001000000L, next.getStartTimeStamp());
        assertEquals(1700060000000L, manager.findEvent(1700001000000L, true).getStartTimeStamp());
        // The last record of the 15th has no follower there, though the 17th holds one.
        assertNull(manager.findEvent(1700060000000L, true));
        // Searching backward from one millisecond after the day's first start gives null.
        assertNull(manager.findEvent(1700000000001L, false));
    }

    @Test
    public void aFollowedPersonsDayFromTheDeviceHoldsOnlyTheirRecords() {
        // Releases first, because otherwise the init from setUp would stay in force and this
        // second init would not take effect.
        manager.release();
        // Album type 1 is the device's face album; device mode follows one person (face 3).
        FollowedPersonManager.getInstance().setPlaybackMode(1, true);
        FollowedPersonManager.getInstance().setFollowedPerson(new FollowedPersonBean(true, "", "Ann", 3, 0L, ""));
        manager.init(1, deviceId, -1, IPCAppContext.LIST_CLOUD, false);

        answered(manager.getPositionOfTime(DAY_15));
        ArrayList<CloudStorageRecordGroupInfo> groups = manager.getRecordGroups(DAY_15);
        assertEquals(1, groups.size());
        assertEquals(1, groups.get(0).getItemInfos().size());
        // Of face 3's two events, only the 06:13 one falls on the 15th, and face 4's 06:30 event
        // is filtered out.
        assertEquals(1700000000000L, ((CloudStorageEvent) groups.get(0).getItemInfos().get(0)).getStartTimeStamp());
    }

    @Test
    public void aSecondInitKeepsTheFirstChannelUntilReleased() {
        long other = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
        // This init names channel 5, but with no release since setUp it changes nothing.
        manager.init(0, other, 5, IPCAppContext.LIST_CLOUD, true);
        answered(manager.getPositionOfTime(DAY_15));
        // Still channel -1 (asked as 0), so the day's three records are there.
        assertEquals(2, manager.getRecordGroups(DAY_15).size());
    }
}
