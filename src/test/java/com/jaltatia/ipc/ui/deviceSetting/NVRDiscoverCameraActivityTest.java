package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Finding the cameras on an NVR's network and adding the picked ones to its free channels; adding
 * with none picked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NVRDiscoverCameraActivityTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['N1']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9501,'alias':'Garage NVR','type':1,'password':'nvr1',"
            + "'channels':[{'id':1,'alias':'Garage','active':false},{'id':2,'alias':'Yard','active':false}],"
            + "'probe':[{'uuid':'U1','alias':'Porch','password':''},{'uuid':'U2','alias':'Gate','password':'gate1'}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IPCAppContext appContext;
    private long nvrId;

    @Before
    public void setUp() throws Exception {
        File data = folder.newFile("hosts.json");
        Files.write(data.toPath(), DATA.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, data.getPath());
        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.cloudReqLogin("ann@example.com", "Secret12", false, "manual");
        idle();
        nvrId = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
        appContext.devReqAuthenticate(nvrId, IPCAppContext.LIST_CLOUD, "admin", "nvr1");
        idle();
    }

    @After
    public void tearDown() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedCamerasAreAddedAndNoneIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NVRDiscoverCameraActivity.class)
                .putExtra("extra_device_id", nvrId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        NVRDiscoverCameraActivity screen = Robolectric.buildActivity(NVRDiscoverCameraActivity.class, intent).setup().visible().get();
        idle();
        RecyclerView cameras = screen.findViewById(R.id.nvr_discover_camera_rv);
        assertEquals(2, cameras.getAdapter().getItemCount());

        screen.findViewById(R.id.nvr_add_camera_tv).performClick();
        idle();
        assertFalse(screen.isFinishing());

        cameras.measure(0, 0);
        cameras.layout(0, 0, 480, 800);
        ((CheckBox) cameras.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        screen.findViewById(R.id.nvr_add_camera_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }
}
