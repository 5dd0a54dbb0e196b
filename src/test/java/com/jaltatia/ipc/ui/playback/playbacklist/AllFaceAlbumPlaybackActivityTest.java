/*
 * Follows a face album download through three activities: the album, the files-operation screen it
 * opens, and the download screen that one starts. The test writes a three-byte clip into the
 * rule's folder and names it as the file of the camera's card record covering the face event. It
 * then logs in with one followed face that has one event. Each activity is built from the intent
 * the previous one started, and the main looper is drained after every step. The final checks are
 * the success text and a file in the app's album folder named from the cloud id, the channel and
 * the start second.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.playback.LANVideoDownloadActivity;
import com.jaltatia.ipc.ui.playback.PlaybackTestHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** A camera's face album of a day: a face's record checked for download is fetched from the camera's card into the album. */
@RunWith(RobolectricTestRunner.class)
public class AllFaceAlbumPlaybackActivityTest {
    // 1700000000 s is 2023-11-15 06:13 at GMT+8
    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    @Test
    public void aFacesRecordIsDownloadedFromTheCardIntoTheAlbum() throws Exception {
        // The clip's path is written into the record's file entry, so reading the card serves
        // these three bytes.
        File clip = hosts.newFile("clip.mp4");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        // The record spans 1699999000 to 1700001000 s, which contains the face event at
        // 1700000000000 ms, or 1700000000 s.
        long deviceId = hosts.logIn("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1']}]},"
                + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
                + "'channels':[{'id':0,'alias':'Porch'}],'records':[{'channel':0,'start':1699999000,'end':1700001000,'type':1,"
                + "'file':'" + clip.getPath() + "'}],'settings':{'faces':[{'id':1,'name':'Ann','time':1700000000000,'follow':true}],"
                + "'face_events':[{'faceId':1,'time':1700000000000,'duration':20}]}}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The times here are passed in milliseconds, unlike the seconds given to the synced
        // playback screen.
        AllFaceAlbumPlaybackActivity.launch(caller, new long[]{deviceId}, new int[]{0}, 1700000000000L, 1700000000000L, 0L,
                IPCAppContext.LIST_CLOUD, false, true, new VideoConfigureBean(), 1);
        AllFaceAlbumPlaybackActivity album = Robolectric.buildActivity(AllFaceAlbumPlaybackActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        PlaybackTestHosts.idle();

        album.findViewById(R.id.bottom_tab_download_iv).performClick();
        // The download tab starts the files-operation screen. It is built visible so its list can
        // be laid out and clicked.
        PlaybackListFilesOperationActivity download = Robolectric.buildActivity(PlaybackListFilesOperationActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().visible().get();
        PlaybackTestHosts.idle();
        // The fragment's root view is the RecyclerView itself, so the view is cast directly.
        RecyclerView rows = (RecyclerView) ((PlaybackListFragment) download.getSupportFragmentManager()
                .findFragmentByTag(PlaybackListFragment.TAG)).getView();
        // the hour's title, then the face's record
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs only after the record row above is checked, so there is one record to fetch.
        download.findViewById(R.id.operation_action_btn).performClick();
        PlaybackTestHosts.idle();

        // The operation screen hands the fetch to the download screen by starting it, which this
        // intent checks.
        Intent fetch = shadowOf(download).getNextStartedActivity();
        assertEquals(LANVideoDownloadActivity.class.getName(), fetch.getComponent().getClassName());
        Activity saving = Robolectric.buildActivity(LANVideoDownloadActivity.class, fetch).setup().get();
        PlaybackTestHosts.idle();
        assertEquals(saving.getString(R.string.LAN_video_download_success),
                ((TextView) saving.findViewById(R.id.download_progress_tv)).getText().toString());
        // The expected name is built from cloud id C1, channel 0 and the event start of
        // 1700000000000 ms divided by 1000.
        assertTrue(new File(new File(saving.getFilesDir(), "album"), "C1_0_1700000000.mp4").isFile());
    }
}
