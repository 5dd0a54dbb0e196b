/*
 * Opens a day's recordings of one people-gallery person. The gallery is handed over through the
 * PeopleGalleryPlaybackImpl singleton rather than the intent. Both the intent built in launch and
 * refreshPlaybackData use the same list kind, 2, so the data manager loads the kind that the
 * screen was opened for.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Activity;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PeopleGalleryBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;

import app.playback.gallery.PeopleGalleryPlaybackImpl;

/**
 * A day's recordings of one person of the device's people gallery (device storage only).
 */
public class SinglePeopleAlbumPlaybackActivity extends AlbumRecordsPlaybackActivity {

    public static void launch(Activity activity, long[] deviceIds, int[] channelIds, long currentTime, int listType,
                              PeopleGalleryBean gallery, VideoConfigureBean videoConfig) {
        // The gallery must be stored before startActivity, because it does not travel in the
        // intent.
        PeopleGalleryPlaybackImpl.getInstance().setPeopleGallery(gallery);
        // The gallery's latest time is used as the start time, with playback time 0L, autoplay off
        // and playback on.
        activity.startActivity(createIntent(activity, SinglePeopleAlbumPlaybackActivity.class, 2, false,
                deviceIds, channelIds,
                gallery.getLatestTime(), currentTime, 0L, listType, false, true, videoConfig));
    }

    public static void start(Activity activity) {
        // Brings an existing instance of this screen to the front.
        bringToFront(activity, SinglePeopleAlbumPlaybackActivity.class);
    }

    @Override
    protected void refreshPlaybackData() {
        // Re-initialises the shared data manager with kind 2 and this screen's inherited device,
        // channel and list type, each time the data is refreshed.
        PlaybackDataManager.getInstance().init(2, deviceId, channelId, listType, false);
    }

    @Override
    public int getTitleRes() {
        return R.string.people_album_records;
    }
}
