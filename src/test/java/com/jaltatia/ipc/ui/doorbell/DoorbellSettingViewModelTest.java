/*
 * Tests DoorbellSettingViewModel directly, with no screen. setUp gives it the device, channel 0
 * and the cloud list type, which its requests use. The main looper is idled after each request so
 * the LiveData values are posted before they are read. The device starts with ring type 1, volume
 * 3 and no schedule. Two tests set the type and the volume and read both back with
 * reqDoorbellInfo; the third checks how schedule periods are worded, without any request.
 */
package com.jaltatia.ipc.ui.doorbell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The doorbell's ring settings as the device keeps them, and how a ring period is worded. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellSettingViewModelTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['B1']}]},"
            + "'devices':[{'cloudId':'B1','ip':'127.0.0.1','port':9201,'alias':'Door','password':'bell1',"
            + "'channels':[{'id':0,'alias':'Door'}],"
            + "'settings':{'doorbell_ring.0':{'ringVolume':3,'ringType':1,'ringSchedule':[]}}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("bell1");

    private IPCAppContext appContext;
    private DoorbellSettingViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        appContext = data.appContext();
        long bellId = data.deviceId();
        viewModel = new DoorbellSettingViewModel();
        viewModel.setDeviceId(bellId);
        viewModel.setChannelId(0);
        viewModel.setListType(IPCAppContext.LIST_CLOUD);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRingTypeIsReadFromTheDeviceAndAChangeIsKeptThere() {
        viewModel.reqDoorbellInfo(true);
        idle();
        assertEquals(Integer.valueOf(1), viewModel.getRingType().getValue());
        assertEquals(Integer.valueOf(3), viewModel.getRingVolume().getValue());

        viewModel.reqSetDoorbellRingType(2);
        idle();
        // After the set, uiStatus holds 1. The type itself is checked by reading the device again
        // below, not from the value just sent.
        assertEquals(Integer.valueOf(1), viewModel.getUiStatus().getValue());
        viewModel.reqDoorbellInfo(false);
        idle();
        // The new type comes back from the device with the volume still 3, so setting the type
        // leaves the volume as it was.
        assertEquals(Integer.valueOf(2), viewModel.getRingType().getValue());
        assertEquals(Integer.valueOf(3), viewModel.getRingVolume().getValue());
    }

    @Test
    public void aVolumeChangeAfterARingTypeChangeKeepsTheNewType() {
        viewModel.reqDoorbellInfo(true);
        idle();
        viewModel.reqSetDoorbellRingType(2);
        idle();
        // Here the volume is set after the type; reading back 2 and 5 shows the volume request did
        // not restore the earlier type of 1.
        viewModel.reqSetDoorbellRingVolume(5);
        idle();
        viewModel.reqDoorbellInfo(false);
        idle();
        assertEquals(Integer.valueOf(2), viewModel.getRingType().getValue());
        assertEquals(Integer.valueOf(5), viewModel.getRingVolume().getValue());
    }

    @Test
    public void aPeriodThatDoesNotEndLaterTheSameDayIsWordedAsRunningIntoTheNextDay() {
        IPCApplication app = IPCApplication.INSTANCE;
        // 8:00 to 18:30 ends later on the same day, so the one-day string is used.
        assertEquals(app.getString(R.string.door_bell_setting_ring_schedule_listitem_desc_oneday, 8, 0, 18, 30),
                viewModel.getRingScheduleItemDesc(new DoorbellRingScheduleBean(8, 0, 18, 30)));
        // 22:00 to 6:00 ends earlier on the clock, so the period runs into the next day and uses
        // the two-day string.
        assertEquals(app.getString(R.string.door_bell_setting_ring_schedule_listitem_desc_twoday, 22, 0, 6, 0),
                viewModel.getRingScheduleItemDesc(new DoorbellRingScheduleBean(22, 0, 6, 0)));
        // An end equal to the start is not later, so 7:00 to 7:00 also gets the two-day string.
        assertEquals(app.getString(R.string.door_bell_setting_ring_schedule_listitem_desc_twoday, 7, 0, 7, 0),
                viewModel.getRingScheduleItemDesc(new DoorbellRingScheduleBean(7, 0, 7, 0)));
    }
}
