/*
 * Drives an IPCAppContext, loaded from the JSON in DATA and logged in as ann, through device and
 * share requests and checks what the device beans and the settings hub show. Each request method
 * returns a request id, and its answer arrives later as an AppEvent on the main looper. The
 * handler registered in setUp collects those events, and answer() runs the looper and picks out
 * the event carrying that id. Requests sent before setUp registers the handler, or after tearDown
 * removes it, leave no event for answer() to find.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the settings pages read from a device: its capabilities and the states its settings store
 * holds (switched from the pages), whether the account shares it, and resetting its password with
 * the code the cloud sends; a device shared with an account reaches its list, where its hub names the
 * owner and what the share allows, and ending the share takes it off.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingRulesTest {
    /**
     * Single-quoted JSON. ann owns device C1 and bob owns none, and share S1 gives bob C1 channel
     * 0 with one period. C1's password cam1, its capabilities and its stored heat_map and
     * face_comparison settings are the values the tests expect back.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']},{'username':'bob@example.com','password':'Secret34','devices':[]}],"
            + "'shares':[{'shareId':'S1','owner':'ann@example.com','sharerAccount':'bob@example.com',"
            + "'cloudId':'C1','channel':0,'bean':{'periods':[{'startTime':'07:00','endTime':'11:00'}],'weekdays':62,'permissions':1,'enable':true}}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9201,'alias':'Porch','password':'cam1',"
            + "'capabilities':{'heatMap':true,'faceComparison':true,'callRecord':true,'faceGallery':true},"
            + "'settings':{'heat_map':true,'face_comparison':{'enabled':true,'alarmSource':1}}}]}";

    /**
     * Logs in as ann before each test; withOutbox supplies the file that the reset test reads the
     * sent code from.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").withOutbox();

    private IPCAppContext appContext;
    private File outbox;
    /**
     * Filled by the handler on the main thread. JUnit builds a new test instance for each test, so
     * each test starts with an empty list.
     */
    private final List<IPCAppEvent.AppEvent> events = new ArrayList<>();
    private final IPCAppEvent.AppEventHandler handler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            events.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        outbox = data.outbox();
        appContext = data.appContext();
        appContext.registerEventListener(handler);
    }

    @After
    public void tearDown() {
        appContext.unregisterEventListener(handler);
    }

    /**
     * Runs every task queued on the main looper, so posted answers and UI updates land before the
     * next assertion.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requires a positive id, runs the looper and returns the first collected event with that id;
     * if none arrived, the test fails naming the id.
     */
    private IPCAppEvent.AppEvent answer(int requestId) {
        assertTrue(requestId > 0);
        idle();
        for (IPCAppEvent.AppEvent event : events) {
            if (event.id == requestId) {
                return event;
            }
        }
        throw new AssertionError("no answer to " + requestId);
    }

    /**
     * The first device in the cloud list. For ann this is C1, the only device DATA gives her.
     */
    private long deviceId() {
        return appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
    }

    @Test
    public void capabilitiesAndStoredStatesReachTheBeanAndFollowTheSwitches() {
        long id = deviceId();
        // Its answer is not awaited here; the idle inside the next answer() call delivers it along
        // with the settings answer.
        appContext.devReqAuthenticate(id, IPCAppContext.LIST_CLOUD, "admin", "cam1");
        // Channel -1 is passed and an answer code of 0 is expected; every later getter reads what
        // this load stored.
        assertEquals(0, answer(appContext.devReqLoadSettings(id, IPCAppContext.LIST_CLOUD, -1)).param0);
        // Owner's share list for C1 channel 0. Share S1 from DATA is what makes isSharing true
        // below.
        appContext.shareReqGetIntimateShareListByDeviceAsOwner("C1", 0);
        idle();

        DeviceBean device = appContext.devGetDeviceBeanById(id, IPCAppContext.LIST_CLOUD);
        assertTrue(device.isSupportHeatMap());
        // Greeter and people gallery are absent from C1's capabilities, so both read false, while
        // the listed ones read true.
        assertFalse(device.isSupportGreeter());
        assertTrue(device.isSupportFaceGallery());
        assertFalse(device.isSupportPeopleGallery());
        assertTrue(device.isHeatMapEnabled());
        assertTrue(device.isFaceComparisonEnabled());
        assertEquals(1, device.getFaceComparisonAlarmSource());
        // Call record support depends on the list asked for: the cloud list gives true, the local
        // list false.
        assertTrue(device.isSupportCallRecord(IPCAppContext.LIST_CLOUD));
        assertFalse(device.isSupportCallRecord(IPCAppContext.LIST_LOCAL));
        assertTrue(device.isSharing());

        // Each switch must be answered with 0 before the bean is read again.
        assertEquals(0, answer(appContext.devReqSetHeatMapSwitchStatus(id, IPCAppContext.LIST_CLOUD, false)).param0);
        assertEquals(0, answer(appContext.devReqSetTrackEnable(id, IPCAppContext.LIST_CLOUD, -1, true, true)).param0);
        // The bean is fetched again after both answers, so the assertions see the state following
        // the switches.
        device = appContext.devGetDeviceBeanById(id, IPCAppContext.LIST_CLOUD);
        assertFalse(device.isHeatMapEnabled());
        assertTrue(device.isSoundTrackEnable());
        assertFalse(device.isTargetTrackEnable());
    }

    @Test
    public void aDeviceSharedWithTheAccountReachesItsListAndItsHubShowsTheOwnerAndEndsTheShare() {
        // Logs out of ann and in as bob; both answers are awaited so the list below belongs to
        // bob.
        answer(appContext.cloudReqLogout());
        answer(appContext.cloudReqLogin("bob@example.com", "Secret34", false, ""));
        // bob owns no devices, so the only entry in his cloud list is C1, reached through share
        // S1.
        assertEquals(0, answer(appContext.devReqLoadList(IPCAppContext.LIST_CLOUD, false, null)).param0);
        DeviceBean shared = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        assertTrue(shared.isShareFromOthers());

        // The hub is opened for the shared device with channel -1 through the same three extras
        // the NVR tests use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("extra_device_id", shared.getDeviceID()).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1);
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        idle();
        // the doorbell's cloud configuration is read for the account it is shared with: no error shows
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The owner row shows ann, the sharer's account in S1.
        assertEquals("ann@example.com", ((TextView) hub.findViewById(R.id.share_detail_info_owner)).getText().toString());
        // one period and one row of weekdays: nothing to expand
        assertEquals("07:00-11:00", ((ListView) hub.findViewById(R.id.share_detail_info_period_expandable_listview)).getAdapter().getItem(0));
        assertEquals(1, ((ListView) hub.findViewById(R.id.share_detail_info_period_expandable_listview)).getAdapter().getCount());
        // The weekday row is joined with non-breaking spaces, which are turned into plain spaces
        // before the comparison.
        assertEquals("Tue Wed Thu Fri Sat", ((String) ((ListView) hub.findViewById(R.id.share_detail_info_week_expandable_listview))
                .getAdapter().getItem(0)).replace('\u00a0', ' '));
        // Ending the share first shows a TipsDialog, found by the tag made from the activity's
        // simple name plus _cancel_share.
        hub.findViewById(R.id.setting_off_share_btn).performClick();
        idle();
        TipsDialog confirm = (TipsDialog) hub.getSupportFragmentManager().findFragmentByTag(DeviceSettingActivity.class.getSimpleName() + "_cancel_share");
        // while the confirmation is shown, the hub still finds its settings page
        assertTrue(hub.getSettingFragment() instanceof IPCSettingFragment);
        ((ViewGroup) confirm.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        // Child 1 of the dialog's button layout is the button that confirms; after it the hub
        // closes and C1 leaves bob's list.
        idle();
        assertTrue(hub.isFinishing());
        assertTrue(appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).isEmpty());
    }

    @Test
    public void aForgottenDevicePasswordIsResetOnlyWithTheCodeSent() throws Exception {
        long id = deviceId();
        assertEquals(0, answer(appContext.devReqSendResetPwdVerifyCode(id, IPCAppContext.LIST_CLOUD)).param0);
        // The code sent is read from the outbox as the six digits after devicePassword.
        Matcher sent = Pattern.compile("devicePassword (\\d{6})").matcher(new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8));
        assertTrue(sent.find());
        String code = sent.group(1);
        // Picks whichever of 000000 and 111111 differs from the real code, so the wrong attempt
        // can never match it.
        String wrong = code.equals("000000") ? "111111" : "000000";

        // A wrong code is refused, and the old password cam1 still authenticates afterwards.
        assertTrue(answer(appContext.devReqResetPwdByVerifyCode(id, IPCAppContext.LIST_CLOUD, wrong, "New-pass1")).param0 != 0);
        assertTrue(answer(appContext.devReqAuthenticate(id, IPCAppContext.LIST_CLOUD, "admin", "cam1")).param0 == 0);

        // With the sent code the reset succeeds; from then on cam1 is refused and New-pass1 is
        // accepted.
        assertEquals(0, answer(appContext.devReqResetPwdByVerifyCode(id, IPCAppContext.LIST_CLOUD, code, "New-pass1")).param0);
        assertTrue(answer(appContext.devReqAuthenticate(id, IPCAppContext.LIST_CLOUD, "admin", "cam1")).param0 != 0);
        assertEquals(0, answer(appContext.devReqAuthenticate(id, IPCAppContext.LIST_CLOUD, "admin", "New-pass1")).param0);
    }
}
