/*
 * Opens and refreshes the day list of face-album records for every visitor. launch stores the
 * album type in FollowedPersonManager before starting the screen, and refreshPlaybackData reads it
 * back. Type 1 (the device's face album) starts PlaybackDataManager with false, and any other type
 * with true, the same flag that createIntent receives.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Activity;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;

import app.playback.face.FollowedPersonManager;

/**
 * A day's face-album records of every visitor: from the device's face album (album type 1) or
 * the cloud's visit history (0) and visitors (2).
 */
public class AllFaceAlbumPlaybackActivity extends AlbumRecordsPlaybackActivity {

    public static void launch(Activity activity, long[] deviceIds, int[] channelIds, long latestTime, long currentTime,
                              long playbackTime, int listType, boolean autoPlay, boolean playback, VideoConfigureBean videoConfig,
                              int albumType) {
        FollowedPersonManager.getInstance().setPlaybackMode(albumType, false);
        activity.startActivity(createIntent(activity, AllFaceAlbumPlaybackActivity.class, 1, albumType != 1,
                deviceIds, channelIds, latestTime,
                currentTime, playbackTime, listType, autoPlay, playback, videoConfig));
    }

    public static void start(Activity activity) {
        // Brings an existing screen of this class forward instead of building a new intent.
        bringToFront(activity, AllFaceAlbumPlaybackActivity.class);
    }

    @Override
    protected void refreshPlaybackData() {
        PlaybackDataManager.getInstance().init(1, deviceId, channelId, listType,
                FollowedPersonManager.getInstance().getPlaybackType() != 1);
    }

    @Override
    public int getTitleRes() {
        return R.string.face_album_records;
    }
}
