package com.jaltatia.ipc.ui.preview;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.PtzZoomMultipleBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.JoyStick;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.common.VolumeSeekBar;
import com.jaltatia.ipc.common.CountdownTimer;
import com.jaltatia.ipc.common.BaseActivity2;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.ui.playback.PlaybackSyncActivity;
import com.jaltatia.ipc.util.CommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;
import app.log.DisplayUtils;
import app.log.ViewUtils;
import java.util.Timer;

public class PreviewDoubleSensorSyncActivity extends BaseActivity2 implements FeatureController.FeatureClickListener,
        TouchButton.TouchButtonListener, PermissionUtils.PermissionCallback, PreviewPresetFragment.PresetCallback, JoyStick.JoyStickListener, PreviewCloudFragment.CloudFragmentListener, ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomChangeListener {

    /**
     * One queued joystick command with its time, speed and direction.
     */
    private class PendingAction {
        long time;
        int speed;
        JoyStick.Direction direction;

        public PendingAction(long time, int speed, JoyStick.Direction direction) {
            this.time = time;
            this.speed = speed;
            this.direction = direction;
        }
    }

    public static final String TAG33 = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private ImageView fishIconLand;
    private int mainSensorWindowIndex;
    private ImageView cloudIcon;
    private boolean isSupportPtz;
    private ImageView arrowExpand;
    private int playDuration;
    private View moreShaderLayout;
    private int activeWindowIndex;
    private View alarmLayout;
    private int fishEyeMode;
    private FeatureController featureController;
    private int displayMode;
    private ViewGroup fishEyeLayout;
    TouchButton focusingAddButton;
    private ViewGroup gotoPlaybackLayout;
    TouchButton focusingSubtractButton;
    private TextView gotoPlaybackText;
    private boolean zoomFlag;
    private ImageView alarmIv;
    private PtzZoomMultipleBean zoomMultipleBean;
    private TextView alarmCountdownText;
    private MultipleZoomSeekBar zoomSeekBar;
    private boolean audioEnabled;
    private TextView zoomScaleText;
    private ImageView motorPanelIcon;
    private int ptzStatusRequestId;
    private TextView audioNoticeText;
    private int zoomMultipleRequestId;
    private ImageView audioModeIv;
    private long lastActionTime;
    private ImageView audioVadIcon;
    private float zoomScale;
    private TouchButton half_duplexButton;
    private float lastZoomScale;
    private VolumeSeekBar playVolumeBar;
    private boolean cloudAnimRunning;
    private VolumeSeekBar microphoneVolumeBar;
    private boolean presetLaneAnimating;
    private View audioAdjustLayout;
    private View doubleSensorCloudFragmentContainer;
    private View cruiseLayout;
    private JoyStick joyStick;
    private ImageView addPresetIcon;
    private ImageView speedIcon;
    private TextView cloudText;
    private TextView snapText;
    private TextView presetCompleteText;
    private ConstraintLayout snapshotLayout;
    private int playbackRequestId;
    private int audioRequestId;
    private int voiceCallRequestId;
    private int laserRequestId;
    private int indicatorLedRequestId;
    private int addPresetRequestId;
    private int manualCalibrateRequestId;
    private int cruisePlanRemoveRequestId;
    private int loadTourRequestId;
    private int vadRequestId;
    private int alarmOperationResult;
    private int[] selectedWindowIds;
    private TPSettingCheckBox recordCheckBox;
    private boolean isMorePop;
    private TPSettingCheckBox snapshotCheckBox;
    private CustomLayoutDialog customDialog;
    private TPSettingCheckBox audioCheckBox;
    private TPSettingCheckBox qualityCheckBox;
    private TextView presetRenameText;
    private TPSettingCheckBox alarmCheckBox;
    private TPSettingCheckBox playCheckBox;
    private TPSettingCheckBox lightCheckBox;
    private Timer countdownTimer;
    private TPSettingCheckBox cruiseCheckBox;
    private CountdownTimer alarmHelper;
    private TPSettingCheckBox coverCheckBox;
    private String cachedDeviceId;
    private ImageView snapshotIconLand;
    private String cachedChannelName;
    private ImageView recordIconLand;
    private int subSensorWindowIndex;
    /**
     * Keyed by the event id returned for each queued motor command, so stopMotorAndCancelTasks can
     * cancel them all.
     */
    private SparseArray<PendingAction> pendingCommands = new SparseArray<PendingAction>();
    private boolean alarmRunning = false;
    private int layoutChangeCount = 0;

    protected Runnable snapshotIconHideTask = new Runnable() {
        @Override
        public void run() {
            // Hides the snapshot layout and its record icon only when the layout is still visible.
            if (snapshotLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.setViewsVisibility(View.GONE, snapshotLayout, findViewById(R.id.snapshot_record_icon_iv));
            }
        }
    };

    private void toggleDeviceAlarm() { //开启/关闭设备警报
        DeviceBean deviceBean = getCurrentDeviceBean();
        if (alarmRunning) {
            alarmOperationResult = appContext.devReqStopDoManualAlarm(deviceBean.getDeviceID(), listType);
        } else {
            alarmOperationResult = appContext.devReqStartDoManualAlarm(deviceBean.getDeviceID(), listType);
        }
        // A positive value is a request id. Anything else is an error code handed to
        // getErrorMessage. The loading text is chosen by alarmRunning, which this method does not
        // change, so it matches the request just sent.
        if (alarmOperationResult > 0) {
            showLoading(getString(alarmRunning ? R.string.preview_closing_device_alarm : R.string.preview_opening_device_alarm));
        } else {
            showToast(appContext.getErrorMessage(alarmOperationResult));
        }
    }

    private void dismissPresetDialogAndRefresh() {
        Fragment dialog = customDialog;
        // Nothing happens unless the dialog exists and is visible. The reset runs 100 ms after
        // dismissing, on a Handler bound to the calling thread's looper.
        if (dialog == null || !dialog.isVisible())
            return;
        customDialog.dismiss();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetDialogState();
            }
        }, 100);
    }

    private void operateDoubleSensorState() {
        int doubleSensorChannelState = getDoubleSensorChannelState();
        // The combined state from getDoubleSensorChannelState picks one operation, which is always
        // sent to both sensor windows together so they stay in step. For state 2, two operations
        // are issued in this order.
        if (2 == doubleSensorChannelState) {
            windowController.doOperation(new int[] {mainSensorWindowIndex, subSensorWindowIndex}, 1);
            windowController.doOperation(new int[] {mainSensorWindowIndex, subSensorWindowIndex}, 139);
        } else if (7 == doubleSensorChannelState) {
            windowController.doOperation(new int[] {mainSensorWindowIndex, subSensorWindowIndex}, 0);
        } else if (3 == doubleSensorChannelState) {
            windowController.doOperation(new int[] {mainSensorWindowIndex, subSensorWindowIndex}, 2);
        }
    }

    private int getOtherWindowIndex() {
        // Only valid while exactly two windows exist, indexed 0 and 1, so 0 maps to 1 and 1 maps
        // to 0.
        return 1 - activeWindowIndex;
    }

    private void stopMotorAndCancelTasks() {
        long deviceId = windowController.getDeviceId(getSelectedWindow());
        int channelId = windowController.getChannelId(getSelectedWindow());

        // Every pending event id is cancelled before the motor stop is sent, so no queued movement
        // runs after the stop. The map is then cleared so the same ids are not cancelled again.
        // With no pending entries an empty array is passed, and the stop is still sent.
        int[] eventIds = new int[pendingCommands.size()];
        for (int i=0;i< pendingCommands.size();++i){
            eventIds[i] = pendingCommands.keyAt(i);
        }
        appContext.appCancelHandlerTask(eventIds);

        pendingCommands.clear();
        appContext.devReqMotorStop(deviceId, listType, channelId);
    }

    // 刷新ptz云台状态
    private void refreshPtzStatus() {
        ptzStatusRequestId = appContext.devReqGetPtzStatus(windowController.getDeviceId(getSelectedWindow()), listType, windowController.getChannelId(getSelectedWindow()));
    }

    // 手动校准
    private void startManualCalibrate() {
        manualCalibrateRequestId = appContext.devReqManualCalibrate(windowController.getDeviceId(getSelectedWindow()), listType, windowController.getChannelId(getSelectedWindow()));
        // The calibrating flag and the landscape icon swap are applied only once the request was
        // accepted. The reset icon is made invisible rather than gone so the layout keeps its
        // place.
        if (manualCalibrateRequestId > 0) {
            PreviewCloudFragment cloudFragment = (PreviewCloudFragment) getSupportFragmentManager().findFragmentByTag(PreviewCloudFragment.TAG);
            if (cloudFragment != null) {
                cloudFragment.setCalibrating(true);
            }
            pendingManualCalibrate = true;
            if (isLandscape()) {
                ViewUtils.setViewsVisibility(View.INVISIBLE, findViewById(R.id.preview_motor_reset_iv));
                ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_motor_resetting_iv));
            }
        } else {
            showToast(appContext.getErrorMessage(manualCalibrateRequestId));
        }
    }

    // 复位
    private void sendMotorReset() {
        windowController.doOperation(new int[]{getSelectedWindow()}, 17);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showAudioModeTransition() {

        ViewGroup audioLayout = (ViewGroup) findViewById(R.id.sync_preview_audio_layout);
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(200);
        // The transition must begin before the margin change so ChangeBounds can animate the icon
        // sliding to a 0dp margin. The volume panel stays invisible until the 200 ms move is done
        // and then fades in.
        TransitionManager.beginDelayedTransition(audioLayout, transition);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.preview_switch_audio_mode_iv).getLayoutParams();
        layoutParams.leftMargin = DisplayUtils.dpToPx(0, PreviewDoubleSensorSyncActivity.this);
        findViewById(R.id.preview_switch_audio_mode_iv).setLayoutParams(layoutParams);
        findViewById(R.id.preview_volume_adjust_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.preview_audio_operation_constraintLayout).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the layout has been replaced, so the view is
                // looked up again and skipped if it is absent.
                if (findViewById(R.id.preview_volume_adjust_layout) == null) {
                    return;
                }
                findViewById(R.id.preview_volume_adjust_layout).setVisibility(View.VISIBLE);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(findViewById(R.id.preview_volume_adjust_layout), "alpha", 0f, 1f);
                translationX.setDuration(200);
                translationX.start();
            }
        }, 200);
    }

    private boolean showLocatorGuideIfNeeded() {
        // The preference defaults to true, so the guide keeps showing until the flag is stored as
        // false. Returns true only when the guide was shown.
        if (AppPrefs.getBoolean(this, "preview_sync_locator_guide", true)) {
            ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_sync_locator_guide_layout));
            ViewUtils.setOnClickListeners(this, findViewById(R.id.preview_sync_locator_guide_layout));
            return true;
        }
        return false;
    }

    private void showMotorOriginDialog() {
        TipsDialog.newInstance(getString(R.string.preview_multi_sensor_motor_origin_image_tips), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.preview_multi_sensor_motor_change_origin)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                dialog.dismiss();
                // Only the second button changes the origin. The sub-sensor window gets display
                // mode 7 when the install style is 0 and mode 8 otherwise.
                if (which == 2) {
                    if (appContext.AppConfigGetFishEyeIPCInstallStyle(windowController.getDeviceId(subSensorWindowIndex)) == 0) {
                        windowController.setDisplayMode(subSensorWindowIndex, 7);
                    } else {
                        windowController.setDisplayMode(subSensorWindowIndex, 8);
                    }
                }
            }
        }).show(getSupportFragmentManager(), TAG33);
    }

    private void showMotorTipsDialog() {
        TipsDialog.newInstance(getString(R.string.preview_multi_sensor_motor_tips), null, false, false)
                .addButton(2, getString(R.string.common_known)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), TAG33);
    }

    // 通过麦克风喊话
    private void startTalkMicrophone() {
        // The motor is stopped before the microphone opens.
        onStopMotor(1);
        windowController.startMicrophone(getAudioWindow());
    }

    private void updateLocatorGuideMargin() {
        // Needs the cell at index 1. The guide's top margin is the cell's on-screen top plus half
        // its width; for example, a top of 300 and a width of 400 gives 800 / 2 + 300 = 500.
        if (videoPagerAdapter == null || videoPagerAdapter.getCellView(1) == null) {
            return;
        }
        FrameLayout cellView = videoPagerAdapter.getCellView(1);
        View guideIv = findViewById(R.id.preview_sync_locator_guide_iv);
        Rect cellRect = new Rect();
        cellView.getGlobalVisibleRect(cellRect);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideIv.getLayoutParams();
        layoutParams.topMargin = cellRect.top + cellView.getWidth() / 2;
        guideIv.requestLayout();
    }

    // 开启双摄预览
    private void startDoubleSensorPreview() {
        // Both windows use the first device id, with channels 0 and 1, so channelIds must hold at
        // least two entries. The extra operation is sent only to the sub-sensor window.
        mainSensorWindowIndex = windowController.updateSingleWindowConfig(1, listType, new long[]{deviceIds[0]}, new int[]{channelIds[0]}, new int[]{1}, playbackTime, 64, shareInfoId, true);
        subSensorWindowIndex = windowController.updateSingleWindowConfig(1, listType, new long[]{deviceIds[0]}, new int[]{channelIds[1]}, new int[]{1}, playbackTime, 64, shareInfoId, true);
        windowController.doOperation(new int[]{subSensorWindowIndex}, 47);
    }

    private void updateZoomMultipleUi() {
        // Landscape uses the shared seek bar. Portrait uses the bar inside the selected cell and
        // returns silently if that cell is not created yet. A zoom of 2.5 is shown as "2.5x", with
        // the decimal separator following the default locale.
        if (isLandscape()) {
            zoomSeekBar.setZoomRangeList(zoomMultipleBean.getZoomMultipleRangeList());
            zoomSeekBar.setCheckedZoomScale(zoomMultipleBean.getZoomMultiple());
            ViewUtils.setText(zoomScaleText, String.format("%.1fx", zoomMultipleBean.getZoomMultiple()));
        } else {
            VideoCellView currentCellView = videoPagerAdapter.getCellView(toDeviceIndex(getSelectedWindow()));
            if (currentCellView == null) {
                return;
            }
            MultipleZoomSeekBar multipleZoomSeekBar = currentCellView.getMultipleZoomSeekBar();
            multipleZoomSeekBar.setZoomRangeList(zoomMultipleBean.getZoomMultipleRangeList());
            multipleZoomSeekBar.setCheckedZoomScale(zoomMultipleBean.getZoomMultiple());
            multipleZoomSeekBar.setResponseOnTouch(this);
            ViewUtils.setText(currentCellView.getSwitchZoomScaleTv(), String.format("%.1fx", zoomMultipleBean.getZoomMultiple()));
        }
    }

    private void checkMicrophonePermission() {
        // A granted permission starts talking at once. Until the tips flag is set, an explanation
        // dialog is shown instead of the system request.
        if (PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            startTalkMicrophone();
        } else if (!isPermissionTipsKnown(this, "permission_tips_known_audio_talk_microphone")) {
            showPermissionDeniedDialog(getString(R.string.permission_request_tips_content_microphone));
        } else {
            PermissionUtils.requestPermission(this, this, "android.permission.RECORD_AUDIO");
        }
    }

    // 录像
    private void recordDoubleSensorVideo() {
        // A recording on either window stops both; otherwise both start recording with the
        // device-specific variant.
        if (getDoubleSensorRecordState() == 1) {
            windowController.doOperation(new int[] {mainSensorWindowIndex, subSensorWindowIndex}, 8);
        } else {
            if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
                windowController.recordDoubleSensorWithFisheye(new int[] {mainSensorWindowIndex, subSensorWindowIndex});
            } else {
                windowController.recordDoubleSensorAsc(new int[] {mainSensorWindowIndex, subSensorWindowIndex});
            }
        }
    }

    // 抓拍
    private void takeDoubleSensorSnapshot() {
        // The shutter sound plays before the snapshot whatever its outcome.
        soundPool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);
        if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
            windowController.snapshotDoubleSensorWithFishEye(new int[] {mainSensorWindowIndex, subSensorWindowIndex});
        } else {
            windowController.snapshotDoubleSensorAsc(new int[] {mainSensorWindowIndex, subSensorWindowIndex});
        }
    }

    private PresetAddDialog findPresetAddDialog() {
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        // instanceof already returns false for null, so a missing fragment also yields null.
        if (fragmentByTag != null && fragmentByTag instanceof PresetAddDialog) {
            return (PresetAddDialog) fragmentByTag;
        }
        return null;
    }

    private boolean isLensMaskEnabled() {
        IPCAppBaseConstants.PlayerAllStatus filterFisheyeRecord = windowController.getPlayerStatus(mainSensorWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus filterRecord = windowController.getPlayerStatus(subSensorWindowIndex, false, false);
        // The mask counts as enabled if either sensor window reports 1.
        return filterFisheyeRecord.lensMaskEnabled == 1 || filterRecord.lensMaskEnabled == 1;
    }

    // 两路都在播放才算播放，任意一路暂停算暂停
    private int getDoubleSensorChannelState() {
        // Both sensor windows must report 2 for the pair to count as 2. Any 7 on either side wins
        // over everything else, and every other mix falls back to 3. For example, main 2 and sub 7
        // gives 7, while main 2 and sub 5 gives 3.
        IPCAppBaseConstants.PlayerAllStatus filterFisheyeRecord = windowController.getPlayerStatus(mainSensorWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus filterRecord = windowController.getPlayerStatus(subSensorWindowIndex, false, false);
        if (filterFisheyeRecord.channelStatus == 2 && filterRecord.channelStatus == 2) {
            return 2;
        }
        if (filterFisheyeRecord.channelStatus == 7 || filterRecord.channelStatus == 7) {
            return 7;
        }
        return 3;
    }

    // 第一路在播放时取第二路的状态
    private int getCombinedChannelStatus() {
        IPCAppBaseConstants.PlayerAllStatus filterFisheyeRecord = windowController.getPlayerStatus(mainSensorWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus filterRecord = windowController.getPlayerStatus(subSensorWindowIndex, false, false);
        int channelStatus = filterFisheyeRecord.channelStatus;
        if (channelStatus != 0 && channelStatus != 1) {
            if (channelStatus == 2) {
                int secondChannelStatus = filterRecord.channelStatus;
                if (secondChannelStatus == 2) {
                    return 2;
                }
                return secondChannelStatus;
            }
            if (channelStatus != 3 && channelStatus != 5 && channelStatus != 6) {
                return 0;
            }
        }
        return filterFisheyeRecord.channelStatus;
    }

    // 两路都是高清才算高清
    private int getDoubleSensorQuality() {
        IPCAppBaseConstants.PlayerAllStatus filterFisheyeRecord = windowController.getPlayerStatus(mainSensorWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus filterRecord = windowController.getPlayerStatus(subSensorWindowIndex, false, false);
        // Quality counts as 1 only when both windows report 1; any mix gives 0.
        return (filterFisheyeRecord.quality == 1 && filterRecord.quality == 1) ? 1 : 0;
    }

    // 获取双摄的录像状态
    private int getDoubleSensorRecordState() {
        IPCAppBaseConstants.PlayerAllStatus filterFisheyeRecord = windowController.getPlayerStatus(mainSensorWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus filterRecord = windowController.getPlayerStatus(subSensorWindowIndex, false, false);
        // Unlike playing and quality, recording counts as on if either window records. So
        // recordDoubleSensorVideo stops both windows when only one of them is recording.
        if (filterFisheyeRecord.recordStatus != 1 && filterRecord.recordStatus != 1) {
            return 0;
        }
        return 1;
    }

    private float getPlayVolume() {
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(getAudioWindow(), false, false);
        return status.playVolume;
    }

    // 获取警报的倒计时还剩余多少s
    private long getManualAlarmCountdownRemaining() {
        int playIndex = windowController.getSelectedWindow();
        long manualAlarmCountdownEndTime = appContext.AppConfigGetManualAlarmCountDownEndTime(windowController.getDeviceId(playIndex), windowController.getChannelId(playIndex));
        // The stored end time is in seconds, so the current time is cut from milliseconds to whole
        // seconds first. For example, an end of 1000 with a current time of 990500 ms gives 1000 -
        // 990 = 10. The result goes negative once the alarm has expired.
        return manualAlarmCountdownEndTime - CommonUtils.getCalendar().getTimeInMillis() / 1000;
    }

    // 获取所有巡航计划的信息
    private void loadTourInfos() {
        loadTourRequestId = appContext.devReqLoadTourInfos(windowController.getDeviceId(getSelectedWindow()), listType, windowController.getChannelId(getSelectedWindow()));
        // Here only a negative result is treated as an error, so 0 shows the loading state.
        // startManualCalibrate needs a value above 0.
        if (loadTourRequestId < 0) {
            showToast(appContext.getErrorMessage(loadTourRequestId));
        } else {
            showLoading((String) null);
        }
    }

    private PtzZoomMultipleBean getPtzZoomMultipleBean() {
        return appContext.devGetPtzZoomMultipleBean(windowController.getDeviceId(getSelectedWindow()), listType, windowController.getChannelId(getSelectedWindow()));
    }

    private void openSyncPlayback() {
        int playIndex = getSelectedWindow();
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setSupportSetting(false);
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setSupportSpeed(windowController.isDeviceSupportPlaybackScale(playIndex));
        videoConfigureBean.setDefaultSingleWindow(true);
        videoConfigureBean.setSupportMultiSensor(true);
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindow()), listType, windowController.getChannelId(getSelectedWindow()));
        // Channel ids come from the device bean, so playback opens every channel of the device,
        // not just the selected one.
        PlaybackSyncActivity.start(this, new long[]{windowController.getDeviceId(playIndex)}, CommonUtils.getChannelIdArray(deviceBean), playbackTime, listType, true, videoConfigureBean, playbackConfig, isLandscape(), windowController.isDeviceSupportFisheye(playIndex));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideVolumeAdjustLayoutAnimated() {
        // This reverses showAudioModeTransition. The panel fades out over 200 ms first, then the
        // icon slides back to a 16dp margin and the panel becomes GONE.
        findViewById(R.id.preview_volume_adjust_layout).setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(findViewById(R.id.preview_volume_adjust_layout), "alpha", 1f, 0f);
        objectAnimator.setDuration(200);
        objectAnimator.start();
        findViewById(R.id.preview_volume_adjust_layout).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (findViewById(R.id.preview_volume_adjust_layout) == null) {
                    return;
                }
                ViewGroup audioLayout = (ViewGroup) findViewById(R.id.sync_preview_audio_layout);
                ChangeBounds transition = new ChangeBounds();
                transition.setDuration(200);
                TransitionManager.beginDelayedTransition(audioLayout, transition);
                ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.preview_switch_audio_mode_iv).getLayoutParams();
                layoutParams.leftMargin = DisplayUtils.dpToPx(16, PreviewDoubleSensorSyncActivity.this);
                findViewById(R.id.preview_switch_audio_mode_iv).setLayoutParams(layoutParams);
                findViewById(R.id.preview_volume_adjust_layout).setVisibility(View.GONE);
            }
        }, 200);
    }

    private void hideVolumeAdjustLayout() {
        ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.preview_volume_adjust_layout));
    }

    private void refreshAudioControls() {
        DeviceBean deviceBean = getCurrentDeviceBean();
        boolean hasAudioControls = deviceBean.isSupportSpeakerVolume() || deviceBean.isSupportMicrophoneVolume();
        ViewUtils.setViewsVisibility(hasAudioControls ? View.VISIBLE : View.GONE, findViewById(R.id.preview_adjust_volume_btn));
        updateVolumeIcon(false, true);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.preview_adjust_volume_btn));
        hideVolumeAdjustLayout();
        // Audio is marked off after the controls are reset, and the volume panel always starts
        // hidden.
        audioEnabled = false;
    }

    private void initViews() {
        ConstraintLayout audioLayout = findViewById(R.id.sync_preview_audio_layout);
        audioModeIv = findViewById(R.id.preview_switch_audio_mode_iv);
        half_duplexButton = findViewById(R.id.preview_half_duplex_iv);
        half_duplexButton.setCallback(this);
        audioVadIcon = findViewById(R.id.preview_vad_iv);
        audioNoticeText = findViewById(R.id.preview_audio_notice_tv);
        motorPanelIcon = findViewById(R.id.preview_switch_to_port_iv);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.preview_audio_pack_up_iv), audioModeIv, findViewById(R.id.preview_vad_iv), motorPanelIcon);
        flowLayout = findViewById(R.id.sync_preview_flow_layout);

        extraInfoView = findViewById(R.id.sync_preview_flow_size_tv);
        // The shadow keeps the flow text readable over the video.
        extraInfoView.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
    }
}
