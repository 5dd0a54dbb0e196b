/*
 * Callbacks that AbstractPlaybackActivity sends for the selected window: time and state changes
 * come from change-flag bits, the others from channel status.
 */
package com.jaltatia.ipc.ui.playback;

import com.jaltatia.ipc.app.IPCAppBaseConstants;

public interface PlaybackStatusListener {
    void onPlayTimeChanged(int windowId, IPCAppBaseConstants.PlayerAllStatus status);

    void onPlayStateChanged(int windowId, IPCAppBaseConstants.PlayerAllStatus status);

    void onRecordingState(int recordStatus, int volume);

    void onVolumeChanged(int volume);

    void onVolumeAdjusted(int volume);

    void onPlaybackFinished();

    void onPlaybackPaused(int volume);

}
