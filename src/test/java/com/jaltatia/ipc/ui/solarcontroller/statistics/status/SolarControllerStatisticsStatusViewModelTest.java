/*
 * Checks how the solar controller status view model turns one channel's stored readings into a
 * battery status, a charge text, a progress value and an input power. Each case builds a fresh
 * view model through load, which sets device, channel and list type, makes the request, and then
 * drains the main looper so the results are in place before the asserts.
 */
package com.jaltatia.ipc.ui.solarcontroller.statistics.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The battery status a solar controller's live readings give. */
@RunWith(RobolectricTestRunner.class)
public class SolarControllerStatisticsStatusViewModelTest {
    /**
     * Device S1 has two channels whose readings differ on purpose. Channel 0 has
     * battery1Temperature 55. Channel 1 reports -40 for all three batteries, which is the value
     * the test name calls no reading.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['S1']}]},"
            + "'devices':[{'cloudId':'S1','ip':'127.0.0.1','port':9501,'alias':'Roof','type':5,'password':'sun1',"
            + "'channels':[{'id':0,'alias':'Roof'},{'id':1,'alias':'Shed'}],'settings':{"
            + "'solar_status.0':{'batteryPercentage':80,'panelCurrent':2,'panelVoltage':18,'payloadOutPutCurrent':1,"
            + "'environmentTemperature':35,'battery1Temperature':55,'battery2Temperature':30,'battery3Temperature':-40},"
            + "'solar_status.1':{'batteryPercentage':60,'panelCurrent':1,'panelVoltage':12,'payloadOutPutCurrent':1,"
            + "'environmentTemperature':20,'battery1Temperature':-40,'battery2Temperature':-40,'battery3Temperature':-40}}}]}";

    /**
     * The argument to authenticating matches the password of device S1 in DATA.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("sun1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() throws Exception {
        appContext = data.appContext();
        deviceId = data.deviceId();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The setters run before the request so it is made for this device, channel and list type.
     * Idle then lets the reply posted to the main looper fill the observable fields.
     */
    private SolarControllerStatisticsStatusViewModel load(int channel) {
        SolarControllerStatisticsStatusViewModel viewModel = new SolarControllerStatisticsStatusViewModel();
        viewModel.setDeviceID(deviceId);
        viewModel.setChannelID(channel);
        viewModel.setListType(IPCAppContext.LIST_CLOUD);
        viewModel.reqGetSolarControllerStatusStatistics();
        idle();
        return viewModel;
    }

    @Test
    public void aHotBatteryHidesTheChargeAndNoTemperatureReadingCountsAsNormal() {
        IPCApplication app = IPCApplication.INSTANCE;
        SolarControllerStatisticsStatusViewModel hot = load(0);
        // Channel 0's hot battery gives the high-temperature status and an ignored-charge text in
        // place of its 80. It also gives progress -1.
        assertEquals(app.getString(R.string.solar_controller_statistics_battery_status_high_temperature), hot.getBatteryStatus().get());
        assertEquals(app.getString(R.string.solar_controller_statistics_battery_progress_ignored), hot.getBatteryEnergyPercentage().get());
        assertEquals(Integer.valueOf(-1), hot.getProgress().getValue());
        // The expected 36 equals channel 0's panelCurrent 2 times its panelVoltage 18.
        assertEquals(Float.valueOf(36f), hot.getInputPowerInWatt().get());

        SolarControllerStatisticsStatusViewModel unread = load(1);
        // With every battery at -40, the status stays normal and the charge text is the plain
        // batteryPercentage, 60.
        assertEquals(app.getString(R.string.solar_controller_statistics_battery_status_normal), unread.getBatteryStatus().get());
        assertEquals("60", unread.getBatteryEnergyPercentage().get());
    }
}
