/*
 * Tests the password screen a camera display uses to add a camera, reached in two ways. In the
 * first test, the discovery screen lists the probed camera. A wrong password leaves the screen
 * open with the wrong-password toast. The right one returns RESULT_OK and gives the display a
 * second channel, and after the result is handed back the list is empty. In the second test, the
 * remote screen takes channel 1, the password screen accepts that channel's password, and passing
 * the result back makes the remote screen set result code 1. submit builds the password screen and
 * types once, and type fills the field, taps the title bar's right text and drains the looper.
 */
package com.jaltatia.ipc.ui.device.add.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;
import com.jaltatia.ipc.ui.device.add.DisplayDevDiscoverActivity;
import com.jaltatia.ipc.ui.device.add.cameradisplay.DisplayAddRemoteDevActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A camera display adds a camera with the camera's password: one it found, or the one on a channel. */
@RunWith(RobolectricTestRunner.class)
public class DisplayAddDevPwdActivityTest {
    /**
     * The display starts with one channel, Porch, and one probed camera, U1, so adding U1 should
     * bring the channel count to 2.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['D1']}]},"
            + "'devices':[{'cloudId':'D1','ip':'127.0.0.1','port':9701,'alias':'Display','type':1,'password':'disp1',"
            + "'channels':[{'id':1,'alias':'Porch','password':'porch1'}],"
            + "'probe':[{'uuid':'U1','alias':'Yard','password':'yard11'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    private long displayId;

    @Before
    public void setUp() throws Exception {
        // get(0) is D1, the only device on the account.
        displayId = data.appContext().devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
    }

    @Test
    public void aFoundCameraIsAddedWithItsPasswordAfterAWrongOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayDevDiscoverActivity.class)
                .putExtra("extra_device_id", displayId).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        DisplayDevDiscoverActivity found = Robolectric.buildActivity(DisplayDevDiscoverActivity.class, intent).setup().get();
        idle();
        RecyclerView list = found.findViewById(R.id.display_dev_discover_rv);
        // Rows exist as child views only after measure and layout, so getChildAt(0) would
        // otherwise be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // The first row is U1, the only probed camera.
        list.getChildAt(0).findViewById(R.id.device_add_list_btn).performClick();
        // The intent is kept because receiveResult below needs it to match the request.
        Intent next = shadowOf(found).getNextStartedActivity();

        // This password differs from U1's in DATA.
        DisplayAddDevPwdActivity password = submit(next, "yard22");
        // The toast is compared with the wrong-password string resource, so the check follows its
        // wording.
        assertEquals(password.getString(R.string.device_add_password_wrong), CloudHosts.lastToast());
        // The screen stays open after a wrong password, so the same activity is typed into again.
        assertFalse(password.isFinishing());
        type(password, "yard11");
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        // The display goes from one channel to two, which shows U1 was added as a channel.
        assertEquals(2, data.appContext().devGetDeviceBeanById(displayId, IPCAppContext.LIST_CLOUD).getChannelList().size());

        shadowOf(found).receiveResult(next, Activity.RESULT_OK, null);
        // The wait lets any refresh triggered by the result run before the rows are counted.
        idle();
        // U1 has been added, so the discovery list has nothing left to show.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aChannelsCameraIsConnectedWithItsPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayAddRemoteDevActivity.class)
                .putExtra("extra_device_id", displayId);
        DisplayAddRemoteDevActivity channel = Robolectric.buildActivity(DisplayAddRemoteDevActivity.class, intent).setup().get();
        ((EditText) channel.findViewById(R.id.display_add_remote_channel_et)).setText("1");
        channel.findViewById(R.id.display_add_remote_confirm_btn).performClick();
        Intent next = shadowOf(channel).getNextStartedActivity();

        DisplayAddDevPwdActivity password = submit(next, "porch1");
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        shadowOf(channel).receiveResult(next, Activity.RESULT_OK, null);
        // 1 is Activity.RESULT_FIRST_USER, set by the remote screen once the password screen's OK
        // result arrives.
        assertEquals(1, shadowOf(channel).getResultCode());
    }

    private static DisplayAddDevPwdActivity submit(Intent intent, String text) {
        DisplayAddDevPwdActivity password = Robolectric.buildActivity(DisplayAddDevPwdActivity.class, intent).setup().visible().get();
        type(password, text);
        return password;
    }

    /**
     * The same path serves the first submit and any later retype, so one call is one attempt.
     */
    private static void type(DisplayAddDevPwdActivity password, String text) {
        ((TPCommonEditTextCombine) password.findViewById(R.id.device_add_password_enter_edt)).getClearEditText().setText(text);
        password.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
    }

    private static void idle() {
        // Unlike the timed waits in other files, this runs only tasks already due and does not
        // advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
