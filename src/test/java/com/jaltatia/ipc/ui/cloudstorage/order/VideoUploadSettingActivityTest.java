/*
 * Tests a camera channel's cloud upload settings: the on/off switch and the upload time window.
 * Both tests log in and first load C2's data into the app context, either its current service info
 * or its upload strategy. They then open a page for channel 0, click its views, and read the new
 * state back from the app context.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.deviceId;
import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Cloud upload of a camera's channel switched off and on again, and its upload window. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadSettingActivityTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    @Test
    public void uploadIsSwitchedOffAndOnForTheChannel() throws Exception {
        IPCAppContext appContext = hosts.login();
        // The service info is fetched first so it can be passed to the page as extra_service_info.
        appContext.cloudStorageReqGetServiceInfo("C2", 0);
        idle();
        Intent intent = new Intent().putExtra("extra_device_id", deviceId("C2")).putExtra("extra_channel_id", 0)
                .putExtra("extra_service_info", appContext.cloudStorageGetCurServiceInfo("C2", 0));
        VideoUploadSettingActivity page = Robolectric.buildActivity(VideoUploadSettingActivity.class, intent).setup().get();
        idle();

        // The first click shows the close toast and the state becomes 2. The second click shows
        // the open toast and the state returns to 1.
        page.findViewById(R.id.video_upload_setting_switch).performClick();
        idle();
        assertEquals(page.getString(R.string.video_upload_service_close), CloudHosts.lastToast());
        assertEquals(2, appContext.cloudStorageGetCurServiceInfo("C2", 0).getState());

        page.findViewById(R.id.video_upload_setting_switch).performClick();
        idle();
        assertEquals(page.getString(R.string.video_upload_service_open), CloudHosts.lastToast());
        assertEquals(1, appContext.cloudStorageGetCurServiceInfo("C2", 0).getState());
    }

    /** The window of a plan over midnight, kept through the time picker, then given up for real time. */
    @Test
    public void uploadWindowIsReadAndSetToRealTime() throws Exception {
        IPCAppContext appContext = hosts.login();
        // The strategy is fetched before the page is built, and the window text is read with no
        // idle after setup.
        appContext.devReqGetCloudStorageUploadStrategy(deviceId("C2"), 0);
        idle();
        Intent intent = new Intent().putExtra("extra_device_id", deviceId("C2")).putExtra("extra_channel_id", 0);
        VideoUploadTimeSetActivity page = Robolectric.buildActivity(VideoUploadTimeSetActivity.class, intent).setup().get();
        TextView window = page.findViewById(R.id.time_set_tv);
        // The expected text is the window followed by the next-day suffix string.
        String overMidnight = "22:30-06:00" + page.getString(R.string.cloud_service_nvr_time_next_day_suffix);
        assertEquals(overMidnight, window.getText().toString());

        page.findViewById(R.id.time_set_layout).performClick();
        // The picker dialog's button row is child 1 of the content's child 0. Pressing the button
        // at index 1 must leave the window text as it was.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        assertEquals(overMidnight, window.getText().toString());

        // Choosing real time hides the time window row.
        page.findViewById(R.id.upload_time_real_layout).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.time_set_layout).getVisibility());
        // Saving through the title bar's right text sets result code 1 and stores strategy 0 for
        // C2, channel 0.
        page.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        assertEquals(1, shadowOf(page).getResultCode());
        assertEquals(0, appContext.devGetCloudStorageUploadStrategy(deviceId("C2"), 0, 0));
    }
}
