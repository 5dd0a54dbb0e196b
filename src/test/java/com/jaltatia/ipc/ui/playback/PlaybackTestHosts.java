package com.jaltatia.ipc.ui.playback;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;

import app.lib.business.data.cloud.CloudPlaybackImpl;
import app.playback.face.FollowedPersonPlaybackImpl;
import app.playback.gallery.PeopleGalleryPlaybackImpl;

/**
 * The stand-in hosts of the playback tests, as a rule: a folder for the test's files, and the data
 * given (single quotes for double) with its one account, ann@example.com / Secret12, logged in.
 */
public class PlaybackTestHosts extends StandInData {

    public PlaybackTestHosts() {
        super(null, "ann@example.com", "Secret12");
        remembering();
    }

    /**
     * Logs the account in and answers the device id of its first camera. The day-list data
     * sources are process-wide: those an earlier test set up are released first.
     */
    public long logIn(String data) throws Exception {
        CloudPlaybackImpl.getInstance().release();
        FollowedPersonPlaybackImpl.getInstance().release();
        PeopleGalleryPlaybackImpl.getInstance().release();
        IPCAppContext appContext = use(data);
        return appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
