package com.jaltatia.ipc.ui.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.playback.PlaybackTestHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cloud videos queued for download in the album's downloading tab: progress, pause, resume, delete, failure. */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageDownloadingListFragmentTest {
    // 1700000000000 is 2023-11-15 at GMT+8, 1700100000000 2023-11-16.
    private static final long DAY1 = 1700000000000L;
    private static final long DAY2 = 1700100000000L;

    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    private IPCAppContext appContext;
    private RecyclerView list;

    /** Logs in with a cloud holding recordings at DAY1 (200 KiB) and DAY2 (one byte), or naming files not there yet. */
    private void logIn(boolean withFiles) throws Exception {
        File video1 = hosts.newFile("v1.mp4");
        File video2 = hosts.newFile("v2.mp4");
        Files.write(video1.toPath(), new byte[200 * 1024]);
        Files.write(video2.toPath(), new byte[1]);
        // Without files the events name paths under the root that do not exist yet, so downloads
        // fail until a test writes them.
        String path1 = withFiles ? video1.getPath() : new File(hosts.getRoot(), "late1.mp4").getPath();
        String path2 = withFiles ? video2.getPath() : new File(hosts.getRoot(), "late2.mp4").getPath();
        hosts.logIn("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1'],'cloudEvents':["
                + "{'cloudId':'C1','channel':0,'start':" + DAY1 + ",'duration':20,'type':2,'path':'" + path1 + "'},"
                + "{'cloudId':'C1','channel':0,'start':" + DAY2 + ",'duration':20,'type':2,'path':'" + path2 + "'}]}]},"
                + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1','channels':[{'id':0}]}]}");
        // Kept for queueing and for checking the downloader's list after the UI acts on it.
        appContext = IPCApplication.INSTANCE.getAppContext();
    }

    private CloudStorageDownloadItem queue(long start) {
        // The end is the start plus 20000 ms, matching the events' 20-second duration.
        CloudStorageDownloadItem item = new CloudStorageDownloadItem("", "C1", 0, start, start + 20000L, 0);
        appContext.downloaderReqCloudVideos(Arrays.asList(item), 0);
        return item;
    }

    private AlbumActivity openDownloadingTab() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumActivity.start(caller, 1);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        PlaybackTestHosts.idle();
        // The downloading tab's fragment view is the RecyclerView itself, found by its
        // "downloading" tag.
        list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("downloading").getView();
        return activity;
    }

    private View row(int position) {
        // Laying out again before each lookup makes the holder for the position exist after the
        // list has changed.
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Advances the main looper's clock, which is what moves the downloads along.
     */
    private static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int progress(View row) {
        return ((com.jaltatia.ipc.common.DownloadProgressBar) row.findViewById(R.id.download_item_progress_bar)).getProgress();
    }

    @Test
    public void aQueuedVideoShowsItsProgressPausesResumesAndIsDeleted() throws Exception {
        logIn(true);
        CloudStorageDownloadItem first = queue(DAY1);
        queue(DAY2);
        // Events with param0 15 are collected; the assert below shows such an event carrying the
        // finished file's path in its buffer.
        List<IPCAppEvent> finished = new ArrayList<>();
        appContext.registerEventListener((IPCAppEvent.AppBroadcastEventHandler) event -> {
            if (event.param0 == 15) {
                finished.add(event);
            }
        });
        openDownloadingTab();
        // The two days' headers, each with its one video; the second waits for the first.
        assertEquals(4, list.getAdapter().getItemCount());
        // Rows are header, DAY1 video, header, DAY2 video; the header's count in brackets is that
        // day's items.
        assertEquals("2023-11-15(1)", text(row(0), R.id.status_tv));
        assertEquals(list.getContext().getString(R.string.cloud_storage_download_waiting), text(row(3), R.id.download_item_waiting_tv));
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.download_item_waiting_tv).getVisibility());

        runFor(100);
        // After 100 ms the 200 KiB first download reads 32, and its waiting text is hidden.
        assertEquals(32, progress(row(1)));
        assertEquals(View.GONE, row(1).findViewById(R.id.download_item_waiting_tv).getVisibility());

        // Paused, the first keeps its part and shows paused; the second runs to its end and leaves the list.
        row(1).findViewById(R.id.download_item_progress_bar).performClick();
        assertEquals(list.getContext().getString(R.string.cloud_storage_download_paused), text(row(1), R.id.download_item_waiting_tv));
        // A second of looper time is enough for the one-byte DAY2 download to finish, leaving only
        // the first day's header and row.
        runFor(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(32, progress(row(1)));
        File album = new File(list.getContext().getFilesDir(), "album");
        // The finished file is named from DAY2 in seconds, 1700100000.
        assertTrue(new File(album, "C1_0_1700100000.mp4").isFile());
        // a finished download is told with its file, which the album's auto export copies to the phone's gallery
        assertEquals(new File(album, "C1_0_1700100000.mp4").getPath(), new String(finished.get(0).buffer));

        // Resumed, it goes on where it stopped.
        row(1).findViewById(R.id.download_item_progress_bar).performClick();
        runFor(100);
        // Resuming goes on from 32 to 64 after another 100 ms rather than starting over.
        assertEquals(64, progress(row(1)));

        // In edit mode a row's click deletes the download and its part.
        AlbumActivity activity = (AlbumActivity) list.getContext();
        // The title bar's right text turns edit mode on, where a row click deletes instead of
        // pausing.
        activity.findViewById(R.id.title_bar_right_tv).performClick();
        row(1).performClick();
        PlaybackTestHosts.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(appContext.downloaderGetCloudDownloadList().isEmpty());
        // The partial file of the paused download is removed with it.
        assertFalse(new File(album, "C1_0_1700000000.mp4.part").exists());
        runFor(1000);
        // More looper time shows no late completion writes the file back.
        assertFalse(new File(album, "C1_0_1700000000.mp4").exists());
    }

    @Test
    public void failedDownloadsAreGroupedRestartedAndCleared() throws Exception {
        logIn(false);
        queue(DAY1);
        queue(DAY2);
        openDownloadingTab();
        // Both downloads fail within 200 ms since neither path exists.
        runFor(200);
        // Neither file is on the cloud: both fail, in the failed group, with the reason and a restart.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(list.getContext().getString(R.string.cloud_storage_download_FAIL) + "(2)", text(row(0), R.id.status_tv));
        assertEquals(list.getContext().getString(R.string.common_clear_all), text(row(0), R.id.edit_tv));
        assertEquals(appContext.downloaderGetCloudDownloadList().get(0).getErrorMsg(), text(row(1), R.id.download_item_file_size_tv));
        assertFalse(text(row(1), R.id.download_item_file_size_tv).isEmpty());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.download_item_restart_iv).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.download_item_progress_bar).getVisibility());

        // Once the cloud has the first, its restart downloads it from the start.
        Files.write(new File(hosts.getRoot(), "late1.mp4").toPath(), new byte[3]);
        row(1).findViewById(R.id.download_item_restart_iv).performClick();
        // Restarting reuses the failed entry: the downloader still holds two items, not three.
        assertEquals(2, appContext.downloaderGetCloudDownloadList().size());
        runFor(100);
        // The three bytes now on the cloud are downloaded in full.
        assertEquals(3, new File(new File(list.getContext().getFilesDir(), "album"), "C1_0_1700000000.mp4").length());
        assertEquals(list.getContext().getString(R.string.cloud_storage_download_FAIL) + "(1)", text(row(0), R.id.status_tv));

        // Clear all on the failed header empties both the list and the downloader.
        row(0).findViewById(R.id.edit_tv).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(appContext.downloaderGetCloudDownloadList().isEmpty());
    }

    @Test
    public void aDaysActionPausesOrStartsAllOfItAndEditModeChecksEveryDaysRows() throws Exception {
        logIn(true);
        CloudStorageDownloadItem first = queue(DAY1);
        CloudStorageDownloadItem second = queue(DAY2);
        AlbumActivity activity = openDownloadingTab();
        // With both downloads active each day's header offers to pause all.
        assertEquals(list.getContext().getString(R.string.cloud_storage_download_all_pause), text(row(0), R.id.edit_tv));

        // Row 2 is DAY2's header; pausing it sets only DAY2's item to status 2 while DAY1's stays
        // 1, and the header then offers start all.
        row(2).findViewById(R.id.edit_tv).performClick();
        assertEquals(2, second.getStatus());
        assertEquals(1, first.getStatus());
        assertEquals(list.getContext().getString(R.string.cloud_storage_download_all_start), text(row(2), R.id.edit_tv));
        row(0).findViewById(R.id.edit_tv).performClick();
        assertEquals(2, first.getStatus());
        // Pressing DAY2's header again starts it, back to 1, and leaves DAY1's paused item at 2.
        row(2).findViewById(R.id.edit_tv).performClick();
        assertEquals(1, second.getStatus());
        assertEquals(2, first.getStatus());

        // Edit mode refreshes only the item rows' check boxes: each day's rows, past the headers before them.
        assertEquals(View.GONE, row(3).findViewById(R.id.download_item_check_iv).getVisibility());
        activity.findViewById(R.id.title_bar_right_tv).performClick();
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.download_item_check_iv).getVisibility());
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.download_item_check_iv).getVisibility());
    }
}
