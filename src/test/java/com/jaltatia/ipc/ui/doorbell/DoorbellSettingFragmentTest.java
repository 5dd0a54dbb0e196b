/*
 * Opens DeviceSettingModifyActivity on setting type 51 for doorbell D1. D1's capability entry
 * supports ring type and ring volume, and its stored ring setting is volume 40, type 0 and an
 * empty schedule. setUp loads the device's settings into the app context before any page is built,
 * so the page starts from those values. The test then taps the chime button and reads the ring
 * type back from the app context.
 */
package com.jaltatia.ipc.ui.doorbell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The doorbell ring page (51): it shows what the doorbell supports with its stored volume, and a
 * new ring type is kept by the doorbell; a schedule the doorbell does not support stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellSettingFragmentTest {
    /**
     * The capability entry has no schedule flag, and the test expects that to leave
     * door_bell_schedule_tv GONE; ringVolume 40 is the text expected in door_bell_volume_tv.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['D1']}]},"
            + "'devices':[{'cloudId':'D1','ip':'127.0.0.1','port':9801,'alias':'Door','password':'bell1',"
            + "'settings':{'doorbell_capability.0':{'supportRingType':true,'supportRingVolume':true},"
            + "'doorbell_ring.0':{'ringVolume':40,'ringType':0,'ringSchedule':[]}}}]}";

    /**
     * The password passed to authenticating matches the one on D1's entry in DATA.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("bell1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        deviceId = data.deviceId();
        // Loaded and idled in setUp, so the settings are in the app context before the page reads
        // them.
        appContext.devReqLoadSettings(deviceId, IPCAppContext.LIST_CLOUD, -1);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRingPageShowsTheDoorbellsSettingsAndKeepsANewRingType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingModifyActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", 0)
                .putExtra("setting_modify_type", 51);
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, intent).setup().get();
        idle();
        assertEquals("40", ((TextView) host.findViewById(R.id.door_bell_volume_tv)).getText().toString());
        assertEquals(View.GONE, host.findViewById(R.id.door_bell_schedule_tv).getVisibility());

        host.findViewById(R.id.door_bell_ring_type_chime_rb).performClick();
        idle();
        // Choosing chime stores ring type 1, replacing the 0 from DATA.
        assertEquals(1, appContext.devGetDoorbellRingInfo(deviceId, 0, IPCAppContext.LIST_CLOUD).getRingType());
    }
}
