/*
 * Playback contract for album detail views: readiness and loading queries, fisheye display and
 * install modes, seeking, stopping and muting, shared by single-channel views and the two-channel
 * composite.
 */
package com.jaltatia.ipc.ui.album;

public interface VideoPlayer {
    boolean isPrepared();
    boolean isReady();
    boolean isLoading();
    boolean isFishEyeMedia();
    void updateOsdTextSize();
    int getDisplayMode();
    int getFishEyeMode();
    int getInstallMode();
    boolean isPlayingBack();
    boolean isPlaying();
    long getDuration();
    void seek(int progress);
    void setAdjustMode(boolean adjust);
    boolean isAdjustMode();
    void stop();
    void setModes(int installMode, int displayMode);
    void refreshMode();
    void setMuted(boolean mute);
}
