/*
 * Playback actions aimed at one video window; AbstractPlaybackActivity implements them and routes
 * its own buttons and seek bar through them.
 */
package com.jaltatia.ipc.ui.playback;

public interface PlaybackControlListener {
    void releaseWindows(int[] windowid_arr);

    void snapshot(int windowId);

    /**
     * @param windowId 视窗id
     */
    void toggleRecord(int windowId);

    void toggleVolume(int windowId);

    void setWindowMode(int windowId, int mode);

    void seekToTime(int windowId, long time);

    void toggleOrientation();

    void stopWindowPlayback(int windowId);
}
