/*
 * Plays one channel's recording from a chosen second and offers that minute as a single clip for
 * download. start packs the device and channel as one-element arrays, the form used as deviceIds
 * and channelIds below, and marks the screen as playback. initData takes the shared playback
 * window controller, sets the clip bounds from playbackTime and configures the single window.
 * initViews then builds the time labels, the 0–100 seek bar and the pager. Play-time callbacks
 * inside the clip move the label and the bar, and the download button hands the clip's fixed
 * bounds to LANVideoDownloadActivity.
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlaybackSearchVideoItemInfo;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;

/**
 * Downloads a clip of a camera's SD-card recording from the playback time bar: plays the minute
 * from the chosen time and saves it to the album through LANVideoDownloadActivity.
 */
public class RecordDownloadActivity extends AbstractPlaybackActivity {

    /** Length of the clip in seconds. */
    private static final int CLIP_SECONDS = 60;

    private int fishInstallMode;
    private int fishEyeMode;

    /**
     * playbackTime is the clip's start in seconds.
     */
    public static void start(Activity activity, long deviceId, int channelId, int listType, long playbackTime, int fishInstallMode,
                             int fishEyeMode, VideoConfigureBean videoConfig, VideoConfigureBean previewConfig) {
        Intent intent = new Intent(activity, RecordDownloadActivity.class);
        intent.putExtra("extra_device_id", new long[]{deviceId});
        intent.putExtra("extra_channel_id", new int[]{channelId});
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_playback_time", playbackTime);
        intent.putExtra("extra_is_playback", true);
        intent.putExtra("extra_video_config", videoConfig);
        intent.putExtra("extra_preview_config", previewConfig);
        intent.putExtra("extra_fish_install_mode", fishInstallMode);
        intent.putExtra("extra_fish_eye_mode", fishEyeMode);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_download;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        windowController = appContext.getPlaybackWindowController();
        windowController.setWindowControllerListener(this);
        fishInstallMode = getIntent().getIntExtra("extra_fish_install_mode", 0);
        fishEyeMode = getIntent().getIntExtra("extra_fish_eye_mode", 4);
        // Bounds are in seconds; for example, playbackTime 1000 gives a clip from 1000 to 1060.
        startTime = playbackTime;
        endTime = playbackTime + CLIP_SECONDS;
        // The window is configured before the views, whose pager reads the window's device.
        updateWindowConfig();
    }

    @Override
    public void initViews() {
        titleBar = findViewById(R.id.record_download_title_bar);
        titleBar.updateCenterText(getString(R.string.record_download_title))
                .setLeftImage(R.drawable.selector_titlebar_back_light, this);
        mCurrentTimeText = findViewById(R.id.record_download_start_time_tv);
        mEndTimeText = findViewById(R.id.record_download_end_time_tv);
        mProgressSeekBar = findViewById(R.id.record_download_seek_bar);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        mProgressSeekBar.setMax(100);
        showCurrentTime(playbackTime);
        findViewById(R.id.record_download_btn).setOnClickListener(this);
        videoPager = findViewById(R.id.record_download_video_pager);
        // The pager matches the single window configured in updateWindowConfig.
        setupVideoPager(1, 1, 1);
    }

    @Override
    protected void updateWindowConfig() {
        // Window 1 gets this device's one channel, its display type and playbackTime as the start.
        // The listener is set again after the config update.
        windowController.updateSingleWindowConfig(1, listType, deviceIds, channelIds,
                new int[]{getChannelDisplayType(deviceIds[0], channelIds[0])}, playbackTime, 0, shareInfoId, false);
        windowController.setWindowControllerListener(this);
    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        authEventHandler = new AuthenticationEventHandler();
        return authEventHandler;
    }

    @Override
    protected boolean isSecondsTimeMode() {
        // Time values on this screen are seconds, as the clip bounds and the play-time checks use.
        return true;
    }

    @Override
    protected int getSessionDuration() {
        // The session lasts as long as the clip, 60 seconds.
        return CLIP_SECONDS;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_back_iv) {
            finish();
        } else if (v.getId() == R.id.record_download_btn) {
            // The clip as one recording of the time bar (entrance 2), type 1 (timing).
            ArrayList<PlaybackSearchVideoItemInfo> clip = new ArrayList<>();
            // startTime and endTime are fixed in initData. playbackTime moves during play, but the
            // clip stays the chosen minute.
            clip.add(new PlaybackSearchVideoItemInfo(1, startTime, endTime, 0, "", 0));
            LANVideoDownloadActivity.start(this, deviceIds[0], channelIds[0], clip, 2, listType, fishInstallMode, fishEyeMode);
        }
    }

    @Override
    public void onPlayTimeChanged(int windowId, IPCAppBaseConstants.PlayerAllStatus status) {
        // Times outside the clip, or arriving while the user drags the seek bar, are dropped, so
        // with the example above the label stays within 1000..1060. The progress is passed in
        // milliseconds.
        if (!mIsSeeking && status.playTime >= startTime && status.playTime <= endTime) {
            playbackTime = status.playTime;
            showCurrentTime(playbackTime);
            updateSeekProgress(playbackTime * 1000L);
        }
    }

    @Override
    public void onPlayStateChanged(int windowId, IPCAppBaseConstants.PlayerAllStatus status) {
    }

    @Override
    public void onRecordingState(int recordStatus, int volume) {
    }

    @Override
    public void onVolumeChanged(int volume) {
    }

    @Override
    public void onVolumeAdjusted(int volume) {
    }

    @Override
    public void onPlaybackFinished() {
        // At the end the label shows the clip's end, even if the last reported time was earlier.
        showCurrentTime(endTime);
    }

    @Override
    public void onPlaybackPaused(int volume) {
    }
}
