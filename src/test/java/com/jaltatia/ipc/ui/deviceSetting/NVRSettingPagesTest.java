/*
 * Exercises the NVR settings pages under Robolectric. Most tests build DeviceSettingActivity as
 * the hub, click one row and take the intent that click started. They check its
 * setting_modify_type, build DeviceSettingModifyActivity from the intent, and then work the page's
 * controls. Both the views and the device state held by the app context are asserted. A result
 * code of 1 marks a page that changed something, and 0 one that did not. Toasts are read back from
 * the application's latest popup window. DATA holds three NVRs: N1, online with channels and
 * settings; N2, offline; and N3, with a hard disk.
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

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.ViewTexts;
import com.jaltatia.ipc.bean.BtnActionStatus;
import com.jaltatia.ipc.bean.IPCDisplayConfigInfo;
import com.jaltatia.ipc.core.HostLink;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pages the NVR hub (DeviceSettingActivity with NVRSettingFragment) opens: firmware (14) upgrading
 * the NVR to the cloud's newer version, or from a channel's hub (IPCSettingFragment) the camera on it, and an NVR gone offline keeping its own; the
 * offline alarm (47) switched on the cloud, but not once the session has ended; the push of a channel (204) switched on the NVR; a camera display's ringtone (30) picked from its own and
 * from one a text made (page 24); and the self-check (NVRDetectActivity) listing the rows of its items,
 * where a channel whose camera moved is added again.
 */
