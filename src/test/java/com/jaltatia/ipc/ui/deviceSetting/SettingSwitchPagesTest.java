/*
 * Drives the settings hub and its switch pages under Robolectric, using the camera data in DATA,
 * and checks each flip against what the app context then reports for the camera. open() works the
 * way the hub does: it asks the app context to load the channel's settings, drains the main
 * looper, and then builds DeviceSettingModifyActivity with the modify type and channel extras that
 * page() sets. row() and flip() find rows by position, so each test relies on the order in which a
 * page adds its switches. Taps made through flip() and choose() are followed by idle(), so queued
 * main-thread work has run before anything is asserted.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The switch pages of the settings hub (SettingSwitchFragment): message push (2) from the hub, whose
 * row reads the camera again when the page returns; the alarm (4) of a camera with sound and light
 * apart; passenger flow (16); the linkage (34) of a multi-sensor camera's sensor; a switch the
 * device cannot take, which stays as it was with the error; and the event types of the message push
 * (1501) and of the sound and light alarm (1502), kept where the detection page reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSwitchPagesTest {
    /**
     * Camera C1's capabilities and stored settings set the starting state: sound alarm on and
     * light alarm off on channel 0, passenger flow off, and one enabled multi-sensor linkage that
     * takes in sensors 1 and 2. It also holds the detection and linkage capabilities the two
     * event-type pages read. Message push is supported but has no stored value, which the hub
     * shows as closed.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9301,'alias':'Porch','model':'C9','password':'cam1',"
            + "'capabilities':{'messagePush':true,'separateSoundAlarm':true,'separateLightAlarm':true,'passengerStatistics':true,'audioCommand':true},"
            + "'settings':{'sound_alarm.0':true,'light_alarm.0':false,'passenger_flow':{'enabled':false},"
            + "'multi_sensor_linkage.-1':[{'enabled':true,'linkageSensorIdList':[1,2],'linkageType':1}],"
            + "'detection.-1':{'supportMd':true,'supportMdPush':true,'supportPeopleDet':true,'supportPeopleDetPush':true},"
            + "'linkage_capability.-1':{'supportMdSoundAlarm':true,'supportPpdLightAlarm':true}}}]}";

    /**
     * JUnit makes a new test instance for each method, so each test gets its own rule. The rule is
     * given the account credentials and the camera password that DATA holds.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("cam1");

    /**
     * Runs the tasks already due on the main looper without moving its clock, so replies the app
     * context posts land before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The modify type picks which page DeviceSettingModifyActivity shows. The hub's own intent
     * uses 2 for message push, as the first test checks.
     */
    private Intent page(Class<?> screen, int modifyType, int channel) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_device_id", data.deviceId())
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", channel)
                .putExtra("setting_modify_type", modifyType);
    }

    /** A page as the hub opens it: the hub has read the camera's settings first. */
    private DeviceSettingModifyActivity open(int modifyType, int channel) {
        // This is the same load the hub issues first. idle() lets its reply reach the app context
        // before the page is built and reads it.
        data.appContext().devReqLoadSettings(data.deviceId(), IPCAppContext.LIST_CLOUD, channel);
        idle();
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class,
                page(DeviceSettingModifyActivity.class, modifyType, channel)).setup().get();
        idle();
        return host;
    }

    /**
     * Rows are the children of setting_switch_layout in the order the page adds them. On the alarm
     * page, index 0 holds DATA's sound alarm (on) and index 1 its light alarm (off), as the checks
     * show.
     */
    private static SettingItemView row(DeviceSettingModifyActivity host, int index) {
        return (SettingItemView) ((ViewGroup) host.findViewById(R.id.setting_switch_layout)).getChildAt(index);
    }

    private static void flip(SettingItemView row) {
        // Taps the switch icon inside the row, then drains the looper so that the set sent to the
        // camera and the handling of its reply have both run.
        row.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
    }

    private DeviceBean camera() {
        // Reads the device bean the app context keeps for the cloud list, so checks see the state
        // stored after the camera answered rather than how the row looks.
        return data.appContext().devGetDeviceBeanById(data.deviceId(), IPCAppContext.LIST_CLOUD);
    }

    @Test
    public void theHubsMessagePushRowOpensItsSwitchAndShowsTheCamerasPushOnAgainOnTheResult() {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, 0, -1)).setup().get();
        idle();
        SettingItemView pushRow = hub.findViewById(R.id.setting_msg_push_item);
        // Message push has no stored value in DATA, so the row reads closed before any flip.
        assertEquals(hub.getString(R.string.setting_closed), pushRow.getRightText().getText().toString());
        pushRow.performClick();
        // Robolectric records the intent instead of starting the page. The page is then built from
        // that exact intent, so it sees the hub's own extras.
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(2, opened.getIntExtra("setting_modify_type", -1));

        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, opened).setup().get();
        idle();
        SettingItemView push = row(host, 0);
        assertFalse(push.isSwitchOn());
        flip(push);
        assertTrue(camera().isMessagePushOn());
        assertTrue(row(host, 0).isSwitchOn());
        // Result code 1 is what the page sets after the change; the same code is handed to the hub
        // below.
        assertEquals(1, shadowOf(host).getResultCode());

        // Delivers the result to the hub as the system would when the page closes. idle() lets the
        // hub's reread of the camera land before the row is checked again.
        shadowOf(hub).receiveResult(opened, 1, null);
        idle();
        pushRow = hub.findViewById(R.id.setting_msg_push_item);
        assertEquals(hub.getString(R.string.setting_opened), pushRow.getRightText().getText().toString());
    }

    @Test
    public void theAlarmPageOfACameraWithSoundAndLightApartSwitchesTheLightAlone() {
        DeviceSettingModifyActivity host = open(4, -1);
        // The separate sound and light capabilities give this page two rows.
        assertEquals(2, ((ViewGroup) host.findViewById(R.id.setting_switch_layout)).getChildCount());
        assertTrue(row(host, 0).isSwitchOn());
        assertFalse(row(host, 1).isSwitchOn());

        flip(row(host, 1));
        // Light turns on while sound stays on, so flipping one row changes only that alarm.
        assertTrue(camera().isLightAlarmEnable());
        assertTrue(camera().isSoundAlarmEnable());
    }

    @Test
    public void thePassengerFlowPageTurnsTheCamerasCountingOn() {
        DeviceSettingModifyActivity host = open(16, -1);
        // passenger_flow is disabled in DATA, so the row starts off.
        assertFalse(row(host, 0).isSwitchOn());
        flip(row(host, 0));
        assertTrue(data.appContext().devGetPassengerFlowSetting(data.deviceId(), IPCAppContext.LIST_CLOUD).isEnabled());
        assertTrue(row(host, 0).isSwitchOn());
    }

    @Test
    public void theLinkagePageOfASensorTurnsOffTheLinkageThatTakesItIn() {
        // Type 34 on channel 1, a sensor, shows the one linkage whose sensor list includes sensor
        // 1.
        DeviceSettingModifyActivity host = open(34, 1);
        assertTrue(row(host, 0).isSwitchOn());
        flip(row(host, 0));
        // The linkage list is read for sensor 1 on device channel -1, where DATA stores it.
        assertFalse(data.appContext().devGetMultiSensorLinkageBeanList(data.deviceId(), -1, IPCAppContext.LIST_CLOUD, 1).get(0).isEnabled());
        assertFalse(row(host, 0).isSwitchOn());
    }

    @Test
    public void aSwitchTheDeviceCannotTakeStaysWithTheError() {
        // The page opens while the device is still known. Removing it afterwards makes the next
        // set find no device.
        DeviceSettingModifyActivity host = open(45, -1);
        data.appContext().devReqRemoveDevice(data.deviceId(), IPCAppContext.LIST_CLOUD);
        idle();
        flip(row(host, 0));
        // After the failure the switch stays off.
        assertFalse(row(host, 0).isSwitchOn());
        // The toast is a PopupWindow, taken as the latest one the application shadow recorded.
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(data.appContext().getErrorMessage(IPCAppContext.ERR_NO_DEVICE),
                ((TextView) toast.getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString());
    }

    /** Taps an event type's row of a push type page; whether its check mark shows then. */
    private static boolean choose(DeviceSettingModifyActivity host, int itemId) {
        // Each event row has a label at child 0 and a check mark at child 1; this helper relies on
        // that order.
        ViewGroup item = host.findViewById(itemId);
        // the row names its event
        assertFalse(((TextView) item.getChildAt(0)).getText().toString().isEmpty());
        item.performClick();
        idle();
        // The row counts as chosen when its check mark is visible after the tap.
        return item.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void anEventTypeChosenIsPushedOrAlarmedAndShowsChecked() {
        // On the push page (1501), choosing motion detection turns its push on, while the unchosen
        // people detection push stays off.
        assertTrue(choose(open(1501, -1), R.id.setting_md_item_layout));
        assertTrue(data.appContext().devGetDetectionInfo(data.deviceId(), IPCAppContext.LIST_CLOUD, -1).isMdPushOn());
        assertFalse(data.appContext().devGetDetectionInfo(data.deviceId(), IPCAppContext.LIST_CLOUD, -1).isPeopleDetPushOn());

        // open() builds a fresh page for 1502. Choosing people detection there turns on its alarm
        // and its light alarm, and the motion alarm stays off.
        assertTrue(choose(open(1502, -1), R.id.setting_ppd_item_layout));
        LinkageCapabilityBean alarms = data.appContext().devGetLinkageCapabilityBean(data.deviceId(), IPCAppContext.LIST_CLOUD, -1);
        assertTrue(alarms.isPpdAlarmOn());
        assertTrue(alarms.isPpdLightAlarmEnable());
        assertFalse(alarms.isMdAlarmOn());
    }
}
