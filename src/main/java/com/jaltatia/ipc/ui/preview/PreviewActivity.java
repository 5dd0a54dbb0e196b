/*
 * Live preview of one device window in a 1x1 video grid. onCreate takes the preview window
 * controller from the app context, builds the controls and info cards, and starts a GIF decode
 * thread that redraws a cloud card cell whenever a decode finishes. The buttons act on the
 * selected window through the controller, and onWindowStatusChanged keeps their labels in step
 * with that window. The cards are refreshed on data refresh or after a delay. onDestroy cancels
 * any pending refresh, releases the card and stops the decode thread.
 */
package com.jaltatia.ipc.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseVideoActivity;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.VideoPager;
import com.jaltatia.ipc.common.gifdecode.GifDecodeThread;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.chart.ChartPassengerStatisticsActivity;
import com.jaltatia.ipc.ui.playback.PlaybackActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.ui.preview.listinfocard.PreviewInfoListCardLayout;
import com.jaltatia.ipc.ui.preview.musicplay.MusicPlayActivity;
import com.jaltatia.ipc.ui.preview.musicplay.MusicPlayerEditActivity;

import app.log.ViewUtils;

/**
 * The live preview of device channels in the video grid of BaseVideoActivity (its extras): the
 * selected window's picture with play, sound, snapshot and record, its recordings, the album, the device's
 * settings, the camera's music (its songs, and the phone's songs to upload to it) and its
 * passenger-flow statistics. Also opened in landscape from the playback screen.
 */
public class PreviewActivity extends BaseVideoActivity {

    private TextView playView;
    private TextView soundView;
    private TextView recordView;
    private PreviewInfoListCardLayout infoListCard;
    /**
     * A single Runnable instance, so that removeCallbacks matches the one that was posted; a new
     * lambda on each call would never be removed.
     */
    private final Runnable cardsRefresh = this::refreshCards;
    /**
     * Shared by the info card and the decode thread, which reads it until onDestroy stops it.
     */
    private final GifDecodeQueue<GifDecodeBean> gifDecodeQueue = new GifDecodeQueue<>();
    private GifDecodeThread gifDecodeThread;

    public static void startFromActivity(Activity activity, long[] deviceIds, int[] channelIds, int listType,
                                         int shareInfoId, VideoConfigureBean configureBean) {
        activity.startActivity(buildIntent(activity, deviceIds, channelIds, listType, shareInfoId, configureBean));
    }

    public static void startFromFragment(Fragment fragment, long[] deviceIds, int[] channelIds, int listType,
                                         int shareInfoId, VideoConfigureBean configureBean) {
        fragment.startActivity(buildIntent(fragment.requireActivity(), deviceIds, channelIds, listType, shareInfoId, configureBean));
    }

    public static void startLandscape(Activity activity, long[] deviceIds, int[] channelIds, int listType,
                                      int shareInfoId, VideoConfigureBean configureBean, boolean animationDisabled) {
        Intent intent = buildIntent(activity, deviceIds, channelIds, listType, shareInfoId, configureBean);
        // onCreate reads this extra and locks the screen to landscape.
        intent.putExtra("extra_is_landscape", true);
        if (animationDisabled) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(intent);
    }

