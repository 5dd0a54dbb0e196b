/*
 * Opens DeviceSettingModifyActivity with setting type 48 for a solar controller and works its
 * supply-time page through the start and end fields and the title bar's save button. The seeded
 * plan runs 08:00 to 18:00. The test first saves a period that ends before it starts and checks
 * that the page stays open and the controller still reports start hour 8. It then saves a forward
 * period and checks that the page finishes and the controller holds 06:30 to 20:00. Each save is
 * followed by idling the main looper so that the request and its reply complete before the checks.
 */
package com.jaltatia.ipc.ui.solarcontroller.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.SupplyTimePlanBean;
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
 * The power-supply page (48) of a solar controller: a period that ends before it starts is
 * refused; a good one is kept by the controller and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SolarControllerPowerSupplyTimeFragmentTest {
    /**
     * The controller (type 5) has one channel and a stored, enabled supply plan of 08:00-18:00 on
     * channel 0.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['S1']}]},"
            + "'devices':[{'cloudId':'S1','ip':'127.0.0.1','port':9701,'alias':'Roof','type':5,'password':'sun1',"
            + "'channels':[{'id':0,'alias':'Roof'}],"
            + "'settings':{'power_supply_time.0':{'startHour':8,'startMin':0,'endHour':18,'endMin':0,'enabled':true}}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("sun1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        deviceId = data.deviceId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBackwardPeriodIsRefusedAndAGoodOneIsKept() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingModifyActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", 0)
                .putExtra("setting_modify_type", 48);
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, intent).setup().get();
        // Idling runs the queued load of the stored plan, so the fields hold 08:00 and 18:00
        // before they are read.
        idle();
        EditText start = host.findViewById(R.id.solar_supply_start_et);
        EditText end = host.findViewById(R.id.solar_supply_end_et);
        assertEquals("08:00", start.getText().toString());

        // 20:00 to 06:30 ends before it starts, so the save must be refused and the page must stay
        // open.
        start.setText("20:00");
        end.setText("06:30");
        host.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        assertFalse(host.isFinishing());
        // Reading the plan back shows the stored plan unchanged, since its start hour is still the
        // seeded 8.
        assertEquals(8, appContext.devGetPowerSupplyTimePlan(deviceId, 0, IPCAppContext.LIST_CLOUD).getStartHour());

        start.setText("06:30");
        end.setText("20:00");
        host.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        // A forward period is accepted, the page finishes, and the controller's plan now starts at
        // 6:30 and ends at hour 20.
        assertTrue(host.isFinishing());
        SupplyTimePlanBean plan = appContext.devGetPowerSupplyTimePlan(deviceId, 0, IPCAppContext.LIST_CLOUD);
        assertEquals(6, plan.getStartHour());
        assertEquals(30, plan.getStartMin());
        assertEquals(20, plan.getEndHour());
    }
}
