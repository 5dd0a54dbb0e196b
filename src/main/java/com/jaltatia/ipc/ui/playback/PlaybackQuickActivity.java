/*
 * Plays a fixed 20-second window of one channel's recording around a message's event time, from
 * cloud storage or the SD card depending on the launch flag. start() packs the ids into
 * one-element arrays and passes the event time in milliseconds. initData converts that time,
 * derives rangeStart and rangeEnd, configures the shared windowController and, on a fresh launch,
 * seeks to the window start. Player callbacks then keep the seek bar and time label inside that
 * window, stop playback once time passes rangeEnd, and set the play, snapshot and record buttons
 * through updateFeatureControls. onDestroy resets the playback type, releases the window and
 * unregisters the handler that createAppEventHandler stored.
 */
package com.jaltatia.ipc.ui.playback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import app.log.Logger;
import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.FeatureSpec;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseVideoActivity;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.common.VideoPager;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.message.MessageDetailSingleTapListener;
import com.jaltatia.ipc.ui.message.MessageMatrixImageView;
import com.jaltatia.ipc.util.IpcCommonUtils;

public class PlaybackQuickActivity extends AbstractPlaybackActivity implements View.OnClickListener,
                                                                               MessageDetailSingleTapListener {
    /**
     * Bounds of the playback window, in the same units as playbackTime and set once in initData;
     * onPlayTimeChanged ignores times below rangeStart and ends playback above rangeEnd.
     */
    private long rangeStart;
    private long rangeEnd;

    public static final String TAG = PlaybackQuickActivity.class.getSimpleName();

    /**
     * Taken straight from the launch extra, or as the saved value times 1000 after a restore;
     * updateWindowConfig passes it instead of playbackTime only for cloud playback.
     */
    private long playbackTimeUs;
 // 未换算的回看时间，云存储回看时使用


    private MessageMatrixImageView matrixImageView;

    private View playerBar;                                 // 播放控制器区域
    private View bottomBar;                                 // 底栏区域
    private View featureBar;                                // 功能控制区域


    @Override
    public void onVolumeChanged(int value) {
        // While the volume is changing, the play button is shown checked but disabled, and
        // snapshot and record are disabled; onVolumeAdjusted passes only a false enable flag for
        // all three.
        updateFeatureControls(new FeatureSpec(false, true),
                              new FeatureSpec(false),
                              new FeatureSpec(false));
    }

    @Override
    public void onVolumeAdjusted(int value) {
        updateFeatureControls(new FeatureSpec(false),
                              new FeatureSpec(false),
                              new FeatureSpec(false));
    }

    /**
     * The 20-second clip around an event of a message: eventTime in ms, from the channel's cloud
     * recordings when supportCloudStorage, else from its SD card.
     */
    public static void start(Activity activity, long deviceId, int channelId, int listType, long eventTime, boolean supportCloudStorage) {
        Intent intent = new Intent(activity, PlaybackQuickActivity.class);
        // Ids are wrapped in one-element arrays, so a single device and channel is requested.
        intent.putExtra("extra_device_id", new long[]{deviceId});
        intent.putExtra("extra_channel_id", new int[]{channelId});
        intent.putExtra("extra_list_type", listType);
        // eventTime is in milliseconds; initData divides it by 1000 for playbackTime and keeps the
        // raw value as playbackTimeUs.
        intent.putExtra("extra_playback_time", eventTime);
        intent.putExtra("extra_is_playback", true);
        intent.putExtra("extra_support_cloud_storage", supportCloudStorage);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback_quick;
    }

    @Override
    protected void updateWindowConfig() {
        // One display type per device, looked up with the channel id at the same index, so
        // deviceIds and channelIds must be the same length.
        int[] displayTypes = new int[deviceIds.length];

        for (int i = 0; i < deviceIds.length; i++) {
            displayTypes[i] = getChannelDisplayType(deviceIds[i], channelIds[i]);
        }

        // Cloud playback gets the raw launch time and SD playback gets seconds. For example, an
        // extra of 1000000 sends 1000000 for cloud, but 995 for SD, because initData has already
        // moved playbackTime to rangeStart.
        windowController.updateSingleWindowConfig(deviceIds.length, listType, deviceIds, channelIds, displayTypes,
                                                  supportCloudStorage ?
                                                          playbackTimeUs : playbackTime, // 云存储回看与本地回看使用不同精度的时间
                                                  0, shareInfoId, false);
        // Registers this activity for the controller's callbacks, such as onPlayTimeChanged.
        windowController.setWindowControllerListener(this);
    }

    @Override
    public void initViews() {
        flowLayout = findViewById(R.id.playback_quick_flow_layout);
        flowSizeText = findViewById(R.id.playback_quick_flow_size_tv);
        flowSizeText.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
        IpcCommonUtils.showFlowRate(flowSizeText, this, windowController.getDataReceivedSpeed(), windowController.getDataReceived());
        titleBar = (TitleBar) findViewById(R.id.playback_quick_title_bar);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_dark, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In landscape, back first returns to portrait; only in portrait does it
                        // finish the activity.
                        if (isLandscape()) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            finish();
                        }
                    }
                })
                .setTitleBarBackground(R.drawable.shape_gradient_title_bar)
                .setDividerVisibility(View.GONE);
        // The title sits at the left in landscape and in the centre in portrait.
        if (isLandscape()) {
            titleBar.setLeftText(getResources().getString(R.string.playback_quick_title), getResources()
                    .getColor(R.color.white));
        } else {
            titleBar.updateCenterText(getResources().getString(R.string.playback_quick_title), getResources()
                    .getColor(R.color.white));
        }

        // The landscape motor and audio buttons are hidden, leaving only snapshot and record in
        // the landscape feature bar.
        ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.feature_controller_motor_iv_land),
                findViewById(R.id.feature_controller_audio_iv_land)
        );
        // Portrait and landscape record and snapshot views all route to onClick, whatever the
        // current orientation.
        ViewUtils.setOnClickListeners(this,
                findViewById(R.id.playback_quick_record_iv), findViewById(R.id.playback_quick_snapshot_iv),
                findViewById(R.id.feature_controller_snapshot_iv_land), findViewById(R.id.feature_controller_record_iv_land)
        );
        // play controls
        mPlayIcon = findViewById(R.id.playback_quick_orientation_iv);
        // The play/pause toggle is held in mRecordCheckBox and the orientation button in
        // mPlayIcon; updateFeatureControls drives the play state through mRecordCheckBox.
        mRecordCheckBox = findViewById(R.id.playback_quick_play_iv);
        mRecordCheckBox.setImageResources(R.drawable.selector_tabbar_play_dark, R.drawable.selector_tabbar_pause_dark, 0);

        ViewUtils.setOnClickListeners(this, mPlayIcon, mRecordCheckBox);
        // features
        if (isLandscape()) {
            // The record view goes into mSnapshotCheckBox and the snapshot view into mRecordIcon,
            // chosen by the current orientation; updateFeatureControls gives these fields record
            // and snapshot drawables respectively.
            mSnapshotCheckBox = findViewById(R.id.feature_controller_record_iv_land);
            mRecordIcon = findViewById(R.id.feature_controller_snapshot_iv_land);
        } else {
            mSnapshotCheckBox = findViewById(R.id.playback_quick_record_iv);
            mRecordIcon = findViewById(R.id.playback_quick_snapshot_iv);
        }

        ViewUtils.setOnClickListeners(this, mSnapshotCheckBox, mRecordIcon);

        titleBar = (TitleBar) findViewById(R.id.playback_quick_title_bar);
        playerBar = findViewById(R.id.playback_quick_player_bar);
        bottomBar = findViewById(R.id.playback_quick_bottom_bar);
        featureBar = findViewById(R.id.playback_quick_feature_bar);
        // Every control area gets isLandscape() as its enabled flag, then the auto-hide timer is
        // started.
        ViewUtils.setViewsEnabled(isLandscape(), titleBar, playerBar, bottomBar, featureBar, flowLayout);
        scheduleHideControls();
        matrixImageView = (MessageMatrixImageView) findViewById(R.id.playback_quick_matrix_iv);
        matrixImageView.setMessageDetailSingleTapListener(this);
        mCurrentTimeText = findViewById(R.id.playback_quick_start_time_tv);
        mEndTimeText = findViewById(R.id.playback_quick_end_time_tv);
        mProgressSeekBar = findViewById(R.id.playback_quick_seek_bar);
        mProgressSeekBar.setOnSeekBarChangeListener(this);
        // Progress runs from 0 to 100; updateSeekProgress takes playbackTime times 1000, the same
        // scaling that onPlayTimeChanged uses.
        mProgressSeekBar.setMax(100);
        updateSeekProgress(playbackTime * 1000);
        showCurrentTime(playbackTime);
        snapshotPictureView = findViewById(R.id.snapshot_picture_iv);
        // Tapping the snapshot thumbnail opens the album.
        snapshotPictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.start(PlaybackQuickActivity.this);
            }
        });
        videoPager = (VideoPager) findViewById(R.id.playback_quick_video_pager);
        // The measure type is set only in portrait: 3 when the device in the selected window is
        // fisheye, otherwise 1.
        if (!isLandscape()) {
            if (windowController.isDeviceSupportFisheye(getSelectedWindowIndex())) {
                videoPager.setMeasureType(3);
            } else {
                videoPager.setMeasureType(1);
            }
        }
        setupVideoPager(1, 1, 1);
    }

    @Override
    protected int getFishEyeInstallStyle() {
        // The install style is read from app config for the device shown in the selected window.
        return appContext.AppConfigGetFishEyeIPCInstallStyle(windowController.getDeviceId(getSelectedWindowIndex()));
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    @Override
    protected boolean isStatusBarDimmed() {
        return false;
    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        // Kept in authEventHandler so that onDestroy can unregister the same instance.
        authEventHandler = new PlaybackEventHandler();
        return authEventHandler;
    }

    @Override
    protected boolean isSecondsTimeMode() {
        return true;
    }

    @Override
    protected int getSessionDuration() {
        // Matches the 20-unit window of 5 before and 15 after the requested time set in initData.
        return 20;
    }

    @ColorRes
    @Override
    protected int getNavigationBarColor() {
        return R.color.black;
    }

    @Override
    public void onPlayTimeChanged(int window, IPCAppBaseConstants.PlayerAllStatus status) {
        long playTime = status.playTime;
        // Past the end, the selected window gets operation 1 and then 139, and the display is not
        // updated, so playbackTime keeps its last in-range value. For example, with rangeStart 995
        // and rangeEnd 1015, a time of 1016 stops here, 990 is ignored below and 1000 moves the
        // seek bar.
        if (playTime > rangeEnd) { /* 回放播放结束时的处理 */
            windowController.doOperation(new int[]{getSelectedWindowIndex()}, 1);
            windowController.doOperation(new int[]{getSelectedWindowIndex()}, 139);
            return;
        }
        if (playTime < rangeStart) { /* 查看是否到达播放回放的时间点 */
            return;
        }
        // While the user drags the seek bar, player time is ignored so the thumb is not pulled
        // back.
        if ( !mIsSeeking) {
            playbackTime = playTime;
            showCurrentTime(playTime);
            updateSeekProgress(playTime * 1000);
        }
    }

    public void onPlayerReady() {
        // Toggles the controls in the same way as a tap on the picture.
        refreshControlsVisibility();
    }

    @Override
    public void onPlayStateChanged(int window, IPCAppBaseConstants.PlayerAllStatus status) {
    }

    @Override
    public void onRecordingState(int state, int volume) {
        boolean isEntrustDevice = windowController.isEntrustDevice(getSelectedWindowIndex());
        // Recording: play is enabled and checked; snapshot and record are enabled unless the
        // selected device is an entrust device; record is shown checked only when state is 1.
        updateFeatureControls(new FeatureSpec(true, true),
                              new FeatureSpec(!isEntrustDevice),
                              new FeatureSpec(!isEntrustDevice, state == 1));
    }

    @Override
    public void onPlaybackPaused(int volume) {
        // Paused: play is enabled, snapshot is enabled unless the device is an entrust device, and
        // record is disabled.
        updateFeatureControls(new FeatureSpec(true),
                              new FeatureSpec(!windowController.isEntrustDevice(getSelectedWindowIndex())),
                              new FeatureSpec(false));
    }

    @Override
    public void onRelayResumed(VideoCellView view) {
        /* 已播放到区间末尾则从区间起点重新播放 */
        if(playbackTime >= rangeEnd){
            // Operation 4 is given rangeStart as its time, while operation 2 takes no time. The
            // test reads playbackTime, which onPlayTimeChanged only ever sets to in-range values.
            windowController.doOperation(new int[]{getSelectedWindowIndex()}, 4,-1,-1,rangeStart);
        }else {
            windowController.doOperation(new int[]{getSelectedWindowIndex()}, 2);
        }
    }

    @Override
    public void onPlaybackFinished() {
    }

    @Override
    public void onClick(View v) {
        int selectedWindow = getSelectedWindowIndex();
        switch (v.getId()) {
            case R.id.playback_quick_orientation_iv:
                /* 切换横竖屏 */
                mControlListener.toggleOrientation();
                break;
            case R.id.playback_quick_play_iv:
                // The play toggle stops the selected window's playback through the control
                // listener.
                mControlListener.stopWindowPlayback(selectedWindow);
                break;
            case R.id.feature_controller_record_iv_land:
            case R.id.playback_quick_record_iv:
                mControlListener.toggleRecord(selectedWindow);
                break;
            case R.id.feature_controller_snapshot_iv_land:
            case R.id.playback_quick_snapshot_iv:
                mControlListener.snapshot(selectedWindow);
                break;
        }

        // Each handled button restarts the auto-hide timer, so the controls stay up while in use;
        // other views skip this.
        switch (v.getId()) {
            case R.id.playback_quick_orientation_iv:
            case R.id.playback_quick_play_iv:
            case R.id.feature_controller_record_iv_land:
            case R.id.playback_quick_record_iv:
            case R.id.feature_controller_snapshot_iv_land:
            case R.id.playback_quick_snapshot_iv:
                scheduleHideControls();
        }
    }

    /**
     * A tap on the picture toggles the controls, as a tap on the selected cell does.
     */
    @Override
    public void onSingleTap() {
        refreshControlsVisibility();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The status bar is hidden in landscape and shown in portrait.
        setStatusBarHidden(isLandscape());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation listener is enabled only after super.onCreate has run.
        orientationListener.enable();
    }

    @Override
    protected void onDestroy() {
        // The playback type goes back to 0 and the window is released before the handler is
        // unregistered and super.onDestroy runs.
        windowController.setPlaybackType(0);
        mControlListener.releaseWindows(new int[]{getSelectedWindowIndex()});
        appContext.unregisterEventListener(authEventHandler);
        super.onDestroy();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A restored state's value becomes playbackTime as is, and times 1000 for playbackTimeUs.
        // From the intent, a missing extra gives -1, so playbackTime becomes 0 by integer division
        // and the window runs from -5 to 15.
        if(savedInstanceState !=null){
            playbackTime = savedInstanceState.getLong("extra_playback_time", -1L);
            playbackTimeUs = savedInstanceState.getLong("extra_playback_time", -1L) * 1000;
        }else {
            playbackTime = getIntent().getLongExtra("extra_playback_time", -1L) / 1000;
            playbackTimeUs = getIntent().getLongExtra("extra_playback_time", -1L);
        }


        // The clip spans 5 before to 15 after the requested time, and playback starts at the
        // window start: a playbackTime of 1000 gives rangeStart 995, rangeEnd 1015 and a start of
        // 995. playbackTimeUs is left unshifted. The base's seek bar, end time and day search read
        // the same window as startTime and endTime.
        rangeStart = playbackTime - 5;
        rangeEnd = playbackTime + 15;
        startTime = rangeStart;
        endTime = rangeEnd;
        playbackTime = rangeStart;
        // windowController must be assigned before updateWindowConfig, which dereferences it.
        windowController = IPCApplication.INSTANCE.getAppContext().getPlaybackWindowController();
        Logger.log(TAG, "### deviceID = " + deviceIds[0] +
                "; channelIds = " + channelIds[0] +
                "; listType = " + listType +
                "; playbackTime = " + playbackTime);
        updateWindowConfig();
        // Type 2 is set for cloud playback and type 0 for SD playback.
        if (supportCloudStorage) {
            windowController.setPlaybackType(2);
        } else {
            windowController.setPlaybackType(0);
        }
       if(savedInstanceState !=null){ // 恢复续播
           return;
       }
        // Only a fresh launch selects window 0, caches the cloud device id and, for SD playback,
        // seeks to startTime; cloud playback gets no seek here.
        windowController.setSelectedWindow(0);
        cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
        if(!supportCloudStorage){
            seekToStartTime();
        }


    }

    /**
     * Each spec drives one control with separate disabled, normal and checked drawables; the
     * disabled play image is pause or play depending on play.checked. Snapshot and record use
     * landscape feature-controller images or portrait playback images, according to orientation.
     */
    private void updateFeatureControls(FeatureSpec play, FeatureSpec snapshot, FeatureSpec record) {
        IpcCommonUtils.setCheckBoxViews(play.enable, play.checked,
                new int[]{play.checked ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis},
                new int[]{R.drawable.selector_tabbar_play_dark},
                new int[]{R.drawable.selector_tabbar_pause_dark},
                mRecordCheckBox);
        if (isLandscape()) {
            IpcCommonUtils.setViewImagesByState(snapshot.enable,
                                                new int[]{R.drawable.feature_controller_snapshot_dark_dis},
                                                new int[]{R.drawable.selector_feature_controller_snapshot_dark},
                                                mRecordIcon);
            IpcCommonUtils.setCheckBoxViews(record.enable, record.checked,
                                            new int[]{R.drawable.feature_controller_record_dark_dis},
                                            new int[]{R.drawable.selector_feature_controller_record_dark},
                                            new int[]{R.drawable.feature_controller_recording_dark}, mSnapshotCheckBox);
        } else {
            IpcCommonUtils
                    .setViewImagesByState(snapshot.enable,
                                          new int[]{R.drawable.feature_controller_snapshot_dark_dis},
                                          new int[]{R.drawable.selector_playback_snapshot_dark},
                                          mRecordIcon);
            IpcCommonUtils.setCheckBoxViews(record.enable, record.checked,
                                            new int[]{R.drawable.tabbar_record_dark_dis},
                                            new int[]{R.drawable.selector_playback_record_dark},
                                            new int[]{R.drawable.tabbar_recording_dark}, mSnapshotCheckBox);
        }
    }

    /**
     * Runs the base authentication handling first, then acts only on events whose id matches
     * thumbRequestId: when param0 is 5 it shows the cached thumbnail for thumbUri, and when it is
     * 6 it shows a toast with the error text for param1.
     */
    class PlaybackEventHandler extends BaseVideoActivity.AuthenticationEventHandler {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            super.onEventMainThread(event);
            if (event.id == thumbRequestId) {
                int type = event.param0;
                if (type == 5) {
                    showSnapshotImage(true, appContext.downloaderGetCachedVideoThumb(thumbUri));
                } else if (type == 6) {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    }
}
