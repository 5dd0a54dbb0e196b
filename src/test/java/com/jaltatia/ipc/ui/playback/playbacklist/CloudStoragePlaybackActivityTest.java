package com.jaltatia.ipc.ui.playback.playbacklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.playback.PlaybackTestHosts;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** A day's cloud records of a camera listed under their hours, and the download page opened for them. */
@RunWith(RobolectricTestRunner.class)
public class CloudStoragePlaybackActivityTest {
    // 1700000000000 is 2023-11-15 06:13 at GMT+8 and 1700060000000 22:53 the same day.
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1'],'cloudEvents':["
            + "{'cloudId':'C1','channel':0,'start':1700000000000,'duration':20,'type':2},"
            + "{'cloudId':'C1','channel':0,'start':1700060000000,'duration':20,'type':1}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
            + "'channels':[{'id':0,'alias':'Porch'}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        PlaybackTestHosts.clear();
    }

    @Test
    public void theDaysRecordsAreListedAndOfferedForDownload() throws Exception {
        long deviceId = PlaybackTestHosts.logIn(folder, DATA);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CloudStoragePlaybackActivity.launch(caller, new long[]{deviceId}, new int[]{0}, 1700060000000L, 1700000000000L, 0L,
                IPCAppContext.LIST_CLOUD, false, true, new VideoConfigureBean());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        CloudStoragePlaybackActivity activity = Robolectric.buildActivity(CloudStoragePlaybackActivity.class, intent).setup().get();
        PlaybackTestHosts.idle();

        PlaybackListFragment list = activity.getListFragment();
        // Two hour titles, one record under each.
        assertEquals(4, ((RecyclerView) list.getView()).getAdapter().getItemCount());

        activity.findViewById(R.id.bottom_tab_download_iv).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackListFilesOperationActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("cloud_storage_list_type", 0));
        assertEquals("C1", download.getStringExtra("extra_device_id"));
    }
}
