package com.jaltatia.ipc.ui.doorbell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The doorbell's ring settings as the device keeps them, and how a ring period is worded. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellSettingViewModelTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['B1']}]},"
            + "'devices':[{'cloudId':'B1','ip':'127.0.0.1','port':9201,'alias':'Door','password':'bell1',"
            + "'channels':[{'id':0,'alias':'Door'}],"
            + "'settings':{'doorbell_ring.0':{'ringVolume':3,'ringType':1,'ringSchedule':[]}}}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IPCAppContext appContext;
    private DoorbellSettingViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        File data = folder.newFile("hosts.json");
        Files.write(data.toPath(), DATA.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, data.getPath());
        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.cloudReqLogin("ann@example.com", "Secret12", false, "manual");
        idle();
        DeviceBean bell = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        appContext.devReqAuthenticate(bell.getDeviceID(), IPCAppContext.LIST_CLOUD, "admin", "bell1");
        idle();
        viewModel = new DoorbellSettingViewModel();
        viewModel.setDeviceID(bell.getDeviceID());
        viewModel.setChannelID(0);
        viewModel.setListType(IPCAppContext.LIST_CLOUD);
    }

    @After
    public void tearDown() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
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
        assertEquals(Integer.valueOf(1), viewModel.getUiStatus().getValue());
        viewModel.reqDoorbellInfo(false);
        idle();
        assertEquals(Integer.valueOf(2), viewModel.getRingType().getValue());
        assertEquals(Integer.valueOf(3), viewModel.getRingVolume().getValue());
    }

    @Test
    public void aPeriodThatDoesNotEndLaterTheSameDayIsWordedAsRunningIntoTheNextDay() {
        IPCApplication app = IPCApplication.INSTANCE;
        assertEquals(app.getString(R.string.door_bell_setting_ring_schedule_listitem_desc_oneday, 8, 0, 18, 30),
                viewModel.getRingScheduleItemDesc(new DoorbellRingScheduleBean(8, 0, 18, 30)));
        assertEquals(app.getString(R.string.door_bell_setting_ring_schedule_listitem_desc_twoday, 22, 0, 6, 0),
                viewModel.getRingScheduleItemDesc(new DoorbellRingScheduleBean(22, 0, 6, 0)));
        assertEquals(app.getString(R.string.door_bell_setting_ring_schedule_listitem_desc_twoday, 7, 0, 7, 0),
                viewModel.getRingScheduleItemDesc(new DoorbellRingScheduleBean(7, 0, 7, 0)));
    }
}
