/*
 * Opens DeviceAddPwdActivity for the cloud camera from DATA and types two passwords into it. abc
 * must leave the screen open. Camera123 must close it with result 1 and be stored as the device's
 * password.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Setting the admin password of a camera that has none while it is added (the page titled so): a weak password is not
 * sent; a good one is set on the camera and the screen returns result 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddPwdActivityTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9601,'alias':'New camera','password':''}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        // DATA holds one device, so the first entry of the cloud list is that device.
        deviceId = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWeakPasswordIsNotSentAndAGoodOneIsSet() {
        // With entry 0 the screen shows the set-camera-password title asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddPwdActivity.class)
                .putExtra("device_add_pwd_entry", 0)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        DeviceAddPwdActivity screen = Robolectric.buildActivity(DeviceAddPwdActivity.class, intent).setup().get();
        TPCommonEditTextCombine password = screen.findViewById(R.id.device_add_pwd_et);
        assertEquals(screen.getString(R.string.device_set_camera_password_title),
                ((TextView) screen.findViewById(R.id.device_add_pwd_title_tv)).getText().toString());

        // A three-letter password is rejected, so the screen must still be open after the press.
        password.getClearEditText().setText("abc");
        screen.findViewById(R.id.device_add_pwd_confirm_btn).performClick();
        idle();
        assertFalse(screen.isFinishing());

        // The second try in the same field meets the rules, so the screen is expected to finish.
        password.getClearEditText().setText("Camera123");
        screen.findViewById(R.id.device_add_pwd_confirm_btn).performClick();
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        // The new password is read back from the device bean, not from the field.
        assertEquals("Camera123", appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).getPassword());
    }
}
