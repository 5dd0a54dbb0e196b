package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;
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

/**
 * Setting the admin password of a camera that has none while it is added: a weak password is not
 * sent; a good one is set on the camera and the screen returns result 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddPwdActivityTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9601,'alias':'New camera','password':''}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() throws Exception {
        File data = folder.newFile("hosts.json");
        Files.write(data.toPath(), DATA.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, data.getPath());
        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.cloudReqLogin("ann@example.com", "Secret12", false, "manual");
        idle();
        deviceId = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
    }

    @After
    public void tearDown() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWeakPasswordIsNotSentAndAGoodOneIsSet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddPwdActivity.class)
                .putExtra("device_add_pwd_entry", 0)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        DeviceAddPwdActivity screen = Robolectric.buildActivity(DeviceAddPwdActivity.class, intent).setup().get();
        TPCommonEditTextCombine password = screen.findViewById(R.id.device_add_pwd_et);

        password.getClearEditText().setText("abc");
        screen.findViewById(R.id.device_add_pwd_confirm_btn).performClick();
        idle();
        assertFalse(screen.isFinishing());

        password.getClearEditText().setText("Camera123");
        screen.findViewById(R.id.device_add_pwd_confirm_btn).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("Camera123", appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).getPassword());
    }
}