@RunWith(RobolectricTestRunner.class)
public class NVRSettingPagesTest {
    /**
     * N1's firmware 1.0.0 is older than the cloud's 2.0.0 for model N9. The camera on channel 1
     * (model C5, firmware 1.0) is older than the cloud's 1.1. N2 has the same model and firmware
     * as N1 but is marked offline.
     */
    private static final String DATA = "{'cloud':{'firmwares':[{'model':'N9','version':'2.0.0'},{'model':'C5','version':'1.1'}],"
            + "'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['N1','N2','N3']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9961,'alias':'Garage NVR','type':1,'model':'N9',"
            + "'firmware':'1.0.0','password':'nvr1','capabilities':{'moduleSpecProtocol':true,'messagePush':true,'diagnose':true},'channels':[{'id':1,'alias':'Gate','model':'C5','firmware':'1.0','ownDevice':true},{'id':2,'alias':'Yard'}],'diagnose':{'chnConn':[{'chnID':2,'name':'Yard','connectStatus':0,'ipChange':1}]},"
            + "'settings':{'msg_push.0':true,'display_config':{'selectedID':'1','selectedName':'Chime'},"
            + "'ringtones':[{'audioID':'1','audioName':'Chime'},{'audioID':'2','audioName':'Bell'}],"
            + "'audio_lib.0':[{'id':'7','name':'Hello'}]}},"
            + "{'cloudId':'N2','ip':'127.0.0.1','port':9962,'alias':'Shed NVR','type':1,'model':'N9','firmware':'1.0.0','password':'nvr2','online':false},"
            + "{'cloudId':'N3','ip':'127.0.0.1','port':9963,'alias':'Barn NVR','type':1,'subType':1,'password':'nvr1','capabilities':{'localStorage':true},"
            + "'storage':[{'name':'hd1','total':2000000,'free':1500000,'status':'normal'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("nvr1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        // Used throughout as N1's id, since the tests on it read N1's firmware, alarm, channels
        // and ringtones.
        deviceId = data.deviceId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Intent for a page of the given device. Channel -1 stands for the device itself, as the
     * channel hub test shows by overriding it with channel 1. Modify type 0 is passed when the hub
     * itself is opened.
     */
    private static Intent page(Class<?> screen, long deviceId, int modifyType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1)
                .putExtra("setting_modify_type", modifyType);
    }

    private static String toast() {
        // The toast is the latest popup window the app has shown, and its text is read from the
        // toast layout's message view.
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) toast.getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString();
    }

    /** The page that the NVR hub's row opens. */
    private DeviceSettingModifyActivity openFromHub(int rowId, int modifyType) {
        return openFromHub(deviceId, rowId, modifyType);
    }

    private static DeviceSettingModifyActivity openFromHub(long nvrId, int rowId, int modifyType) {
        // Clicking a row only records the started intent, so the page is built by hand from it.
        // Asserting the modify type catches a row that opens the wrong page.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, nvrId, 0)).setup().get();
        idle();
        hub.findViewById(rowId).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(modifyType, opened.getIntExtra("setting_modify_type", -1));
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, opened).setup().get();
        idle();
        return host;
    }

    @Test
    public void theHubsFirmwareRowUpgradesTheNvrToTheCloudsVersion() {
        // Page 14 shows N1's firmware 1.0.0 until the upgrade. Afterwards the stored device and
        // the version row both read the cloud's 2.0.0, and the upgrade button is hidden.
        DeviceSettingModifyActivity host = openFromHub(R.id.setting_firmware_item, 14);
        SettingItemView version = host.findViewById(R.id.setting_firmware_version_item);
        assertEquals("1.0.0", version.getRightText().getText().toString());

        host.findViewById(R.id.setting_firmware_upgrade_btn).performClick();
        idle();
        assertEquals("2.0.0", appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).getFirmwareVersion());
        assertEquals("2.0.0", version.getRightText().getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.setting_firmware_upgrade_btn).getVisibility());
        assertEquals(1, shadowOf(host).getResultCode());
    }

    @Test
    public void aChannelsFirmwareRowUpgradesTheCameraOnIt() {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, deviceId, 0).putExtra("extra_channel_id", 1)).setup().get();
        idle();
        hub.findViewById(R.id.setting_firmware_item).performClick();
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        idle();
        host.findViewById(R.id.setting_firmware_upgrade_btn).performClick();
        idle();
        assertEquals("1.1", appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).getChannelBeanByID(1).getFirmwareVersion());
        assertEquals("1.0.0", appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).getFirmwareVersion());
        assertEquals(View.GONE, host.findViewById(R.id.setting_firmware_upgrade_btn).getVisibility());
    }

    @Test
    public void anNvrGoneOfflineKeepsItsFirmware() {
        // N2 is looked up by cloud id because the rule's device id is N1's. Its page 14 is opened
        // directly, not through a hub.
        long shedId = appContext.devGetDeviceBeanByCloudId("N2", IPCAppContext.LIST_CLOUD).getDeviceID();
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class,
                page(DeviceSettingModifyActivity.class, shedId, 14)).setup().get();
        idle();
        host.findViewById(R.id.setting_firmware_upgrade_btn).performClick();
        idle();
        assertEquals("1.0.0", appContext.devGetDeviceBeanById(shedId, IPCAppContext.LIST_CLOUD).getFirmwareVersion());
        // The failed upgrade leaves the button visible and toasts the device-offline error. It
        // sets no result, so the code stays at 0.
        assertEquals(View.VISIBLE, host.findViewById(R.id.setting_firmware_upgrade_btn).getVisibility());
        assertEquals(appContext.getErrorMessage(HostLink.ERR_DEVICE_OFFLINE), toast());
        assertEquals(0, shadowOf(host).getResultCode());
    }

    @Test
    public void theHubsHardDiskRowShowsTheDisksSize() {
        long barnId = appContext.devGetDeviceBeanByCloudId("N3", IPCAppContext.LIST_CLOUD).getDeviceID();
        // The row is clicked on N3's hub; N3 is the NVR whose capabilities list local storage.
        // Page 9 then reads N3's one disk of 2,000,000 total and 1,500,000 free.
        DeviceSettingModifyActivity host = openFromHub(barnId, R.id.setting_hard_disk_item, 9);
        // the device gives its sizes in MB: 2,000,000 MB is 1953.1 GB, a normal disk
        assertEquals(host.getString(R.string.setting_loop_record_on) + "/1953.1G",
                ((TextView) host.findViewById(R.id.hard_disk_used_size_divide_total_size_tv)).getText().toString());
        assertEquals(host.getString(R.string.setting_micro_sdcard_status_normal),
                ((TextView) host.findViewById(R.id.sdcard_status_on_show_tv)).getText().toString());
    }

    @Test
    public void theHubsOfflineAlarmRowSwitchesTheCloudsAlarm() {
        DeviceSettingModifyActivity host = openFromHub(R.id.setting_device_offline_alarm_item, 47);
        SettingItemView alarm = host.findViewById(R.id.setting_offline_alarm_switch_item);
        // The switch starts off. The click turns on both the switch and the cloud's offline alarm
        // config for N1.
        assertFalse(alarm.isSwitchOn());

        alarm.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertTrue(alarm.isSwitchOn());
        assertTrue(appContext.cloudGetDeviceOfflineAlarmConfig("N1").isEnable());
        assertEquals(1, shadowOf(host).getResultCode());
    }

    @Test
    public void theOfflineAlarmStaysOffWhenTheSessionHasEnded() {
        DeviceSettingModifyActivity host = openFromHub(R.id.setting_device_offline_alarm_item, 47);
        SettingItemView alarm = host.findViewById(R.id.setting_offline_alarm_switch_item);
        // Logs out after the page has opened, so the click runs with no session. The switch, the
        // cloud config and the result code all stay unchanged, and the not-logged-in error is
        // toasted.
        appContext.appLogoutLocal();

        alarm.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertFalse(alarm.isSwitchOn());
        assertFalse(appContext.cloudGetDeviceOfflineAlarmConfig("N1").isEnable());
        assertEquals(0, shadowOf(host).getResultCode());
        assertEquals(appContext.getErrorMessage(IPCAppContext.ERR_NOT_LOGIN), toast());
    }

    @Test
    public void theRingtonePagePicksTheDisplaysOwnAndATextsVoice() {
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class,
                page(DeviceSettingModifyActivity.class, deviceId, 30)).setup().get();
        // Page 30 is opened directly. N1's display config selects ID 1, Chime, so row 1 carries
        // the selected mark.
        idle();
        RecyclerView rows = host.findViewById(R.id.setting_ringtone_rv);
        // none, Chime, Bell, Hello (the audio library's), add, blank
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.item_cloud_voice_selected_iv).getVisibility());

        // Row 2 is Bell, and the click alone stores Bell as the selected ringtone.
        rows.getChildAt(2).performClick();
        idle();
        IPCDisplayConfigInfo config = appContext.devGetDisplayConfig(deviceId, IPCAppContext.LIST_CLOUD);
        assertEquals("Bell", config.getSelectedName());
        assertEquals(1, shadowOf(host).getResultCode());

        rows = host.findViewById(R.id.setting_ringtone_rv);
        // Row 4 is the add row. Instead of selecting anything, it starts page 24 for a new voice,
        // and the result that page returns becomes the selection.
        rows.getChildAt(4).performClick();
        Intent text = shadowOf(host).getNextStartedActivity();
        assertEquals(24, text.getIntExtra("setting_modify_type", -1));
        assertEquals(4, text.getIntExtra("extra_upload_for", -1));
        // The page-24 result is delivered by hand because that page is never built here. It hands
        // back code 1 with audio ID 9 and name Welcome.
        shadowOf(host).receiveResult(text, 1, new Intent().putExtra("setting_audio_lib_audio_id", "9")
                .putExtra("setting_audio_lib_audio_name", "Welcome"));
        idle();
        config = appContext.devGetDisplayConfig(deviceId, IPCAppContext.LIST_CLOUD);
        assertEquals("9", config.getSelectedID());
        assertEquals("Welcome", config.getSelectedName());
    }

    @Test
    public void theHubsChannelPushRowSwitchesAChannelsPush() {
        DeviceSettingModifyActivity host = openFromHub(R.id.setting_channel_msg_push_item, 204);
        // The push layout's first child is channel 1, Gate, whose switch starts off.
        SettingItemView gate = (SettingItemView) ((ViewGroup) host.findViewById(R.id.setting_channel_msg_push_layout)).getChildAt(0);
        assertFalse(gate.isSwitchOn());

        gate.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertTrue(appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).getChannelBeanByID(1).getChannelMessagePushStatus());
        // Looked up again after the change, so the check reads the layout as it now stands rather
        // than the view that was clicked.
        gate = (SettingItemView) ((ViewGroup) host.findViewById(R.id.setting_channel_msg_push_layout)).getChildAt(0);
        assertTrue(gate.isSwitchOn());
        assertEquals(1, shadowOf(host).getResultCode());
    }

    @Test
    public void theHubsSelfCheckListsAChannelThatMovedAndAddsItAgain() {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, deviceId, 0)).setup().get();
        idle();
        hub.findViewById(R.id.setting_nvr_detect_item).performClick();
        // The self-check row starts NVRDetectActivity, which is built here from that intent. It
        // lists N1's diagnose data, where channel 2, Yard, reports an IP change.
        NVRDetectActivity detect = Robolectric.buildActivity(NVRDetectActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup items = detect.findViewById(R.id.nvr_detect_items_layout);
        String shown = ViewTexts.of(items);
        // The shown text also serves as the assertion message, so a failure prints the lines the
        // items layout shows.
        assertTrue(shown, shown.contains("Yard\n" + detect.getString(R.string.nvr_detect_chn_conn_ip_change)));
        assertTrue(shown, shown.contains(detect.getString(R.string.nvr_detect_gate_way_status)));

        // findViewById takes the first item in the layout that has a button. After the re-add has
        // run, that button is expected to read the success text.
        items.findViewById(R.id.nvr_detect_item_with_btn_btn).performClick();
        idle();
        assertEquals(BtnActionStatus.SUCCESS.getText(),
                ((TextView) items.findViewById(R.id.nvr_detect_item_with_btn_btn)).getText().toString());
    }
}
