/*
 * Logs in with a camera whose one record covers 1800 s from 1700000000 and points at a 3-byte
 * local file. download starts the download screen with the items and runs the looper until the
 * work finishes. Each item is fetched on its own, and the ones that fail are passed on to the
 * error screen.
 */
package com.jaltatia.ipc.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.album.LocalAlbumDataSource;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Recordings of a camera's SD card downloaded one by one into the album, and the failed ones listed. */
@RunWith(RobolectricTestRunner.class)
public class LANVideoDownloadActivityTest {

    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    private long deviceId;

    @Before
    public void setUp() throws Exception {
        // The record's file holds three bytes, enough to be copied into the album as a clip.
        File clip = hosts.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        String data = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1']}]},"
                + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
                + "'channels':[{'id':0,'alias':'Porch'}],'records':["
                + "{'channel':0,'start':1700000000,'end':1700001800,'type':1,'file':'" + clip.getPath() + "'}]}]}";
        deviceId = hosts.logIn(data);
    }

    private Activity download(PlaybackSearchVideoItemInfo... items) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<PlaybackSearchVideoItemInfo> list = new ArrayList<>();
        for (PlaybackSearchVideoItemInfo item : items) {
            list.add(item);
        }
        // The download screen is started with the items and the rest of its arguments; its intent
        // is read back from the caller's shadow.
        LANVideoDownloadActivity.start(caller, deviceId, 0, list, 2, IPCAppContext.LIST_CLOUD, 0, 4);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(LANVideoDownloadActivity.class, intent).setup().get();
        PlaybackTestHosts.idle();
        return activity;
    }

    private static String progressText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.download_progress_tv)).getText().toString();
    }

    @Test
    public void aRecordingOfTheTimeBarIsSavedToTheAlbum() {
        // The item covers 60 s inside the record, from 1700000000 to 1700000060.
        Activity activity = download(new PlaybackSearchVideoItemInfo(1, 1700000000L, 1700000060L, 3, "", 0));

        assertEquals(activity.getString(R.string.LAN_video_download_success), progressText(activity));
        // The saved name is made of the cloud id, the channel and the start second.
        assertTrue(new File(new File(activity.getFilesDir(), "album"), "C1_0_1700000000.mp4").isFile());
        // the minute asked of the half-hour record
        LocalAlbumDataSource album = new LocalAlbumDataSource(IPCApplication.INSTANCE.getAppContext(), new File(activity.getFilesDir(), "album"));
        album.localAlbumReqLoadData();
        // The album reports 60 s, the length of the span asked for, not the 1800 s of the record.
        assertEquals(60, album.localAlbumReqGetDuration(0, 0));
    }

    @Test
    public void aRecordingTheCardLacksFailsAloneAndIsListedWithItsReason() {
        // The second item starts at 1700009000, after the record ends at 1700001800, so only that
        // item fails.
        Activity activity = download(new PlaybackSearchVideoItemInfo(1, 1700000000L, 1700000060L, 3, "", 0),
                new PlaybackSearchVideoItemInfo(2, 1700009000L, 1700009060L, 3, "", 0));

        assertEquals(activity.getString(R.string.LAN_video_download_some_success), progressText(activity));
        activity.findViewById(R.id.download_err_reason_tv).performClick();
        Intent errors = shadowOf(activity).getNextStartedActivity();
        assertEquals(LANVideoDownloadErrActivity.class.getName(), errors.getComponent().getClassName());
        ArrayList<PlaybackSearchVideoItemInfo> failed = errors.getParcelableArrayListExtra("error_list");
        // The error list holds just the failed item, and the error number list has one entry to
        // match it.
        assertEquals(1, failed.size());
        assertEquals(1700009000L, failed.get(0).getStartTime());
        assertEquals(1, errors.getIntegerArrayListExtra("error_no_list").size());
    }
}