    private static Intent buildIntent(Activity activity, long[] deviceIds, int[] channelIds, int listType,
                                      int shareInfoId, VideoConfigureBean configureBean) {
        // All three starters build the intent here, so they share the same extras keys.
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_share_info_id", shareInfoId);
        intent.putExtra("extra_video_config", configureBean);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller is set before any later step calls getPlayerStatus, getChannelId or the
        // support checks on it.
        windowController = appContext.getPreviewWindowController();
        windowController.setPreviewType(1);
        appContext.AppConfigSetListType(listType);
        updateWindowConfig();
        setContentView(R.layout.activity_preview);
        DeviceBean device = getCurrentDeviceBean();
        titleBar = (TitleBar) findViewById(R.id.preview_title_bar);
        // The title shows the channel's alias when the device has a channel id other than -1;
        // otherwise it shows the device's alias.
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, v -> onBackPressed())
                .updateCenterText(device.getChannelID() != -1 ? device.getChannelBeanByID(device.getChannelID()).getAlias() : device.getAlias());
        if (videoConfig.isSupportSetting()) {
            // The channel is looked up when the button is clicked, so it follows the window
            // selected at that moment.
            titleBar.setRightImage(R.drawable.selector_titlebar_setting_icon_dark, v -> DeviceSettingActivity.startDeviceSetting(
                    this, device.getDeviceID(), listType, windowController.getChannelId(getSelectedWindowIndex())));
        }
        videoPager = (VideoPager) findViewById(R.id.preview_video_pager);
        playView = findViewById(R.id.preview_play_tv);
        soundView = findViewById(R.id.preview_sound_tv);
        recordView = findViewById(R.id.preview_record_tv);
        ViewUtils.setOnClickListeners(this, playView, soundView, recordView, findViewById(R.id.preview_snapshot_tv),
                findViewById(R.id.preview_album_tv), findViewById(R.id.preview_music_tv), findViewById(R.id.preview_music_upload_tv),
                findViewById(R.id.preview_statistics_tv));
        // The statistics and playback buttons are shown or hidden once here, from the device and
        // the window selected at creation.
        ViewUtils.setViewsVisibility(device.isSupportPassengerStatistics() ? View.VISIBLE : View.GONE,
                findViewById(R.id.preview_statistics_tv));
        ViewUtils.setOnClickListeners(this, findViewById(R.id.preview_playback_tv));
        ViewUtils.setViewsVisibility(windowController.isDeviceSupportPlayback(getSelectedWindowIndex()) ? View.VISIBLE : View.GONE,
                findViewById(R.id.preview_playback_tv));
        if (getIntent().getBooleanExtra("extra_is_landscape", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // A 1x1 grid, so the preview holds one window.
        setupVideoPager(1, 1, 1);
        setVideoGridSpec(1, 1, 1, false);
        // Labels and enabled states are set from the current status, so they are right before any
        // status change arrives.
        updateControls(windowController.getPlayerStatus(getSelectedWindowIndex(), false, false));
        infoListCard = findViewById(R.id.preview_info_list_card);
        infoListCard.setListType(listType);
        infoListCard.setGifDecodeQueue(gifDecodeQueue);
        // a cloud event's thumbnail is decoded: its cell is drawn again
        gifDecodeThread = new GifDecodeThread(gifDecodeQueue,
                bean -> runOnUiThread(() -> infoListCard.notifyCloudItemChanged(bean.getCurrentPosition())));
        // Started here and stopped in onDestroy.
        gifDecodeThread.start();
    }

    /** The cards are read on each resume: when the preview opens and when the person comes back to it. */
    @Override
    protected void onDataRefresh() {
        refreshCards();
    }

    @Override
    protected void onDestroy() {
        // Any pending delayed refresh is removed first, so it cannot run on a card that has been
        // released.
        infoListCard.removeCallbacks(cardsRefresh);
        infoListCard.release();
        gifDecodeThread.stopDecode();
        super.onDestroy();
    }

    /**
     * The cards the camera has under the preview, fetched anew: the cloud's latest events (for a
     * camera of the account's list) and the call records for a logged-in account whose camera has
     * them, the people album where the camera keeps one, else its faces (from the cloud's visitors
     * where the camera has no face gallery).
     */
    private void refreshCards() {
        // Example: a logged-in account on LIST_CLOUD with a device that supports cloud storage
        // gets the cloud card. A device with only a cloud face gallery still shows the face card,
        // in visitor mode. The people album takes precedence over faces.
        DeviceBean device = getCurrentDeviceBean();
        boolean login = appContext.appIsLogin();
        boolean showCloud = login && listType == IPCAppContext.LIST_CLOUD && device.isSupportCloudStorage();
        boolean showCallRecord = login && device.isSupportCallRecord(listType);
        boolean showPeople = infoListCard.isPeopleGallerySupported();
        boolean showFace = showPeople || infoListCard.isFaceGallerySupported() || infoListCard.isCloudFaceGallerySupported();
        infoListCard.setCardsVisibility(showFace, showCloud, showCallRecord);
        if (showCloud) {
            infoListCard.refreshCloudAlbum(true);
        }
        if (showPeople) {
            infoListCard.refreshPeopleAlbum(true);
        } else if (showFace) {
            infoListCard.setVisitorMode(!infoListCard.isFaceGallerySupported(), true);
        }
        if (showCallRecord) {
            infoListCard.refreshCallRecord(true);
        }
    }

    /** Fetches the cards again after delayMillis (once: a later call moves the time). */
    public void scheduleDelayedRefresh(long delayMillis) {
        // Removing the pending refresh before posting leaves at most one queued, so two calls 1s
        // and 3s apart refresh only once, 3s after the second call.
        infoListCard.removeCallbacks(cardsRefresh);
        infoListCard.postDelayed(cardsRefresh, delayMillis);
    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        // The handler is also kept in authEventHandler as well as being returned to the base
        // class.
        authEventHandler = new AuthenticationEventHandler();
        return authEventHandler;
    }

    @Override
    public void onClick(View view) {
        int windowIndex = getSelectedWindowIndex();
        // The status is read once per click, and the toggles below branch on it.
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(windowIndex, false, false);
        int id = view.getId();
        if (id == R.id.preview_play_tv) {
            // Playing (2) pauses, paused (3) resumes; a stopped or failed window starts again.
            windowController.doOperation(new int[]{windowIndex}, status.channelStatus == 2 ? 1 : status.channelStatus == 3 ? 2 : 0);
        } else if (id == R.id.preview_sound_tv) {
            // Toggles the sound: a window at volume 0 is sent 10, and any other volume is sent 0.
            windowController.doOperation(new int[]{windowIndex}, 18, status.playVolume == 0 ? 10 : 0, -1, -1L);
        } else if (id == R.id.preview_snapshot_tv) {
            // Plays the loaded sound with id 1 as feedback before the snapshot is taken.
            soundPool.play(1, 1f, 1f, 0, 0, 1f);
            windowController.snapshotNormal(windowIndex);
        } else if (id == R.id.preview_record_tv) {
            // Sends 8 while recordStatus is 1 and 7 otherwise, matching the record or stop label
            // that updateControls shows.
            windowController.doOperation(new int[]{windowIndex}, status.recordStatus == 1 ? 8 : 7);
        } else if (id == R.id.preview_album_tv) {
            AlbumActivity.start(this);
        } else if (id == R.id.preview_music_tv) {
            openMusicLibrary(getCurrentDeviceBean().getDeviceID());
        } else if (id == R.id.preview_music_upload_tv) {
            MusicPlayerEditActivity.Companion.start(this, getCurrentDeviceBean().getDeviceID(), "type_add_local_music", listType);
        } else if (id == R.id.preview_playback_tv) {
            // Today's recordings of the channel on the device's storage, from now back.
            VideoConfigureBean playbackConfig = new VideoConfigureBean();
            playbackConfig.setLockInSinglePage(true);
            playbackConfig.setSupportSpeed(windowController.isDeviceSupportPlaybackScale(windowIndex));
            // The day's time is divided by 1000 and passed in seconds; the playback config carries
            // speed support from the selected window.
            PlaybackActivity.startPlaybackForResult(this, new long[]{getCurrentDeviceBean().getDeviceID()},
                    new int[]{windowController.getChannelId(windowIndex)}, IpcCommonUtils.getGmt8Calendar().getTimeInMillis() / 1000L,
                    listType, true, playbackConfig, videoConfig, false, windowController.isDeviceSupportFisheye(windowIndex));
        } else if (id == R.id.preview_statistics_tv) {
            ChartPassengerStatisticsActivity.start(this, getCurrentDeviceBean().getDeviceID(),
                    windowController.getChannelId(windowIndex), listType, getCurrentDeviceBean().getAlias());
        }
    }

    /**
     * Fetches the songs on the camera and its playlists, then opens them; a failed fetch is told.
     */
    private void openMusicLibrary(final long deviceId) {
        // The requests run in a chain: the playlists are fetched only after the songs succeed, and
        // the music screen opens only after both. A failure at either step shows its error and
        // ends the chain.
        LoadingRequest.execute(this, appContext.devReqGetMusicList(deviceId, listType),
                () -> LoadingRequest.execute(this, appContext.devReqGetMusicSheetList(deviceId, listType),
                        () -> MusicPlayActivity.start(this, deviceId, listType)));
    }

    @Override
    protected void onWindowStatusChanged(int windowIndex, boolean windowOccupied, IPCAppBaseConstants.PlayerAllStatus status) {
        // Changes on windows that are not selected are ignored, so the buttons only ever show the
        // selected window.
        if (windowIndex == getSelectedWindowIndex()) {
            updateControls(status);
        }
    }

    /** The buttons follow the selected window: live or paused, muted, recording. */
    private void updateControls(IPCAppBaseConstants.PlayerAllStatus status) {
        // Returns early when a status arrives before onCreate has found the views.
        if (playView == null) {
            return;
        }
        playView.setText(status.channelStatus == 2 ? R.string.preview_pause : R.string.preview_play);
        soundView.setText(status.playVolume == 0 ? R.string.preview_sound_on : R.string.preview_sound_off);
        recordView.setText(status.recordStatus == 1 ? R.string.preview_record_stop : R.string.preview_record);
        // Sound, record and snapshot are enabled only while channelStatus is 2, so they stay
        // disabled until the window is playing.
        ViewUtils.setViewsEnabled(status.channelStatus == 2, soundView, recordView, findViewById(R.id.preview_snapshot_tv));
    }
}
