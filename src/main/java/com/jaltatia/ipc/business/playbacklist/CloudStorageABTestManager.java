package com.jaltatia.ipc.business.playbacklist;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatia.ipc.app.IPCApplication;

/**
 * The cloud-storage A/B tests this client takes part in. Each test is a flag in the app's
 * "cloud_storage_ab_test" preferences; a flag that was never assigned leaves the user in the
 * control group (false).
 */
public class CloudStorageABTestManager {
    public static final CloudStorageABTestManager INSTANCE = new CloudStorageABTestManager();

    private CloudStorageABTestManager() {
    }

    private boolean isInTest(String test) {
        SharedPreferences prefs = IPCApplication.INSTANCE.getSharedPreferences("cloud_storage_ab_test", Context.MODE_PRIVATE);
        return prefs.getBoolean(test, false);
    }

    /**
     * The preview card lists the latest events in one horizontal row instead of a grid.
     */
    public boolean isHorizontalStyle() {
        return isInTest("horizontal_style");
    }

    /**
     * Event tiles carry a play mark and the grid keeps to 4 tiles.
     */
    public boolean isCloudPlaybackEnabled() {
        return isInTest("cloud_playback");
    }

    /**
     * Event tiles show the clip's length.
     */
    public boolean isVideoTimeEnabled() {
        return isInTest("video_time");
    }

    /**
     * The day list shows each event's duration.
     */
    public boolean isEnabled() {
        return isInTest("event_duration");
    }

    /**
     * The play statistics event carries the event's duration.
     */
    public boolean isRecordEventDuration() {
        return isInTest("record_event_duration");
    }
}
