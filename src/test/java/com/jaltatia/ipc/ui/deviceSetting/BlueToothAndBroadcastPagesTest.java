/*
 * Opens the settings hub's Bluetooth and broadcast assistant pages the way a tap on the hub's row
 * does. It then changes their switches, volume, clip and interval, and reads the results back from
 * the app context. openFromHub builds the hub from extras, checks the page code in the intent its
 * row starts, and builds the page from that intent. broadcast() asks the camera for its broadcast
 * settings before returning them, so assertions see the camera's reply rather than only the page's
 * views. Every change is followed by idling the main looper so the device's reply reaches the
 * views before anything is asserted.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.BroadcastAssistantBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The settings hub's Bluetooth (52) and broadcast assistant (53) rows: each opens its page, which
 * shows the camera's state and changes it on the camera (the broadcast clip made on page 24, the
 * loop interval picked from the page's list, the volume); a change the camera can't be reached for
 * shows its error and leaves the page's state.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueToothAndBroadcastPagesTest {
    /**
     * One cloud camera with Bluetooth on and connected to the speaker named Hall speaker. Its
     * broadcast assistant is off, with interval 10 and volume 50. These are the starting values
     * the tests assert before changing anything.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9311,'alias':'Porch','password':'cam1',"
            + "'capabilities':{'blueTooth':true,'broadcastAssistant':true},'settings':{'bluetooth.0':{'enable':true},"
            + "'bluetooth_connect.0':{'connected':true,'name':'Hall speaker'},"
            + "'broadcast_assistant.0':{'enable':false,'interval':'10','volume':50}}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("cam1");

    /**
     * Taken from the rule in setUp, so each test uses the context and device that DATA was loaded
     * into.
     */
    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        deviceId = data.deviceId();
    }

    /**
     * Runs the tasks that are due on the main looper, so replies posted by requests reach the
     * pages before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub's row, tapped: the page it opens, set up as the program starts it. */
    private DeviceSettingModifyActivity openFromHub(int rowId, int code) {
        // Channel -1 matches the -1 that broadcast() and the other requests in this class pass for
        // this camera.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1);
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        idle();
        // The row starts its page through an intent instead of opening it, so the intent is read
        // back and checked.
        hub.findViewById(rowId).performClick();
        Intent page = shadowOf(hub).getNextStartedActivity();
        // Fails early if the row opens a page with another code, for example 53 where 52 was
        // expected.
        assertEquals(code, page.getIntExtra("setting_modify_type", -1));
        // The page is built from the hub's own intent, so it gets the same device id, list type
        // and channel the hub passed.
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, page).setup().get();
        idle();
        return host;
    }

    private static String text(DeviceSettingModifyActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private BroadcastAssistantBean broadcast() {
        // The get request is sent first and the looper idled, so the returned bean reflects the
        // camera's reply to this request.
        appContext.devReqGetBroadcastAssistantInfo(deviceId, -1);
        idle();
        return appContext.getBroadcastAssistantData(deviceId, -1);
    }

    @Test
    public void theBluetoothPageShowsTheCamerasConnectionAndSwitchesItsBluetooth() {
        DeviceSettingModifyActivity host = openFromHub(R.id.setting_blue_tooth_item, 52);
        SettingItemView bluetooth = host.findViewById(R.id.setting_blue_tooth_switch_item);
        assertTrue(appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).isBlueToothEnable());
        assertTrue(bluetooth.isSwitchOn());
        // With Bluetooth on and connected, the tip names the connected speaker from DATA.
        assertEquals(host.getString(R.string.setting_blue_tooth_connected, "Hall speaker"), text(host, R.id.setting_blue_tooth_tip_tv));

        // One press is expected to flip the switch, change the tip to not connected, and clear the
        // flag in the device bean. It also sets result code 1 on the page.
        bluetooth.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertFalse(bluetooth.isSwitchOn());
        assertEquals(host.getString(R.string.setting_blue_tooth_not_connected), text(host, R.id.setting_blue_tooth_tip_tv));
        assertFalse(appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).isBlueToothEnable());
        assertEquals(1, shadowOf(host).getResultCode());
    }

    @Test
    public void theBroadcastPageSwitchesTheAssistantOnAndSetsItsVolume() {
        DeviceSettingModifyActivity host = openFromHub(R.id.setting_broadcast_assistant_item, 53);
        SettingItemView assistant = host.findViewById(R.id.setting_broadcast_assistant_switch_item);
        assertFalse(assistant.isSwitchOn());
        // The assistant's content layout is hidden while the assistant is off and shown after it
        // is switched on.
        assertEquals(View.GONE, host.findViewById(R.id.setting_broadcast_assistant_content_layout).getVisibility());

        assistant.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertTrue(assistant.isSwitchOn());
        assertEquals(View.VISIBLE, host.findViewById(R.id.setting_broadcast_assistant_content_layout).getVisibility());
        // The interval row shows the 10 from DATA through its formatted string.
        assertEquals(host.getString(R.string.setting_broadcast_assistant_interval_value, "10"),
                ((SettingItemView) host.findViewById(R.id.setting_broadcast_assistant_cycle_interval_item)).getRightText().getText().toString());
        assertTrue(appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).isBroadcastAssistantEnable());

        SeekBar volume = host.findViewById(R.id.setting_broadcast_assistant_volume_seekbar);
        assertEquals(50, volume.getProgress());
        // After setProgress the test calls onStopTrackingTouch, as the end of a drag would. It
        // then expects 80 on the camera and 80 in the percent label.
        volume.setProgress(80);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        idle();
        assertEquals(80, broadcast().getVolume());
        assertEquals(host.getString(R.string.setting_broadcast_assistant_volume_percent, 80), text(host, R.id.setting_broadcast_assistant_volume_percent_tv));
    }

    @Test
    public void theBroadcastClipMadeOnTheTextPageAndThePickedIntervalReachTheCamera() {
        // The assistant is switched on directly before the page opens, so the page starts with it
        // on.
        appContext.devReqSetBroadcastAssistantInfo(deviceId, -1, true);
        idle();
        DeviceSettingModifyActivity host = openFromHub(R.id.setting_broadcast_assistant_item, 53);
        host.findViewById(R.id.setting_broadcast_assistant_content_item).performClick();
        ShadowActivity.IntentForResult textPage = shadowOf(host).getNextStartedActivityForResult();
        // The clip row opens the text to ringtone page, code 24, for a result, with
        // extra_upload_for set to 4.
        assertEquals(24, textPage.intent.getIntExtra("setting_modify_type", -1));
        assertEquals(4, textPage.intent.getIntExtra("extra_upload_for", -1));
        // Result code 1 with audio id 7 and its name is what the text page hands back. The page is
        // expected to send the clip to the camera and show its name on the row.
        shadowOf(host).receiveResult(textPage.intent, 1, new Intent()
                .putExtra("setting_audio_lib_audio_id", "7").putExtra("setting_audio_lib_audio_name", "Mind the step"));
        idle();
        assertEquals("Mind the step", broadcast().getAudioName());
        assertEquals("Mind the step",
                ((SettingItemView) host.findViewById(R.id.setting_broadcast_assistant_content_item)).getRightText().getText().toString());

        host.findViewById(R.id.setting_broadcast_assistant_cycle_interval_item).performClick();
        idle();
        // The interval dialog is found as a child fragment of the page's first fragment, under
        // TipsDialog.TAG.
        TipsDialog intervals = (TipsDialog) host.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag(TipsDialog.TAG);
        ((ViewGroup) intervals.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(2).performClick();
        idle();
        assertEquals("30", broadcast().getInterval());
    }

    @Test
    public void aSwitchTheCameraCannotTakeShowsItsErrorAndStaysAsItWas() {
        // Both pages are opened before the device is removed, so each switch press fails with the
        // no-device error.
        DeviceSettingModifyActivity bluetoothPage = openFromHub(R.id.setting_blue_tooth_item, 52);
        SettingItemView bluetooth = bluetoothPage.findViewById(R.id.setting_blue_tooth_switch_item);
        SettingItemView assistant = openFromHub(R.id.setting_broadcast_assistant_item, 53)
                .findViewById(R.id.setting_broadcast_assistant_switch_item);
        appContext.devReqRemoveDevice(deviceId, IPCAppContext.LIST_CLOUD);
        idle();

        // The same steps run for the Bluetooth switch and the assistant switch.
        for (SettingItemView item : new SettingItemView[]{bluetooth, assistant}) {
            boolean wasOn = item.isSwitchOn();
            item.findViewById(R.id.setting_item_switch_iv).performClick();
            idle();
            // A failed request must leave the switch as it was before the press.
            assertEquals(wasOn, item.isSwitchOn());
            // The error is shown as the latest popup window, and its message view must hold the
            // text for ERR_NO_DEVICE.
            PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(toast.isShowing());
            assertEquals(appContext.getErrorMessage(IPCAppContext.ERR_NO_DEVICE),
                    ((TextView) toast.getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString());
        }
        // The Bluetooth page never set a result, so its code is still 0, the activity's default.
        assertEquals(0, shadowOf(bluetoothPage).getResultCode());
    }
}
