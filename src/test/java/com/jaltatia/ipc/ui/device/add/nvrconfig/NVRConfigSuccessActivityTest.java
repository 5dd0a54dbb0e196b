/*
 * Checks the re-add path on the NVR setup summary. The test puts two probed cameras into
 * NVRConfigDataManager, runs NVRConfigActivity for the rule's device, and builds the summary from
 * the intent it starts. The summary first shows one camera added and one failed. Tapping re-add
 * opens DisplayAddDevPwdActivity, where the second camera's own password is typed and confirmed.
 * Handing that OK result back to the summary must change the counts to two and zero and hide the
 * re-add button.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.device.add.password.DisplayAddDevPwdActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The NVR's setup summary: a camera the NVR refused is added again with the password typed for it. */
@RunWith(RobolectricTestRunner.class)
public class NVRConfigSuccessActivityTest {
    /**
     * u1's password equals the NVR's and u2's does not, and the first summary expects one added
     * and one failed to match that.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['N1']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9007,'alias':'Recorder','type':1,'password':'nvr111',"
            + "'probe':[{'uuid':'u1','alias':'Door','password':'nvr111'},{'uuid':'u2','alias':'Yard','password':'cam222'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("nvr111");

    @After
    public void tearDown() {
        // The manager is a shared singleton, so the two probe devices added here must not reach
        // other tests.
        NVRConfigDataManager.INSTANCE.clearAll();
    }

    @Test
    public void aRefusedCameraIsAddedAgainWithItsPassword() {
        // The beans carry only a uuid, which matches the probe entries in DATA.
        NVRConfigDataManager.INSTANCE.getProbeDevices().add(new CameraDisplayProbeDeviceBean("u1"));
        NVRConfigDataManager.INSTANCE.getProbeDevices().add(new CameraDisplayProbeDeviceBean("u2"));
        // The intent names its component explicitly, so it matches the class built on the next
        // line.
        Intent config = new Intent(RuntimeEnvironment.getApplication(), NVRConfigActivity.class)
                .putExtra("extra_device_id", data.deviceId()).putExtra("list_type", IPCAppContext.LIST_CLOUD);
        NVRConfigActivity adding = Robolectric.buildActivity(NVRConfigActivity.class, config).setup().get();
        // The wait lets the camera adds finish and the summary intent be started.
        idle();
        NVRConfigSuccessActivity summary = Robolectric.buildActivity(NVRConfigSuccessActivity.class,
                shadowOf(adding).getNextStartedActivity()).setup().get();
        TextView cameras = summary.findViewById(R.id.nvr_config_success_camera_tv);
        // The expected text comes from the same string resource, with 1 and 1 as its arguments.
        assertEquals(summary.getString(R.string.nvr_config_success_cameras, 1, 1), cameras.getText().toString());

        summary.findViewById(R.id.nvr_config_success_readd_btn).performClick();
        // The started intent is kept in next, because receiveResult below needs the same intent to
        // find the request.
        Intent next = shadowOf(summary).getNextStartedActivity();
        DisplayAddDevPwdActivity password = Robolectric.buildActivity(DisplayAddDevPwdActivity.class, next).setup().get();
        ((TPCommonEditTextCombine) password.findViewById(R.id.device_add_password_enter_edt)).getClearEditText().setText("cam222");
        password.findViewById(R.id.title_bar_right_tv).performClick();
        // RESULT_OK is set only after the wait lets the re-add with the typed password finish.
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());

        // receiveResult delivers onActivityResult to the summary for the request started with
        // next, just as the system would on return.
        shadowOf(summary).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals(summary.getString(R.string.nvr_config_success_cameras, 2, 0), cameras.getText().toString());
        // The button hides once no failed camera is left.
        assertEquals(View.GONE, summary.findViewById(R.id.nvr_config_success_readd_btn).getVisibility());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
