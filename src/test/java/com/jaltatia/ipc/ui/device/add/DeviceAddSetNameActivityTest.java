/*
 * Tests the naming screen for a camera on the cloud list. The first test picks the camera aliased
 * C200 and expects the field pre-filled with a default name. After confirming, it checks that the
 * stored alias matches that name and that the screen finishes. The second test empties the field
 * and expects the confirm button to be disabled. setUp takes the app context from the rule before
 * each test.
 */
package com.jaltatia.ipc.ui.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Naming a newly added camera: the first free default name is offered and kept on the account; an empty name cannot be confirmed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddSetNameActivityTest {
    /**
     * C1 already holds the alias My camera, and the first test expects the name offered for C2 to
     * skip it and become My camera(2).
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1','C2']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':8201,'alias':'My camera','password':'p1'},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':8202,'alias':'C200','password':'p2'}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    private IPCAppContext appContext;

    @Before
    public void setUp() {
        // Both tests read and check devices through this context.
        appContext = data.appContext();
    }

    @Test
    public void defaultNameSkipsTheOneTakenAndIsKept() {
        DeviceBean added = null;
        // The camera is found by alias, not by position. If no alias matches, added stays null and
        // the next statement throws NullPointerException.
        for (DeviceBean device : appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD)) {
            if ("C200".equals(device.getAlias())) {
                added = device;
            }
        }
        DeviceAddSetNameActivity screen = Robolectric.buildActivity(DeviceAddSetNameActivity.class, new Intent()
                .putExtra("extra_device_id", added.getDeviceID()).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)).setup().get();
        TextView name = screen.findViewById(R.id.device_add_set_name_et);
        // The field is read straight after setup(), so the default must already be filled in by
        // then.
        assertEquals("My camera(2)", name.getText().toString());

        screen.findViewById(R.id.device_add_set_name_titlebar_confirm_tv).performClick();
        // Idling lets the save posted by the confirm click finish before the alias is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The alias is read back by ID from the context, not from the bean held in added, so it
        // shows what the context stores now.
        assertEquals("My camera(2)", appContext.devGetDeviceBeanById(added.getDeviceID(), IPCAppContext.LIST_CLOUD).getAlias());
        // isFinishing is true only once the screen has called finish after the save.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyNameCannotBeConfirmed() {
        // Any device will do here, and get(0) only needs the list to be non-empty.
        DeviceBean device = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        DeviceAddSetNameActivity screen = Robolectric.buildActivity(DeviceAddSetNameActivity.class, new Intent()
                .putExtra("extra_device_id", device.getDeviceID()).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)).setup().get();
        ((TextView) screen.findViewById(R.id.device_add_set_name_et)).setText("");
        // No looper idle runs between setText and this check, so clearing the text must disable
        // the button synchronously.
        assertFalse(screen.findViewById(R.id.device_add_set_name_titlebar_confirm_tv).isEnabled());
    }
}
