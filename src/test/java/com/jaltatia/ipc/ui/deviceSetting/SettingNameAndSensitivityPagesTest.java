/*
 * Tests two setting pages under Robolectric, each built from the intent its parent started. One is
 * the device name page, opened from the hub header; the other is the sensitivity page, opened from
 * the detection page. Saving presses the title bar's right text, and a saved page finishes.
 * Because the parent and the page are built separately, the page's result is handed to the parent
 * by receiveResult, and then the parent's shown text is checked. DATA holds camera C1 with motion
 * sensitivity 30, and NVR N1 with two channels.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device name page (1) from the hub's header, which refuses a name the alias check refuses and
 * in an NVR channel's hub names the channel, and the sensitivity page (3) from the detection page's sensitivity row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingNameAndSensitivityPagesTest {
    /**
     * C1 starts with motion sensitivity 30, which both the detection row and the seek bar must
     * show.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1','N1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9301,'alias':'Porch','model':'C9','password':'cam1',"
            + "'capabilities':{'videoDetDigitalSensibility':true},"
            + "'settings':{'detection.-1':{'supportMd':true,'mdOn':true,'motionDetSensibility':'30'}}},"
            + "{'cloudId':'N1','ip':'127.0.0.1','port':9302,'alias':'Yard NVR','type':1,'subType':1,'password':'nvr1',"
            + "'channels':[{'id':1,'alias':'Gate'},{'id':2,'alias':'Shed'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("cam1");

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Intent for a page of the rule's device. Every page gets the detection type extra, and the
     * NVR test replaces the device and channel extras.
     */
    private Intent page(Class<?> screen, int modifyType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_device_id", data.deviceId())
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1)
                .putExtra("setting_modify_type", modifyType)
                .putExtra("setting_detection_type", 0);
    }

    private static DeviceSettingModifyActivity open(Intent intent) {
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, intent).setup().get();
        idle();
        return host;
    }

    private static void save(DeviceSettingModifyActivity host) {
        // The title bar's right text acts as the save button.
        host.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
    }

    /**
     * Set by openNamePage and read by saveAndReturnToHub, so the second needs the first to have
     * run in the same test.
     */
    private DeviceSettingActivity hub;
    private Intent opened;

    /** Page 1 as the hub's header opens it. */
    private DeviceSettingModifyActivity openNamePage(Intent hubIntent) {
        hub = Robolectric.buildActivity(DeviceSettingActivity.class, hubIntent).setup().get();
        idle();
        hub.findViewById(R.id.device_name_setting_relativelayout).performClick();
        opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("setting_modify_type", -1));
        return open(opened);
    }

    /** Saves page 1, which returns to the hub; the name the hub's header then shows. */
    private String saveAndReturnToHub(DeviceSettingModifyActivity host) {
        save(host);
        assertTrue(host.isFinishing());
        // Hands the finished page's result code and intent to the hub as if the system had
        // returned them. The hub's header is then read for the name it shows.
        shadowOf(hub).receiveResult(opened, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        idle();
        return ((TextView) hub.findViewById(R.id.device_name_tv)).getText().toString();
    }

    @Test
    public void theHubsHeaderRenamesTheDeviceOnceTheCheckTakesTheNameAndTheHubShowsIt() {
        DeviceSettingModifyActivity host = openNamePage(page(DeviceSettingActivity.class, 0));
        EditText name = host.findViewById(R.id.setting_device_name_et);
        assertEquals("Porch", name.getText().toString());

        // A single space is refused: the page stays open and toasts the same message the alias
        // check gives for an empty name.
        name.setText(" ");
        save(host);
        assertFalse(host.isFinishing());
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(data.appContext().devSanityCheck("", "dev_alias", "sys", "system").errorMsg,
                ((TextView) toast.getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString());

        name.setText("Back yard");
        assertEquals("Back yard", saveAndReturnToHub(host));
        assertEquals("Back yard", data.appContext().devGetDeviceBeanById(data.deviceId(), IPCAppContext.LIST_CLOUD).getAlias());
    }

    @Test
    public void anNVRChannelsHubRenamesTheChannelAndNotTheNVR() {
        // Entry 1 of the cloud list is N1, the NVR. Its hub is opened for channel 2, Shed.
        long nvr = data.appContext().devGetDeviceList(IPCAppContext.LIST_CLOUD).get(1).getDeviceID();
        DeviceSettingModifyActivity host = openNamePage(page(DeviceSettingActivity.class, 0)
                .putExtra("extra_device_id", nvr).putExtra("extra_channel_id", 2));
        EditText name = host.findViewById(R.id.setting_device_name_et);
        assertEquals("Shed", name.getText().toString());

        name.setText("Back gate");
        assertEquals("Back gate", saveAndReturnToHub(host));
        // The hub's header shows the channel's new name, while the NVR's own alias is unchanged.
        assertEquals("Yard NVR", data.appContext().devGetDeviceBeanById(nvr, IPCAppContext.LIST_CLOUD).getAlias());
    }

    @Test
    public void theDetectionsSensitivityIsWrittenToTheCameraAndShownOnTheRowAndWhenOpenedAgain() {
        // Page 15 is the detection page. Its sensitivity row shows 30 from C1's settings and, when
        // clicked, starts page 3.
        DeviceSettingModifyActivity detection = open(page(DeviceSettingModifyActivity.class, 15));
        TextView shown = detection.findViewById(R.id.setting_detection_sensibility_show_tv);
        assertEquals("30", shown.getText().toString());
        detection.findViewById(R.id.setting_detection_sensibility_layout).performClick();
        Intent opened = shadowOf(detection).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra("setting_modify_type", -1));
        DeviceSettingModifyActivity host = open(opened);
        SeekBar bar = host.findViewById(R.id.setting_movement_detecting_sensibility_adjust_seekbar);
        assertEquals(30, bar.getProgress());

        // Moving the bar to 80 and saving finishes page 3. Its result, handed back to the
        // detection page, updates the row to 80.
        bar.setProgress(80);
        save(host);
        assertTrue(host.isFinishing());
        shadowOf(detection).receiveResult(opened, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
        idle();
        assertEquals("80", shown.getText().toString());

        // a detection page opened again reads the camera
        shown = open(page(DeviceSettingModifyActivity.class, 15)).findViewById(R.id.setting_detection_sensibility_show_tv);
        assertEquals("80", shown.getText().toString());
        // Page 3 rebuilt from the same intent also starts at 80, so the value is read from the
        // camera, not carried in the intent.
        bar = open(opened).findViewById(R.id.setting_movement_detecting_sensibility_adjust_seekbar);
        assertEquals(80, bar.getProgress());
    }
}
