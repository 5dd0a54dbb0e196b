/*
 * Exercises the cloud storage day screen with two cloud events of one camera, one in each of two
 * hours; the first event has a 200 KB video file. openDay logs in, launches the screen from a
 * plain caller and drains the looper, and each test starts from it. The tests check the list's row
 * count and the intent the download tab starts. They also check the next-day button and the play
 * time a tapped row gives the window. The last two follow a download through the operation screen
 * into the status bar, and a deletion behind its confirmation dialog.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.VideoConfigureBean;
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


/** A day's cloud records of a camera listed under their hours, downloaded (then followed in the album) or deleted. */
@RunWith(RobolectricTestRunner.class)
public class CloudStoragePlaybackActivityTest {
    // 1700000000000 is 2023-11-15 06:13 at GMT+8 and 1700060000000 22:53 the same day.
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1'],'cloudEvents':["
            + "{'cloudId':'C1','channel':0,'start':1700000000000,'duration':20,'type':2,'path':'VIDEO'},"
            + "{'cloudId':'C1','channel':0,'start':1700060000000,'duration':20,'type':1}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
            + "'channels':[{'id':0,'alias':'Porch'}]}]}";

    /**
     * Gives each test a fresh folder and login, so the files and data of one test do not reach the
     * next.
     */
    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    /**
     * Writes 200 * 1024 zero bytes as the first event's video and puts its path in place of the
     * VIDEO token in DATA.
     */
    private CloudStoragePlaybackActivity openDay() throws Exception {
        File video = hosts.newFile("v1.mp4");
        Files.write(video.toPath(), new byte[200 * 1024]);
        long deviceId = hosts.logIn(DATA.replace("VIDEO", video.getPath()));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The later event's start, 1700060000000, is passed first and the earlier one's second,
        // both in milliseconds.
        CloudStoragePlaybackActivity.launch(caller, new long[]{deviceId}, new int[]{0}, 1700060000000L, 1700000000000L, 0L,
                IPCAppContext.LIST_CLOUD, false, true, new VideoConfigureBean());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Built without visible(); the list adapter still reports its item count, which is all the
        // first tests read.
        CloudStoragePlaybackActivity activity = Robolectric.buildActivity(CloudStoragePlaybackActivity.class, intent).setup().get();
        PlaybackTestHosts.idle();
        return activity;
    }

    /**
     * Counts adapter items, which include the hour titles as well as the records, so two records
     * in two hours give 4.
     */
    private static int rows(PlaybackListFragment list) {
        return ((RecyclerView) list.getView()).getAdapter().getItemCount();
    }

