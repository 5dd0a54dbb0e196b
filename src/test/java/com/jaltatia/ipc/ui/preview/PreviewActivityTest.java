/*
 * Covers the live preview for cameras set up with different data. C1 is online with remote play
 * and music, C2 is offline, C3 has remote play but names no speeds, C4 is a LAN camera added to
 * the local list, and C5 is an NVR with two named channels. open builds the preview from intent,
 * which looks the camera up by alias in the cloud list and fills the extras the screen reads, then
 * drains the main looper. MusicPlayActivityTest and CloudEventThumbnailTest reuse these static
 * helpers. Each test clicks controls and checks labels, whether buttons are enabled or visible, or
 * the intents started.
 */
package com.jaltatia.ipc.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.playback.PlaybackActivity;
import com.jaltatia.ipc.ui.playback.PlaybackActivityTest;
import com.jaltatia.ipc.ui.preview.musicplay.MusicPlayActivity;
import com.jaltatia.media.common.TPTextureVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The live preview of a camera: it plays the channel, pauses and resumes it, takes a snapshot into
 * the album, offers playback when the camera has it, and opens the camera's music; an offline camera
 * leaves the live-only buttons off.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * The account lists C1, C2, C3 and C5. C4 is absent, and is only reached by adding it to the
     * local list in the last test.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1','C2','C3','C5']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9201,'alias':'Front door','type':0,'password':'cam1','capabilities':{'remotePlay':true},"
            + "'settings':{'music_library':[{'musicId':1},{'musicId':2}]}},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':9202,'alias':'Shed','type':0,'password':'cam2','online':false},"
            + "{'cloudId':'C3','ip':'127.0.0.1','port':9203,'alias':'Garage','type':0,'password':'cam3',"
            + "'capabilities':{'remotePlay':true}},"
            + "{'cloudId':'C4','ip':'127.0.0.1','port':9204,'alias':'Side','type':0,'password':'cam4','lan':true,"
            + "'capabilities':{'cloudStorage':true}},"
            + "{'cloudId':'C5','ip':'127.0.0.1','port':9205,'alias':'Garage NVR','type':1,'password':'nvr1',"
            + "'channels':[{'id':1,'alias':'Drive'},{'id':2,'alias':'Yard'}]}]}";

    /**
     * Each test logs in afresh, so a camera added to the local list by one test does not reach
     * another.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    /**
     * Set before each test from the rule, for the helpers and the local-list test.
     */
    private IPCAppContext appContext;

    @Before
    public void setUp() throws Exception {
        appContext = data.appContext();
    }

    private PreviewActivity open(String alias) {
        return open(appContext, alias);
    }

    /** Opens the live preview of the cloud list's camera of that name, as the device list does. */
    static PreviewActivity open(IPCAppContext appContext, String alias) {
        // Built visible so the video pager and its cells are attached; the idle then runs work
        // posted during setup.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent(appContext, alias)).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The loop keeps the last camera with that alias. With no match, device stays null and
     * getDeviceID throws a NullPointerException. Channel -1 is passed as given; tests that need a
     * channel overwrite that extra.
     */
    static Intent intent(IPCAppContext appContext, String alias) {
        DeviceBean device = null;
        for (DeviceBean bean : appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD)) {
            if (alias.equals(bean.getAlias())) {
                device = bean;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        intent.putExtra("extra_device_id", new long[]{device.getDeviceID()});
        intent.putExtra("extra_channel_id", new int[]{-1});
        intent.putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        intent.putExtra("extra_video_config", new VideoConfigureBean());
        return intent;
    }

    private static String text(PreviewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theCameraPlaysPausesResumesAndOpensItsMusic() {
        PreviewActivity activity = open("Front door");
        // While the channel plays, the play button reads pause.
        assertEquals(activity.getString(R.string.preview_pause), text(activity, R.id.preview_play_tv));
        // its capabilities give remote play
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_playback_tv).getVisibility());
        assertTrue(activity.findViewById(R.id.preview_record_tv).isEnabled());

        // The first click pauses, which also disables recording.
        activity.findViewById(R.id.preview_play_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.preview_play), text(activity, R.id.preview_play_tv));
        assertFalse(activity.findViewById(R.id.preview_record_tv).isEnabled());

        // A second click resumes, and the label returns to pause.
        activity.findViewById(R.id.preview_play_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.preview_pause), text(activity, R.id.preview_play_tv));

        activity.findViewById(R.id.preview_music_tv).performClick();
        ShadowLooper.idleMainLooper();
        Intent music = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayActivity.class.getName(), music.getComponent().getClassName());
    }

    /** A channel's preview is titled with the channel's name, as its settings page names it; a camera's with its own. */
    @Test
    public void anNvrChannelsPreviewReadsTheChannelsName() {
        assertEquals("Front door", text(open("Front door"), R.id.title_bar_center_tv));
        // Indexed by channel id, so index 0 is unused because the NVR's channels are 1 and 2.
        String[] names = {"", "Drive", "Yard"};
        for (int channel = 1; channel <= 2; channel++) {
            Intent intent = intent(appContext, "Garage NVR");
            intent.putExtra("extra_channel_id", new int[]{channel});
            // Not made visible; the title is already set by setup.
            PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
            assertEquals(names[channel], text(activity, R.id.title_bar_center_tv));
        }
    }

    /** A preview opened after another was closed shows its video: the window's view moves to its cell. */
    @Test
    public void aPreviewOpenedAfterAnotherClosedShowsItsVideo() {
        // The first preview runs its whole lifecycle to destroy before the second is opened.
        Robolectric.buildActivity(PreviewActivity.class, intent(appContext, "Front door")).setup().visible().pause().stop().destroy();
        PreviewActivity second = open("Garage");
        // The helper from PlaybackActivityTest finds the video view inside the preview's pager.
        TPTextureVideoView video = PlaybackActivityTest.video(second.findViewById(R.id.preview_video_pager));
        assertTrue(video != null && video.isStarted());
    }

    @Test
    public void aSnapshotShowsOverTheVideoAndLandsInTheAlbum() {
        PreviewActivity activity = open("Front door");
        activity.findViewById(R.id.preview_snapshot_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.snapshot_picture_iv).getVisibility());
        // Lists the album folder under the app's files directory; the snapshot must be its one
        // entry, a .jpg.
        String[] album = new File(activity.getFilesDir(), "album").list();
        assertEquals(1, album.length);
        assertTrue(album[0].endsWith(".jpg"));
    }

    @Test
    public void aCameraNamingNoSpeedsPlaysItsRecordingsAtTheNormalSpeed() {
        // Garage has remote play but no playback scales in its capabilities.
        PreviewActivity activity = open("Garage");
        activity.findViewById(R.id.preview_playback_tv).performClick();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertFalse(((VideoConfigureBean) playback.getParcelableExtra("extra_video_config")).isSupportSpeed());
        // Building the playback screen from this intent checks that it starts with speed support
        // off.
        Robolectric.buildActivity(PlaybackActivity.class, playback).setup();
    }

    @Test
    public void anOfflineCameraKeepsTheLiveButtonsOffAndItsMusicClosed() {
        // Shed is marked offline, so the preview stays on the play label.
        PreviewActivity activity = open("Shed");
        assertEquals(activity.getString(R.string.preview_play), text(activity, R.id.preview_play_tv));
        assertFalse(activity.findViewById(R.id.preview_snapshot_tv).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_playback_tv).getVisibility());

        activity.findViewById(R.id.preview_music_tv).performClick();
        ShadowLooper.idleMainLooper();
        // With the camera offline, the music click starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCameraOfTheLocalListShowsNoCloudCard() {
        // Adds C4 by its address, port, the user admin and its password to the local list, with
        // the other arguments zero; the idle lets the addition finish.
        appContext.devReqAddDevice("127.0.0.1", 9204, "admin", "cam4", 0, 0, IPCAppContext.LIST_LOCAL, 0);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class);
        // The local list then holds only the camera just added, at position 0.
        intent.putExtra("extra_device_id", new long[]{appContext.devGetDeviceList(IPCAppContext.LIST_LOCAL).get(0).getDeviceID()});
        intent.putExtra("extra_channel_id", new int[]{-1});
        intent.putExtra("extra_list_type", IPCAppContext.LIST_LOCAL);
        intent.putExtra("extra_video_config", new VideoConfigureBean());
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.preview_cloud_storage_layout).getVisibility());
    }
}
