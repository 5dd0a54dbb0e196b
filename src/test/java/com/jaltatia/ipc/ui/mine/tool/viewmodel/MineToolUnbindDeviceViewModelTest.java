package com.jaltatia.ipc.ui.mine.tool.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** Mine tools, unbind devices: the chosen device leaves the account and the list. */
@RunWith(RobolectricTestRunner.class)
public class MineToolUnbindDeviceViewModelTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1','C2']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9011,'alias':'Porch','password':'cam1'},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':9012,'alias':'Hall','password':'cam2'}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
    }

    @Test
    public void theSelectedDeviceIsUnboundAndLeavesTheList() throws Exception {
        File data = folder.newFile("hosts.json");
        Files.write(data.toPath(), DATA.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, data.getPath());
        IPCApplication.INSTANCE.getAppContext().cloudReqLogin("ann@example.com", "Secret12", true, "manual");
        shadowOf(Looper.getMainLooper()).idle();
        MineToolUnbindDeviceViewModel viewModel = new MineToolUnbindDeviceViewModel();
        viewModel.refreshData();
        List<DeviceBean> devices = viewModel.getDeviceListBeans().getValue();
        assertEquals(2, devices.size());
        String kept = devices.get(1).getAlias();

        devices.get(0).setSelectedMask(1);
        viewModel.unbindSelectedDevices(new long[1]);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, viewModel.getDeviceListBeans().getValue().size());
        assertEquals(kept, viewModel.getDeviceListBeans().getValue().get(0).getAlias());
        assertFalse(viewModel.isDeviceEmpty().get());
    }
}
