/*
 * Runs the unbind view model against an account bound to two devices. refreshData loads the list,
 * one device is marked selected, and the unbind result arrives through the main looper. The
 * remembering rule keeps the account logged in.
 */
package com.jaltatia.ipc.ui.mine.tool.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Mine tools, unbind devices: the chosen device leaves the account and the list. */
@RunWith(RobolectricTestRunner.class)
public class MineToolUnbindDeviceViewModelTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1','C2']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9011,'alias':'Porch','password':'cam1'},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':9012,'alias':'Hall','password':'cam2'}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").remembering();

    @Test
    public void theSelectedDeviceIsUnboundAndLeavesTheList() {
        MineToolUnbindDeviceViewModel viewModel = new MineToolUnbindDeviceViewModel();
        // refreshData has to run before getDeviceListBeans holds a value.
        viewModel.refreshData();
        List<DeviceBean> devices = viewModel.getDeviceListBeans().getValue();
        assertEquals(2, devices.size());
        // The second device is the one left unselected, so its alias is the one expected to
        // remain.
        String kept = devices.get(1).getAlias();

        // Mask 1 marks the first device as chosen for unbinding.
        devices.get(0).setSelectedMask(1);
        viewModel.unbindSelectedDevices(new long[1]);
        // The list update is posted to the main thread, so the looper runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, viewModel.getDeviceListBeans().getValue().size());
        assertEquals(kept, viewModel.getDeviceListBeans().getValue().get(0).getAlias());
        assertFalse(viewModel.isDeviceEmpty().get());
    }
}
