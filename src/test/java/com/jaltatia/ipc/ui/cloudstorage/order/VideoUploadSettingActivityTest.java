package com.jaltatia.ipc.ui.cloudstorage.order;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.deviceId;
import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cloud upload of a camera's channel switched off and on again. */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadSettingActivityTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    @Test
    public void uploadIsSwitchedOffAndOnForTheChannel() throws Exception {
        IPCAppContext appContext = hosts.login();
        appContext.cloudStorageReqGetServiceInfo("C2", 0);
        idle();
        Intent intent = new Intent().putExtra("extra_device_id", deviceId("C2")).putExtra("extra_channel_id", 0)
                .putExtra("extra_service_info", appContext.cloudStorageGetCurServiceInfo("C2", 0));
        VideoUploadSettingActivity page = Robolectric.buildActivity(VideoUploadSettingActivity.class, intent).setup().get();
        idle();

        page.findViewById(R.id.video_upload_setting_switch).performClick();
        idle();
        assertEquals(page.getString(R.string.video_upload_service_close), CloudHosts.lastToast());
        assertEquals(2, appContext.cloudStorageGetCurServiceInfo("C2", 0).getState());

        page.findViewById(R.id.video_upload_setting_switch).performClick();
        idle();
        assertEquals(page.getString(R.string.video_upload_service_open), CloudHosts.lastToast());
        assertEquals(1, appContext.cloudStorageGetCurServiceInfo("C2", 0).getState());
    }
}
