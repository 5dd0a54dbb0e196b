package com.jaltatia.ipc.ui.device.add.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.HostLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Adding a discovered camera to the local list with its admin password. */
@RunWith(RobolectricTestRunner.class)
public class OnvifPasswordSubmitterTest {
    private static final String DATA = "{'devices':[{'mac':'AA:BB:CC:DD:EE:01','ip':'127.0.0.1','port':9003,"
            + "'alias':'Yard','password':'cam3','maxTries':3}]}";

    @Rule
    public StandInData data = new StandInData(DATA);

    private final List<String> calls = new ArrayList<>();
    private IPCAppEvent.AppEvent lastEvent;
    private int lastError;
    private OnvifPasswordSubmitter submitter;

    private final PasswordView view = new PasswordView() {
        @Override
        public void showLoading() {
            calls.add("showLoading");
        }

        @Override
        public void hideLoading() {
            calls.add("hideLoading");
        }

        @Override
        public void showError(int errorCode, IPCAppEvent.AppEvent event) {
            calls.add("showError");
            lastError = errorCode;
            lastEvent = event;
        }

        @Override
        public void onAppEvent(IPCAppEvent.AppEvent event) {
            calls.add("onAppEvent");
            lastEvent = event;
        }
    };

    @Before
    public void setUp() throws Exception {
        DeviceBeanFromOnvif found = new DeviceBeanFromOnvif(0, "127.0.0.1", "AA:BB:CC:DD:EE:01", 0, 0, "Yard", false);
        submitter = new OnvifPasswordSubmitter(view, 1, found);
    }

    @After
    public void tearDown() {
        submitter.cancel();
    }

    @Test
    public void rightPasswordAddsTheCameraToTheLocalList() {
        submitter.submit("cam3", 9003);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("showLoading", "hideLoading", "onAppEvent"), calls);
        assertNotNull(IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanById(lastEvent.lparam, 1));
        assertEquals("Yard", IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanById(lastEvent.lparam, 1).getAlias());
    }

    @Test
    public void wrongPasswordReportsTheTriesLeft() {
        submitter.submit("wrong", 9003);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("showLoading", "hideLoading", "showError"), calls);
        assertEquals(HostLink.ERR_DEVICE_AUTH, lastError);
        // the password screen reads the tries left from the first byte, as an ASCII digit
        assertEquals(2, lastEvent.buffer[0] - 48);
    }
}
