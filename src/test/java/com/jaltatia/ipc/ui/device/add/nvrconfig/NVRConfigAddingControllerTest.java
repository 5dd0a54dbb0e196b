/*
 * Drives NVRConfigAddingController without an activity, recording each ConnectStateListener
 * callback as a label in steps. The test first adds the NVR to the cloud list and takes its ID
 * from an app event. It then fills NVRConfigDataManager with two probed cameras and one disk, and
 * calls start, addDevice and release, idling the main looper after each of the first two. It
 * checks the callback order, that the camera sharing the NVR's password is selected while the
 * other fails with ERR_CAMERA_PASSWORD, and that the disk's free space after formatting equals its
 * full size. tearDown clears the shared manager.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.HostLink;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.device.add.ConnectStateListener;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The NVR's first-time setup: the chosen cameras are added, then the chosen disk is formatted. */
@RunWith(RobolectricTestRunner.class)
public class NVRConfigAddingControllerTest {
    /**
     * u1's password equals the NVR's and u2's does not. Disk hd1 is unformatted, with 10 free out
     * of 1000.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':[]}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9005,'alias':'Recorder','password':'nvr1',"
            + "'probe':[{'uuid':'u1','alias':'Door','password':'nvr1'},{'uuid':'u2','alias':'Yard','password':'cam2'}],"
            + "'storage':[{'name':'hd1','total':1000,'free':10,'status':'unformatted'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").remembering();

    /**
     * The final assertion compares the whole list, so any extra, missing or reordered callback
     * fails the test.
     */
    private final List<String> steps = new ArrayList<>();

    private final ConnectStateListener screen = new ConnectStateListener() {
        @Override
        public void startConnectAnimation() {
            steps.add("adding cameras");
        }

        @Override
        public void onConnectWifiComplete() {
            steps.add("cameras done");
        }

        @Override
        public void onConnectWifiFailed(int networkCurrStatus) {
            steps.add("cameras failed");
        }

        @Override
        public void onConnectError() {
            steps.add("error");
        }

        @Override
        public void startSuccessAnimation() {
            steps.add("formatting");
        }

        @Override
        public void onDeviceAdded(long deviceId) {
            steps.add("done " + deviceId);
        }

        @Override
        public void onStepProgress(int progress) {
        }

        @Override
        public void onStepFinished() {
        }
    };

    @After
    public void tearDown() {
        // NVRConfigDataManager.INSTANCE is shared by every test. Without clearing it, the probe
        // devices and disk added here would carry over into later tests.
        NVRConfigDataManager.INSTANCE.clearAll();
    }

    @Test
    public void camerasAreAddedWithTheNvrPasswordThenTheDiskIsFormatted() throws Exception {
        IPCAppContext appContext = data.appContext();
        // A one-element array lets the lambda below write the ID, because a lambda can only
        // capture effectively final locals.
        final long[] nvrId = new long[1];
        // Every event delivered while the handler is registered overwrites nvrId[0] with its
        // lparam, so the ID kept is the last event's.
        IPCAppEvent.AppEventHandler added = event -> nvrId[0] = event.lparam;
        appContext.registerEventListener(added);
        // Port 9005 and the password match N1 in DATA.
        appContext.devReqAddDevice("127.0.0.1", 9005, "admin", "nvr1", 0, 0, IPCAppContext.LIST_CLOUD, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the controller runs keeps its events from overwriting the ID.
        appContext.unregisterEventListener(added);

        // The beans carry only a uuid, which matches the probe entries in DATA.
        NVRConfigDataManager.INSTANCE.getProbeDevices().add(new CameraDisplayProbeDeviceBean("u1"));
        NVRConfigDataManager.INSTANCE.getProbeDevices().add(new CameraDisplayProbeDeviceBean("u2"));
        NVRConfigDataManager.INSTANCE.getStorageInfos().add(new DeviceStorageInfo("hd1"));
        NVRConfigAddingController controller = new NVRConfigAddingController(screen, IPCAppContext.LIST_CLOUD, nvrId[0]);

        controller.start();
        // start's work runs to the end here, before addDevice is called.
        shadowOf(Looper.getMainLooper()).idle();
        controller.addDevice(80, "");
        shadowOf(Looper.getMainLooper()).idle();
        // release comes after the last idle, so every callback is already in steps.
        controller.release();

        // The expected order contains no failure or error label, even though u2 is refused, so one
        // refused camera still leads to formatting.
        assertEquals(List.of("adding cameras", "cameras done", "formatting", "done " + nvrId[0]), steps);
        // The add results must be loaded before the selected and failed camera lists are read.
        NVRConfigDataManager.INSTANCE.loadAddResults(nvrId[0], IPCAppContext.LIST_CLOUD);
        assertEquals("u1", NVRConfigDataManager.INSTANCE.getSelectedCameras().get(0).getCameraDisplayProbeDeviceBean().getUuid());
        assertEquals(HostLink.ERR_CAMERA_PASSWORD, NVRConfigDataManager.INSTANCE.getAddFailCameras().get(0).getError());
        // 1000L << 20 is 1,048,576,000, which is the disk's total of 1000 scaled by 2^20, so all
        // of the space is free after formatting.
        assertEquals(1000L << 20, appContext.devGetStorageInfos(nvrId[0], IPCAppContext.LIST_CLOUD, -1).get(0).getFreeSpace());
    }
}
