/*
 * Drives the synced playback screen from start to finish under Robolectric. The rule logs in an
 * account whose one camera reports multi-sensor support, remote play and two playback scales. A
 * plain caller activity starts the screen through its static start helper, and the started intent
 * is built into a visible activity. The test clicks the speed button, lays out the speed list by
 * hand so its rows exist, and picks the second row. It then drains the main looper before checking
 * the list, the adapter's speed flag and the sound button.
 */
package com.jaltatia.ipc.ui.playback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The synced playback of a dual-sensor camera: its speed button opens the camera's speeds, and a speed picked plays both sensors at it. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSyncActivityTest {

    /**
     * The rule gives each test its own folder and the login that logIn below completes with the
     * given data.
     */
    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    @Test
    public void theSpeedButtonOpensTheSpeedsAndOnePickedTakesEffect() throws Exception {
        // The capabilities name two scales, [1,1] and [2,1], which gives the speed list the second
        // row picked below. The camera has channels 0 and 1 to match the two channels passed to
        // start.
        long deviceId = hosts.logIn("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['D1']}]},"
                + "'devices':[{'cloudId':'D1','ip':'127.0.0.1','port':9301,'alias':'Porch','password':'cam1',"
                + "'capabilities':{'multiSensor':true,'remotePlay':true,'playbackScales':[[1,1],[2,1]]},"
                + "'channels':[{'id':0},{'id':1}]}]}");
        // Speed support is set only on the first config passed to start; the second config is left
        // at its defaults.
        VideoConfigureBean config = new VideoConfigureBean();
        config.setSupportSpeed(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Both channels, 0 and 1, are played together, and the start time is given in seconds
        // here, not milliseconds.
        PlaybackSyncActivity.start(caller, new long[]{deviceId}, new int[]{0, 1}, 1700000000L, IPCAppContext.LIST_CLOUD, true,
                config, new VideoConfigureBean(), false, false);
        // The intent comes from the caller's shadow, so the screen is built with exactly the
        // extras that start put in.
        PlaybackSyncActivity activity = Robolectric.buildActivity(PlaybackSyncActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().visible().get();
        // Runs the work posted on the main looper during setup, so the windows and controls are in
        // place before the click.
        PlaybackTestHosts.idle();

        activity.findViewById(R.id.tab_bar_speed_iv).performClick();
        RecyclerView speeds = activity.findViewById(R.id.playback_sync_speed_recycle_view);
        assertTrue(speeds.isShown());
        // A RecyclerView creates no view holders until it is measured and laid out. Without these
        // two calls, findViewHolderForAdapterPosition would return null.
        speeds.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        speeds.layout(0, 0, 720, 200);
        // Position 1 is the second scale, [2,1].
        speeds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.playback_speed_item_tv).performClick();
        PlaybackTestHosts.idle();

        // the list closes, and at twice the speed the windows play without sound
        assertFalse(speeds.isShown());
        // With the second scale picked, the adapter no longer reports playing at normal speed.
        assertFalse(activity.mSpeedAdapter.isRealSpeed());
        assertFalse(activity.findViewById(R.id.tab_bar_sound_iv).isEnabled());
    }
}
