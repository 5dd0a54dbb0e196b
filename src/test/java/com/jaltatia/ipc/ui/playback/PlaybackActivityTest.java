/*
 * Opens the playback screen for one channel at 1700000000 and checks its layout, the day label,
 * the day steps and the download handoff. playback starts the activity through
 * startPlaybackForResult, builds it visible and runs the looper. The app context's playback window
 * controller holds the search results and the player status that the tests read. Going to the
 * download screen and coming back moves the video window between the two activities.
 */
package com.jaltatia.ipc.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.media.common.TPTextureVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

/** A camera's SD-card playback of a day: its window, the day shown with its recordings, and stepping between days up to today. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    private long deviceId;

    @Before
    public void setUp() throws Exception {
        // The two scales fill the speed list. The second record is on the day before.
        String data = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1']}]},"
                + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1',"
                + "'channels':[{'id':0,'alias':'Porch'}],"
                + "'capabilities':{'playbackScales':[[1,1],[2,1]]},"
                + "'records':[{'channel':0,'start':1700000000,'end':1700000060,'type':1},"
                // the day before, 05:00 to 08:00 GMT+8
                + "{'channel':0,'start':1699909200,'end':1699920000,'type':1}]}]}";
        deviceId = hosts.logIn(data);
    }

    private String dateLabel(PlaybackActivity activity) {
        return ((TextView) activity.findViewById(R.id.playback_date_pick_tv)).getText().toString();
    }

    /** The playback of the camera from 1700000000 s, 2023-11-15 06:13:20 at GMT+8. */
    private ActivityController<PlaybackActivity> playback() {
        // The caller's shadow keeps the intent that startPlaybackForResult sends, and the
        // controller is built from it.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PlaybackActivity.startPlaybackForResult(caller, new long[]{deviceId}, new int[]{0}, 1700000000L, IPCAppContext.LIST_CLOUD,
                true, new VideoConfigureBean(), null, false, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<PlaybackActivity> controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().visible();
        PlaybackTestHosts.idle();
        return controller;
    }

    /**
     * Clicks save and returns the intent it started, which carries the time that will be
     * downloaded.
     */
    private static Intent download(PlaybackActivity activity) {
        activity.findViewById(R.id.playback_save_iv).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aRecordingDayPlaysAndDaysStepUpToTodayOnly() {
        PlaybackActivity activity = playback().get();

        // the video and the time axis are on screen; the calendar opens only from the date
        View root = activity.getWindow().getDecorView();
        // Each view must have a height and end within the decor view, so it is fully on screen.
        for (int id : new int[]{R.id.playback_video_pager, R.id.playback_time_axis_layout}) {
            View view = activity.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view.getHeight() > 0 && at[1] + view.getHeight() <= root.getHeight());
        }
        // The date picker stays hidden until the date label is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.playback_date_pick_container).getVisibility());
        activity.findViewById(R.id.playback_date_pick_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playback_date_pick_container).getVisibility());

        assertEquals(deviceId, IPCApplication.INSTANCE.getAppContext().getPlaybackWindowController().getDeviceId(0));
        assertEquals("2023-11-15", dateLabel(activity));
        // the day's recording is on the time axis and may be downloaded
        assertEquals(1700000000L, IPCApplication.INSTANCE.getAppContext().getPlaybackWindowController().getSearchVideoResult(0).get(0).getStartTime());
        assertTrue(activity.findViewById(R.id.playback_save_iv).isEnabled());
        activity.findViewById(R.id.playback_date_pick_last_day_iv).performClick();
        assertEquals("2023-11-14", dateLabel(activity));
        activity.findViewById(R.id.playback_date_pick_next_day_iv).performClick();
        // Two steps forward from the day before land on the day after the first day.
        activity.findViewById(R.id.playback_date_pick_next_day_iv).performClick();
        assertEquals("2023-11-16", dateLabel(activity));

        // From today, the next day is the future: it stays on today.
        activity.mCalendar.setTimeInMillis(IpcCommonUtils.getGmt8Calendar().getTimeInMillis());
        int today = activity.mCalendar.get(Calendar.DATE);
        activity.findViewById(R.id.playback_date_pick_next_day_iv).performClick();
        assertEquals(today, activity.mCalendar.get(Calendar.DATE));
    }

    /** After the day before, Download asks the clip under the cursor on the day shown. */
    @Test
    public void downloadTakesTheCursorsTimeOnTheDayShown() {
        PlaybackActivity activity = playback().get();
        activity.findViewById(R.id.playback_date_pick_last_day_iv).performClick();
        PlaybackTestHosts.idle();
        // The day before keeps the cursor's time of day, so the time is 86400 s, one day, earlier.
        assertEquals(1700000000L - 86400L, download(activity).getLongExtra("extra_playback_time", 0));
    }

    /** The download screen shows the clip's video; back from it, the page's window plays again and a day's search redraws it. */
    @Test
    public void backFromTheDownloadScreenThePageTakesItsWindowBack() {
        ActivityController<PlaybackActivity> playback = playback();
        PlaybackActivity activity = playback.get();
        Intent intent = download(activity);
        // The playback screen is paused before the download screen is set up, so the window can
        // move to it.
        playback.pause();
        ActivityController<RecordDownloadActivity> record = Robolectric.buildActivity(RecordDownloadActivity.class, intent).setup();
        PlaybackTestHosts.idle();
        TPTextureVideoView clip = video(record.get().findViewById(R.id.record_download_video_pager));
        assertTrue(clip != null && clip.isStarted());
        record.pause();
        PlaybackTestHosts.idle();
        playback.resume();
        // The download screen is stopped and destroyed only after playback resumes, and the
        // playback video must still be started afterwards.
        record.stop().destroy();
        PlaybackTestHosts.idle();
        TPTextureVideoView video = video(activity.findViewById(R.id.playback_video_pager));
        assertTrue(video != null && video.isStarted());
        // 2023-11-16 has no recordings: nothing to download
        activity.findViewById(R.id.playback_date_pick_next_day_iv).performClick();
        PlaybackTestHosts.idle();
        assertFalse(activity.findViewById(R.id.playback_save_iv).isEnabled());
    }

    /** Day before, Download, back: the window plays the cursor's time on the day shown. */
    @Test
    public void backFromTheDownloadScreenTheWindowPlaysTheDayShown() {
        ActivityController<PlaybackActivity> playback = playback();
        playback.get().findViewById(R.id.playback_date_pick_last_day_iv).performClick();
        PlaybackTestHosts.idle();
        Intent intent = download(playback.get());
        playback.pause();
        Robolectric.buildActivity(RecordDownloadActivity.class, intent).setup().pause();
        playback.resume();
        // playTime is the time the window was given back, the day before at the cursor's time.
        assertEquals(1700000000L - 86400L, IPCApplication.INSTANCE.getAppContext().getPlaybackWindowController()
                .getPlayerStatus(0, false, false).playTime);
    }

    /** The video view that a page's cells hold, if any. */
    public static TPTextureVideoView video(View view) {
        // Searches depth first and returns the first video view found below the view, checking the
        // children before the view itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = video(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return (TPTextureVideoView) found;
            }
        }
        return view instanceof TPTextureVideoView ? (TPTextureVideoView) view : null;
    }
}
