package com.jaltatia.ipc.ui.playback.playbacklist;

/**
 * The day lists of the face and people albums: a day's records asked for on every return to the
 * screen, and no cloud-service remind bar (these lists are no cloud-storage service).
 */
public abstract class AlbumRecordsPlaybackActivity extends PlaybackListBaseActivity {

    @Override
    public void refreshPlaybackState() {
        queryCloudEvents();
    }

    @Override
    public boolean isRemindBarEnabled() {
        return false;
    }
}
