/*
 * Takes an NVR through adding the cameras it discovered and checks how NVRAddCameraViewModel sorts
 * the outcomes. The context authenticates with the NVR, then asks it to list probe devices. The
 * view model gets the NVR id, the list type and every discovered camera, and reqAddCamera is then
 * run. Two seconds of looper time let its results land in the success and fail lists and the UI
 * status.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.NVRAddCameraBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Adding the cameras found on an NVR's network as its channels: added ones and refused ones apart. */
@RunWith(RobolectricTestRunner.class)
public class NVRAddCameraViewModelTest {
    /**
     * NVR N1 already has channel 1. Its probe lists U1 with an empty password and U2 with password
     * gate1.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['N1']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9101,'alias':'Garage NVR','type':1,'password':'nvr1',"
            + "'channels':[{'id':1,'alias':'Garage'}],"
            + "'probe':[{'uuid':'U1','alias':'Yard','password':''},{'uuid':'U2','alias':'Gate','password':'gate1'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    private IPCAppContext appContext;

    @Before
    public void setUp() throws Exception {
        appContext = data.appContext();
    }

    @Test
    public void camerasTheNvrTakesAreAddedAndARefusedPasswordIsKeptApart() {
        DeviceBean nvr = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        appContext.devReqAuthenticate(nvr.getDeviceID(), IPCAppContext.LIST_CLOUD, "admin", "nvr1");
        // Both requests run on the looper in order, with admin and nvr1, before the idle that
        // follows.
        appContext.devReqDisplayAddProbeDevs(nvr.getDeviceID(), IPCAppContext.LIST_CLOUD, "admin", "nvr1", true);
        shadowOf(Looper.getMainLooper()).idle();

        // Id, list type and selection must all be set before reqAddCamera reads them.
        NVRAddCameraViewModel viewModel = new NVRAddCameraViewModel();
        viewModel.setDeviceID(nvr.getDeviceID());
        viewModel.setListType(IPCAppContext.LIST_CLOUD);
        viewModel.setSelectedCameraList(appContext.devGetDisplayDiscoverProbeDevices(nvr.getDeviceID(), IPCAppContext.LIST_CLOUD));
        viewModel.reqAddCamera();
        // Lets the delayed work queued by reqAddCamera finish before the lists are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<NVRAddCameraBean> added = viewModel.getAddSuccesslCameraList().getValue();
        List<NVRAddCameraBean> failed = viewModel.getAddFailCameraList().getValue();
        // U1 alone is added, with add status 1.
        assertEquals(1, added.size());
        assertEquals("U1", added.get(0).getCameraDisplayProbeDeviceBean().getUuid());
        assertEquals(1, added.get(0).getAddStatus());
        // U2 alone is refused, with add status 2, kept in its own list.
        assertEquals(1, failed.size());
        assertEquals("U2", failed.get(0).getCameraDisplayProbeDeviceBean().getUuid());
        assertEquals(2, failed.get(0).getAddStatus());
        assertEquals(Integer.valueOf(1), viewModel.getUiStatus().getValue());
    }
}
