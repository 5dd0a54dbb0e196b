/*
 * Checks that a camera found by the local search is added with its admin password, and that a
 * wrong password is reported. One test drives the real screens, from the entrance list through the
 * password page, and then reads the saved device. The other calls an OnvifPasswordSubmitter
 * directly with a PasswordView built here. That view records the name of each callback in a shared
 * list and keeps the last error code and event, so a test can assert both the order of calls and
 * what the error carried. setUp builds a fresh submitter before each test, and tearDown cancels
 * it.
 */
package com.jaltatia.ipc.ui.device.add.password;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.HostLink;
import com.jaltatia.ipc.ui.device.add.DeviceAddEntranceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Adding a discovered camera to the local list with its admin password, at the port it answered the search on. */
@RunWith(RobolectricTestRunner.class)
public class OnvifPasswordSubmitterTest {
    /**
     * One LAN camera at port 9003 with the password yard1234 and three tries allowed. After one
     * wrong attempt the error test therefore expects two tries left.
     */
    private static final String DATA = "{'devices':[{'mac':'AA:BB:CC:DD:EE:01','ip':'127.0.0.1','port':9003,"
            + "'alias':'Yard','password':'yard1234','maxTries':3,'lan':true}]}";

    @Rule
    public StandInData data = new StandInData(DATA);

    /**
     * Callback names in the order the submitter calls the view. The whole list is compared, so any
     * extra or missing call fails the test.
     */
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
        // The discovered camera has the same MAC, address and port as the configured one, so the
        // submitter reaches that device.
        DeviceBeanFromOnvif found = new DeviceBeanFromOnvif(0, "127.0.0.1", 9003, "AA:BB:CC:DD:EE:01", 0, 0, "Yard", false);
        submitter = new OnvifPasswordSubmitter(view, 1, found);
    }

    @After
    public void tearDown() {
        submitter.cancel();
    }

    @Test
    public void theCameraPickedFromTheSearchIsAddedWithItsPassword() {
        // list_type 1 is the same list index that is read back below with devGetDeviceList(1).
        Activity entrance = Robolectric.buildActivity(DeviceAddEntranceActivity.class, new Intent().putExtra("list_type", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = entrance.findViewById(R.id.device_add_discovered_rv);
        // The list is measured and laid out by hand at 720 by 1280 so that its first row exists as
        // a child view before that row's button is clicked.
        found.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 720, 1280);
        found.getChildAt(0).findViewById(R.id.device_add_list_btn).performClick();
        // The row's button starts the password step, and that intent is used to build the password
        // screen just as the program would.
        Intent passwordStep = shadowOf(entrance).getNextStartedActivity();
        Activity password = Robolectric.buildActivity(AddAutoDiscoverDevPwdActivity.class, passwordStep).setup().get();
        ((TPCommonEditTextCombine) password.findViewById(R.id.device_add_password_enter_edt)).getClearEditText().setText("yard1234");
        // The title bar's right text submits the typed password. Idling the main looper lets the
        // add finish before the list is read.
        password.findViewById(R.id.title_bar_right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DeviceBean added = IPCApplication.INSTANCE.getAppContext().devGetDeviceList(1).get(0);
        assertEquals("Yard", added.getAlias());
        // The stored HTTP port is the one the camera answered the search on, 9003.
        assertEquals(9003, added.getHttpPort());
    }

    @Test
    public void wrongPasswordReportsTheTriesLeft() {
        // One wrong password with three tries allowed.
        submitter.submit("wrong", 9003);
        shadowOf(Looper.getMainLooper()).idle();

        // The exact order expected: loading shown, then hidden, then the error.
        assertEquals(List.of("showLoading", "hideLoading", "showError"), calls);
        assertEquals(HostLink.ERR_DEVICE_AUTH, lastError);
        // the password screen reads the tries left from the first byte, as an ASCII digit
        assertEquals(2, lastEvent.buffer[0] - 48);
    }
}
