package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Activity;

import com.jaltatia.ipc.bean.FollowedPersonBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.playback.face.FollowedPersonManager;

/**
 * A day's face-album records of one followed person or visitor (the face source in device mode).
 */
public class SingleFaceAlbumPlaybackActivity extends AllFaceAlbumPlaybackActivity {

    public static void startSingleFaceAlbumPlayback(Activity activity, long[] deviceIds, int[] channelIds, long currentTime,
                                                    long playbackTime, int listType, boolean autoPlay, boolean playback,
                                                    int albumType, FollowedPersonBean person, VideoConfigureBean videoConfig) {
        FollowedPersonManager.getInstance().setPlaybackMode(albumType, true);
        FollowedPersonManager.getInstance().setFollowedPerson(person);
        // Opened for a result, so the person's info page can tell it was reached from here.
        activity.startActivityForResult(createIntent(activity, SingleFaceAlbumPlaybackActivity.class, 1, albumType != 1,
                deviceIds, channelIds,
                IpcCommonUtils.getGmt8Calendar().getTimeInMillis(), currentTime,
                playbackTime, listType, autoPlay, playback, videoConfig), 0);
    }

    public static void start(Activity activity) {
        bringToFront(activity, SingleFaceAlbumPlaybackActivity.class);
    }
}