    @Test
    public void theDaysRecordsAreListedAndOfferedForDownload() throws Exception {
        CloudStoragePlaybackActivity activity = openDay();

        PlaybackListFragment list = activity.getListFragment();
        // Two hour titles, one record under each.
        assertEquals(4, rows(list));

        activity.findViewById(R.id.bottom_tab_download_iv).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackListFilesOperationActivity.class.getName(), download.getComponent().getClassName());
        // The download intent carries list type 1 and the cloud id string C1, not the numeric
        // device id used to launch.
        assertEquals(1, download.getIntExtra("cloud_storage_list_type", 0));
        assertEquals("C1", download.getStringExtra("extra_device_id"));
    }

    @Test
    public void theLatestDayWithRecordsOffersNoNextDay() throws Exception {
        CloudStoragePlaybackActivity activity = openDay();
        // Both events fall on the opened day and the data holds none after it, so the next-day
        // arrow must stay disabled.
        assertFalse(activity.findViewById(R.id.next_day_iv).isEnabled());
    }

    @Test
    public void aTappedRecordPlaysFromItsStartInSeconds() throws Exception {
        CloudStoragePlaybackActivity activity = openDay();
        RecyclerView rows = (RecyclerView) activity.getListFragment().getView();
        // Position 0 is the first hour's title, so position 1 is the earlier record, which starts
        // at 1700000000000 ms.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        PlaybackTestHosts.idle();
        // the window's time, which its video's date is drawn from, is the record's start in s (not its ms read as s)
        assertEquals(1700000000L, com.jaltatia.ipc.business.playbacklist.PlaybackDataManager.getInstance()
                .getWindowController().getPlayerStatus(0, false, false).playTime);
    }

    @Test
    public void aCheckedRecordsDownloadIsFollowedInTheAlbumsDownloadingTabUntilItIsDone() throws Exception {
        CloudStoragePlaybackActivity activity = openDay();
        activity.findViewById(R.id.bottom_tab_download_iv).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        PlaybackListFilesOperationActivity download = Robolectric.buildActivity(PlaybackListFilesOperationActivity.class,
                opened).setup().visible().get();
        PlaybackTestHosts.idle();
        RecyclerView rows = (RecyclerView) download.getSupportFragmentManager().findFragmentByTag(PlaybackListFragment.TAG).getView();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        download.findViewById(R.id.operation_action_btn).performClick();
        // Advances the main looper clock by 100 ms rather than only idling, so delayed work runs
        // and the operation screen sets its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The operation screen finishes with result 70301, which is fed back to the day screen
        // below.
        assertEquals(70301, shadowOf(download).getResultCode());

        // receiveResult delivers that code to the day screen as if the operation screen had
        // returned. That is what brings up the status bar checked next.
        shadowOf(activity).receiveResult(opened, 70301, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_status_bar).getVisibility());
        // The downloading format is filled with 1, the number of records checked above.
        assertEquals(String.format(activity.getString(R.string.cloud_storage_download_status_bar_downloading_format), 1), statusText(activity));
        activity.findViewById(R.id.download_status_check_out_btn).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album is opened with tab index 1, the downloading tab named in the test's title.
        assertEquals(1, album.getIntExtra("tab_index", 0));
        // once the download is done the bar tells so
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the extra 1000 ms the same count, 1, is shown with the downloaded format instead.
        assertEquals(String.format(activity.getString(R.string.cloud_storage_download_status_bar_downloaded_format), 1), statusText(activity));
    }

    @Test
    public void checkedRecordsAreDeletedOnlyOnceConfirmed() throws Exception {
        CloudStoragePlaybackActivity activity = openDay();
        // The delete tab opens the same operation screen, here built without visible().
        activity.findViewById(R.id.bottom_tab_delete_iv).performClick();
        PlaybackListFilesOperationActivity delete = Robolectric.buildActivity(PlaybackListFilesOperationActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        PlaybackTestHosts.idle();
        PlaybackListFragment list = (PlaybackListFragment) delete.getSupportFragmentManager().findFragmentByTag(PlaybackListFragment.TAG);

        // Select all, then the action asks first (delete, cancel): cancelling keeps the records.
        delete.findViewById(R.id.title_bar_left_tv).performClick();
        // Select all checks the two records but not the two hour titles.
        assertEquals(2, list.getSelectedCount());
        delete.findViewById(R.id.operation_action_btn).performClick();
        PlaybackTestHosts.idle();
        confirmButton(delete, 1).performClick();
        PlaybackTestHosts.idle();
        // After cancelling, both titles and both records remain, so the count stays 4.
        assertEquals(4, rows(list));

        delete.findViewById(R.id.operation_action_btn).performClick();
        PlaybackTestHosts.idle();
        // Child 0 confirms the deletion. With no records left, no hour titles are shown either, so
        // the count drops to 0.
        confirmButton(delete, 0).performClick();
        PlaybackTestHosts.idle();
        assertEquals(0, rows(list));
    }

    /**
     * Reads the status bar's text view as a plain string for comparison with the formatted
     * resources.
     */
    private static String statusText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.download_status_tv)).getText().toString();
    }

    /**
     * Finds the TipsDialog under the operation screen's TAG and returns one button of its layout
     * by position. requireView throws if the dialog has no view yet, which is why the looper is
     * idled before each call.
     */
    private static View confirmButton(PlaybackListFilesOperationActivity activity, int index) {
        TipsDialog dialog = (TipsDialog) activity.getSupportFragmentManager().findFragmentByTag(PlaybackListFilesOperationActivity.TAG);
        return ((ViewGroup) dialog.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(index);
    }
}
