package com.jaltatia.ipc.ui.playback.playbacklist;

import android.app.Activity;

import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;

/**
 * A day's cloud recordings of one device channel: the list, the player, download and delete.
 */
public class CloudStoragePlaybackActivity extends PlaybackListBaseActivity {

    public static void launch(Activity activity, long[] deviceIds, int[] channelIds, long latestTime, long currentTime,
                              long playbackTime, int listType, boolean autoPlay, boolean playback, VideoConfigureBean videoConfig) {
        activity.startActivity(createIntent(activity, CloudStoragePlaybackActivity.class, 0, true,
                deviceIds, channelIds, latestTime,
                currentTime, playbackTime, listType, autoPlay, playback, videoConfig));
    }

    @Override
    protected void refreshPlaybackData() {
        // Source 0 is the cloud: the device id stands as its start value, the list type as its
        // playback type.
        PlaybackDataManager.getInstance().init(0, deviceId, channelId, listType, true);
    }

    @Override
    public void refreshPlaybackState() {
        queryCloudEvents();
    }
}
