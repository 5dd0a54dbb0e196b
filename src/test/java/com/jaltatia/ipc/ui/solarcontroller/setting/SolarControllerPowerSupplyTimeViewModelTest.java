/*
 * Exercises SolarControllerPowerSupplyTimeViewModel without any screen. The view model is given a
 * device, list type and channel and asked to load the plan, then checked for the seeded 08:00 and
 * 18:00. It is then fed a backward span and a forward span. Saving the legal span sets needFinish
 * and leaves the controller's plan equal to the saved values. Each request finishes only after the
 * main looper is idled.
 */
package com.jaltatia.ipc.ui.solarcontroller.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.SupplyTimePlanBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The span of the day a solar controller supplies power: read, checked, and kept by the controller. */
@RunWith(RobolectricTestRunner.class)
public class SolarControllerPowerSupplyTimeViewModelTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['S1']}]},"
            + "'devices':[{'cloudId':'S1','ip':'127.0.0.1','port':9401,'alias':'Roof','type':5,'password':'sun1',"
            + "'channels':[{'id':0,'alias':'Roof'}],"
            + "'settings':{'power_supply_time.0':{'startHour':8,'startMin':0,'endHour':18,'endMin':0,'enabled':true}}}]}";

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

    @Test
    public void aSpanEndingBeforeItStartsIsRefusedAndALaterEndIsKeptByTheController() {
        SolarControllerPowerSupplyTimeViewModel viewModel = new SolarControllerPowerSupplyTimeViewModel();
        // The device, list type and channel are set before the load request so that it is
        // addressed to channel 0 of the seeded cloud device.
        viewModel.setDeviceID(deviceId);
        viewModel.setListType(IPCAppContext.LIST_CLOUD);
        viewModel.setChannelID(0);
        viewModel.reqGetSupplyTimePlan(false);
        idle();
        assertEquals("08:00", viewModel.getStartTimeString().getValue());
        assertEquals("18:00", viewModel.getEndTimeString().getValue());

        // 20:30 to 06:00 ends before it starts and is refused, while moving the end to 22:15 puts
        // it after the start and makes the span legal.
        viewModel.setStartTime(20, 30);
        viewModel.setEndTime(6, 0);
        assertFalse(viewModel.isTimeLegal());
        viewModel.setEndTime(22, 15);
        assertTrue(viewModel.isTimeLegal());

        viewModel.reqSetSupplyTimePlan();
        idle();
        assertEquals(Boolean.TRUE, viewModel.getNeedFinish().getValue());
        // The saved plan keeps enabled set to true, as in the seeded data, and the comparison
        // relies on SupplyTimePlanBean's equals.
        assertEquals(new SupplyTimePlanBean(20, 30, 22, 15, true),
                appContext.devGetPowerSupplyTimePlan(deviceId, 0, IPCAppContext.LIST_CLOUD));
    }
}
