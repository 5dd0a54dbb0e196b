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
import android.widget.LinearLayout;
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
import com.jaltatia.ipc.common.BaseVideoActivity;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.ui.playback.PlaybackSyncActivity;
import com.jaltatia.ipc.util.PermissionUtils;
import app.log.DisplayUtils;
import app.log.ViewUtils;
import java.util.Timer;
import android.view.ViewStub;
import com.jaltatia.ipc.common.PlayerWindowView;
import com.jaltatia.ipc.common.SingleWindowPagerAdapter;
import com.jaltatia.ipc.common.StretchPagerAdapter;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.VideoPager;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;
import android.content.Intent;
import android.content.res.Configuration;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.CellPagerAdapter;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.DialogBinder;
import app.log.Logger;
import java.util.List;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import app.log.AnimationFactory;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.common.DragableLocator;
import com.jaltatia.ipc.util.CoverLoader;
import java.util.ArrayList;
import java.util.TimerTask;
import android.app.Activity;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;
import lib.foundation.image.loader.ImageLoader;
import com.jaltatia.ipc.common.image.ImageLoadCallback;
import com.jaltatia.media.jni.TPPlayerDisplayUtils;

// Preview screen that plays both sensors of a dual-sensor device in sync.
/**
 * Preview screen for a dual-sensor device. Results of asynchronous device requests come back
 * through MainThreadEventListener and are matched by the request id stored when each request was
 * sent.
 * Preview screen that plays a main and a sub window side by side. selectedWindowIndex is the
 * selected window that feature checks use, and getSyncWindow picks where synced operations go.
 */
public class PreviewDoubleSensorSyncActivity extends BaseVideoActivity implements FeatureController.FeatureClickListener,
        TouchButton.TouchButtonListener, PermissionUtils.PermissionCallback, PreviewPresetFragment.PresetCallback, JoyStick.JoyStickListener, PreviewCloudFragment.CloudFragmentListener, ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomChangeListener {

    /**
     * Remembers the device, channel and joystick direction of one motor move request. sendPtzMove
     * stores it in pendingCommands under the request id it got back. When the result event
     * arrives, MainThreadEventListener uses deviceId and channelId to find the window the command
     * went to, and direction to tell that window's cell which arrow to show.
     */
    private class PendingAction{
       long deviceId;
        int channelId;
        JoyStick.Direction direction;

        public PendingAction(long deviceId, int channelId, JoyStick.Direction direction) {
            this.deviceId = deviceId;
            this.channelId = channelId;
            this.direction = direction;
        }
    }

    /**
     * Log tag for the motor, status and joystick logs. It holds the same simple class name as TAG
     * below, so both tags print the same text.
     */
    public static final String TAG33 = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private ImageView fishIconLand;
    /**
     * Window slot that plays channelIds[0]. startDoubleSensorPreview sets it to 0. It stays the
     * main sensor for every combined state check and for record, snapshot and quality changes.
     */
    private int mainSensorWindowIndex;
    private ImageView cloudIcon;
    private boolean isSupportPtz;
    private ImageView arrowExpand;
    private int playDuration;
    private View moreShaderLayout;
    /**
     * Cell index (0 or 1) of the selected window, as toDeviceIndex gives it. getOtherWindowIndex
     * returns 1 minus this value, so it must stay in that range. onFocusChanged rewrites it when
     * focus moves to the other cell.
     */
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
    /**
     * Id of the last PTZ status request. refreshPtzStatus writes it together with joyStickEventId,
     * and the event listener matches joyStickEventId.
     */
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
    private int laserRequestId;
    private int indicatorLedRequestId;
    private int addPresetRequestId;
    private int manualCalibrateRequestId;
    private int cruisePlanRemoveRequestId;
    private int loadTourRequestId;
    private int vadRequestId;
    /**
     * Id returned by the last start or stop manual alarm request. A positive value is a request
     * id; zero or less is an error code for getErrorMessage. MainThreadEventListener flips
     * alarmRunning only when the event with this id reports success.
     */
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
    /**
     * Timer that sends a motor stop 500 ms after a short joystick press. onShortPressUp cancels
     * the previous timer first, so quick taps leave only the newest stop pending.
     */
    private Timer countdownTimer;
    private TPSettingCheckBox cruiseCheckBox;
    /**
     * Countdown for a running manual alarm, built in initPreviewState. Each tick writes the
     * remaining whole seconds to the alarm icon. onFinish stores the current time as the end time
     * and clears alarmRunning. Nothing ticks until startCountdown arms and starts it.
     */
    private CountdownTimer alarmHelper;
    private TPSettingCheckBox coverCheckBox;
    /**
     * Picture path from the preset add dialog. It is kept while a fisheye preset waits for display
     * params: addPresetForDevice stores it and handleStatusChange passes it on to
     * addPresetRequest.
     */
    private String cachedPresetReqTime;
    private ImageView snapshotIconLand;
    /**
     * Preset name from the add dialog. It is kept with cachedPresetReqTime until the display
     * params for a fisheye preset arrive.
     */
    private String cachedChannelName;
    private ImageView recordIconLand;
    /**
     * Window slot that plays channelIds[1]. startDoubleSensorPreview sets it to 1, and
     * toDeviceIndex maps it to cell 1 and every other window to cell 0.
     */
    private int subSensorWindowIndex;
    /**
     * Keyed by the event id returned for each queued motor command, so stopMotorAndCancelTasks can
     * cancel them all.
     * Joystick requests waiting for a result, keyed by request id. Each entry is removed once its
     * result event has been handled.
     */
    private SparseArray<PendingAction> pendingCommands = new SparseArray<PendingAction>();
    /**
     * 手动报警是否正在倒计时
     */
    private boolean alarmRunning = false;
    private int layoutChangeCount = 0;
    private View flowLayout;
    private boolean pendingManualCalibrate;
    private View featureBarLand;
    private View tabBarLandLayout;
    private boolean motorResetting;

    /**
     * Hides the snapshot preview and its record badge once the delay set by
     * scheduleHideSnapshotIcon has passed. The visibility check skips the work when the preview is
     * already hidden.
     */
    protected Runnable snapshotIconHideTask = new Runnable() {
        @Override
        public void run() {
            if (snapshotLayout.getVisibility() == View.VISIBLE) {
                ViewUtils.setViewsVisibility(View.GONE, snapshotLayout, findViewById(R.id.snapshot_record_icon_iv));
            }
        }
    };

    private int fishEyeStatus;
    /**
     * Height in pixels of the upper part of the portrait split, passed to StretchPagerAdapter. It
     * stays 0 until the first onGlobalLayout. That call sets it to half the pager height, or, for
     * panorama close-up devices, to the first value from DisplayUtils.getScreenSize times 9/16:
     * 1080 gives 1080 * 9 / 16 = 607 after integer division.
     */
    private int halfHeight = 0;
    /**
     * True from the moment addPresetForDevice asks a fisheye window for display params until
     * handleStatusChange receives them. Only then does the status change add the preset. The add
     * preset result also resets it.
     */
    private boolean isBufferRequested;
    /**
     * Id of the last set-volume request. When saveVolumeSetting changes both the microphone and
     * the speaker volume, the speaker request overwrites the microphone id, so the listener
     * matches only the speaker result.
     */
    private int volumeRequestId;
    private TPSettingCheckBox audioCheckBox2;
    private ImageView audioIv;
    private ImageView focusingIconLand;
    private ImageView leftArrowIcon;
    private ViewGroup fishEyeLayout2;
    private TextView fishTextLand;
    private ImageView extraIv;
    private View cloudTabLayout;
    private ImageView recordIcon;
    private TextView deletePresetText;
    private TPSettingCheckBox play;
    private TPSettingCheckBox sound;
    private TPSettingCheckBox quality;
    private TPSettingCheckBox orientation;

    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private ImageView mMoreIv;
    private ImageView mRecordIv;
    private boolean mIsFirstLayout;
    private ImageView mSnapshotIv;
    /**
     * Window index returned by getSelectedWindowIndex. Device lookups, feature checks and most
     * requests use it. initPreviewState sets it from getSyncWindow, and onFocusChanged moves it
     * when another cell gets focus.
     */
    private int selectedWindowIndex;
    private View mAlarmLayout;
    private View mGuideLayout;
    private int mZoomLevel;
    private ViewGroup fisheyeLayout;
    private boolean mIsVolumeAdjustShowing;
    private ImageView mSoundIv;
    private TextView mTitleTv;
    private int mPtzRequestId;
    private VolumeSeekBar mVolumeSeekBar;
    private boolean mIsSupportFishEye;
    private View mPresetTabLayout;
    private View mPreviewCloudTabLayout;
    private View previewCruiseLayout;
    private ImageView mMotorAddPresetIconView;
    private ConstraintLayout preparePlayLayout;
    private int mVoiceCallRequestId;
    private int mAudioRequestId;
    private int mCloudCommandRequestId;
    private int mLensMaskRequestId;
    private TPSettingCheckBox mCloudCb;
    private TPSettingCheckBox fisheyeCb;
    private TPSettingCheckBox canvasCb;
    private TPSettingCheckBox mSettingCheckBox;
    private String mPresetName;
    private ImageView mPreviewHandleIv;
    private String mPresetPicPath;
    private ImageView mMotorIv;
    /**
     * Records, when the screen switches to landscape, whether the pager used a
     * SingleWindowPagerAdapter (1) or not (0).
     */
    private int mPortraitPagerMode = 0;
    private boolean isLensMaskOpen;
    private boolean isPresetMoving;
    private boolean ifAdjusting;
    private boolean adjustingShown;
    /**
     * True while the pager uses a StretchPagerAdapter whose split can be dragged.
     * switchPagerAdapterType turns it off for fisheye windows and back on for other windows, and
     * replaces the adapter each time it flips.
     */
    private boolean pagerStretchEnabled = true;

    private ImageView mAudioIvLand;
    private ImageView mFocusingIvLand;
    private View mMoreAlarmLayout;
    private int mSyncDeviceIndex;

    private ViewGroup mGotoPlaybackLayout;
    private TextView mTipsTv;

    private boolean mIsInitialized;
    /**
     * Set when the watched cell in onStatusChange leaves status 2. The other cell then reattaches
     * its video view once, when status 2 comes back.
     */
    private boolean mNeedRefreshOtherCell;

    private View mVolumeTipsLayout;
    private View mCruiseTabLayout;
    private ImageView mBackIv;

    private int mCruiseRequestId;
    private int mVadOpenRequestId;

    private TextView mAlarmTimeTv;
    private TPSettingCheckBox mOtherAlarmCb;
    private TPSettingCheckBox mVolumeCb;
    private TPSettingCheckBox mCruiseCb;
    private TPSettingCheckBox mCoverCb;

    private String mPresetCruiseDevID;
    private ImageView mMotorAdjustIv;

    /**
     * Lets updateZoomFocusView bring the zoom bar or the focusing buttons back into view.
     * onTouchButton clears it while a focusing button is held, and onReleaseButton sets it again.
     */
    private boolean focusingActive;
    private int zoomOutRequestId;
    private int zoomInRequestId;

    private int mPresetRequestId;
    /**
     * True from the moment the user presses the fisheye locator until the absolute move request
     * fails or its result event arrives. While it is set, onDisplayParamsChanged does not move the
     * locator, so the position reported by the player does not pull the locator away from the
     * user's drag.
     */
    private boolean cloudCommandPending;
    private ImageView titleBarRightIv;
    /**
     * Id of the pending PTZ status request, or -1 when none is pending. onDataRefresh sends a new
     * request only while it is negative, and handleZoomEventResult sets it back to -1 when the
     * answer arrives.
     */
    private int joyStickEventId;
    private TextView titleTv;
    private int switchZoomReqId;
    /**
     * Distance between the two fingers when a pinch starts. onCellDoubleTouch divides the current
     * distance by it to get the zoom ratio.
     */
    private float pinchStartDistance;
    private boolean isMicrophoneMuted;
    private View ptzPanelView;
    private View focusPanelView;
    private View cruisePanelView;
    private ImageView presetAddIv;
    private ImageView presetEditIv;
    private TextView presetDeleteText;
    private TextView presetEditDoneText;
    private TPSettingCheckBox featureCheckBox;
    private ImageView titleBarLeftIv;

    private int pendingDeviceId;

    private int lensMaskRequestId;
    private ImageView snapshotIcon;

    private ImageView focusingIcon;
    private ImageView moreIcon;
    private TPSettingCheckBox soundCheckBox;
    private boolean fishEyeEnabled;

    private int subtractMotorRequestId;
    private TextView infoTextView;
    private TouchButton actionButton;
    private View overlayView;
    private ImageView iconImageView;
    private TextView labelTextView;
    /**
     * Id of the last panorama close-up absolute move request sent by onLocatorMoved. Its result
     * event clears cloudCommandPending.
     */
    private int cloudPendingId;
    private int eventRequestId;
    private int pendingRequestId;
    private boolean isAddingPreset;
    private int alarmResult;
    private int cloudEventIdB;

    private void toggleDeviceAlarm() { //开启/关闭设备警报
        DeviceBean deviceBean = getCurrentDeviceBean();
        // alarmRunning is not changed here. It still describes the alarm state before the request,
        // which picks stop or start and the loading text, and MainThreadEventListener flips it
        // once the device confirms.
        if (alarmRunning) {
            alarmOperationResult = appContext.devReqStopDoManualAlarm(deviceBean.getDeviceID(), listType);
        } else {
            alarmOperationResult = appContext.devReqStartDoManualAlarm(deviceBean.getDeviceID(), listType);
        }
        // A positive result is a request id, and the loading message waits for its event. Zero or
        // less is an error code that getErrorMessage turns into a toast.
        if (alarmOperationResult > 0) {
            showLoading(getString(alarmRunning ? R.string.preview_closing_device_alarm : R.string.preview_opening_device_alarm));
        } else {
            showToast(appContext.getErrorMessage(alarmOperationResult));
        }
    }

    private void dismissPresetDialogAndRefresh() {
        // Only a dialog that is showing is dismissed. customDialog stays set for 100 ms after the
        // dismiss and is then cleared by a Handler bound to the calling thread's looper.
        Fragment dialog = customDialog;
        if (dialog == null || !dialog.isVisible())
            return;
        customDialog.dismiss();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                customDialog = null;
            }
        }, 100);
    }

    private void operateDoubleSensorState() {
        // Applies one operation to both windows based on their combined state, so both channels
        // pause, resume or restart together. getDoubleSensorChannelState returns only 2, 7 or 3,
        // so exactly one branch runs: 2 sends codes 1 and then 139, 7 sends code 0, and 3 sends
        // code 2.
        int doubleSensorChannelState = getDoubleSensorChannelState();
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
        // With only two cells, the other cell is 1 minus the active one: 0 gives 1 and 1 gives 0.
        return 1 - activeWindowIndex;
    }

    private void stopMotorAndCancelTasks() {
        // Device and channel come from the window selected when the stop is sent, not from the
        // pending entries.
        long deviceId = windowController.getDeviceId(getSelectedWindowIndex());
        int channelId = windowController.getChannelId(getSelectedWindowIndex());

        // Every id in pendingCommands is cancelled in one call and the map is then cleared, so
        // late events for those ids no longer match and no motor arrow is updated for them. The
        // stop request goes out last.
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
        joyStickEventId = ptzStatusRequestId = appContext.devReqGetPtzStatus(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()));
    }

    // 手动校准
    private void startManualCalibrate() {
        // A positive id means the request was sent. The cloud fragment and, in landscape, the
        // reset icon switch to their resetting look until MainThreadEventListener gets the event
        // with this id and restores them. Zero or less is an error code shown as a toast.
        manualCalibrateRequestId = appContext.devReqManualCalibrate(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()));
        if (manualCalibrateRequestId > 0) {
            PreviewCloudFragment cloudFragment = (PreviewCloudFragment) getSupportFragmentManager().findFragmentByTag(PreviewCloudFragment.TAG);
            if (cloudFragment != null) {
                cloudFragment.setMotorResetting(true);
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
        // Sends operation code 17 to the selected window only. Both the reset icon and
        // applyZoomMultiple, when it leaves digital zoom, go through here.
        windowController.doOperation(new int[]{getSelectedWindowIndex()}, 17);
    }

    /**
     * Opens the volume panel in two 200 ms steps. First a ChangeBounds transition slides the audio
     * mode icon to a 0 dp left margin while the panel is invisible. Then a posted task makes the
     * panel visible and fades its alpha from 0 to 1. hideVolumeAdjustLayoutAnimated plays the same
     * steps in reverse.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showAudioModeTransition() {

        ViewGroup audioLayout = findViewById(R.id.sync_preview_audio_layout);
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(200);
        TransitionManager.beginDelayedTransition(audioLayout, transition);
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.preview_switch_audio_mode_iv).getLayoutParams();
        layoutParams.leftMargin = DisplayUtils.dpToPx(0, PreviewDoubleSensorSyncActivity.this);
        findViewById(R.id.preview_switch_audio_mode_iv).setLayoutParams(layoutParams);
        findViewById(R.id.preview_volume_adjust_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.preview_audio_operation_constraintLayout).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The posted task can run after initViews2 has called setContentView again from
                // onConfigurationChanged, so a missing panel ends the task.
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
        // The flag defaults to true, and hideViewsWithFlag writes false when the guide is tapped,
        // so the guide keeps appearing until the user dismisses it once. The return value tells
        // the caller whether the guide was shown, so the caller positions it only in that case.
        if (AppPrefs.getBoolean(this, "preview_sync_locator_guide", true)) {
            ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_sync_locator_guide_layout));
            ViewUtils.setOnClickListeners(this, findViewById(R.id.preview_sync_locator_guide_layout));
            return true;
        }
        return false;
    }

    private void showMotorOriginDialog() {
        // Button 2 changes the display mode of the sub window: 7 when the device reports install
        // style 0, 8 for any other style. Button 1 only closes the dialog.
        TipsDialog.newInstance(getString(R.string.preview_multi_sensor_motor_origin_image_tips), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.preview_multi_sensor_motor_change_origin)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                dialog.dismiss();
                if (which == 2) {
                    if (appContext.AppConfigGetFishEyeIPCInstallStyle(windowController.getDeviceId(subSensorWindowIndex)) == 0) {
                        windowController.setDisplayMode(subSensorWindowIndex, 7);
                    } else {
                        windowController.setDisplayMode(subSensorWindowIndex, 8);
                    }
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    private void showMotorTipsDialog() {
        // Single-button notice. onStopMotor shows it instead of opening the motor panel when the
        // sub window already uses display icon 6.
        TipsDialog.newInstance(getString(R.string.preview_multi_sensor_motor_tips), null, false, false)
                .addButton(2, getString(R.string.common_known)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                dialog.dismiss();
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    // 通过麦克风喊话
    private void startTalkMicrophone() {
        // Switching to option mode 1 first opens the audio panel and sets optionMode, which
        // updateAudioMode needs before it changes anything. The microphone then starts on the sync
        // window, which is not necessarily the selected one.
        onStopMotor(1);
        windowController.startMicrophone(getSyncWindow());
    }

    private void updateLocatorGuideMargin() {
        // Needs the second cell. Without an adapter or that cell, the guide keeps its current
        // margin.
        if (videoPagerAdapter == null || videoPagerAdapter.getCell(1) == null) {
            return;
        }
        FrameLayout cellView = videoPagerAdapter.getCell(1);
        View guideIv = findViewById(R.id.preview_sync_locator_guide_iv);
        Rect cellRect = new Rect();
        cellView.getGlobalVisibleRect(cellRect);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideIv.getLayoutParams();
        // The guide sits half the cell width below the cell's top edge on screen. A cell whose top
        // is at 300 px and whose width is 1080 px gives a top margin of 300 + 540 = 840.
        layoutParams.topMargin = cellRect.top + cellView.getWidth() / 2;
        guideIv.requestLayout();
    }

    // 开启双摄预览
    private void startDoubleSensorPreview() {
        // Both windows play the same device, deviceIds[0], on channels channelIds[0] and
        // channelIds[1]. getSyncWindow, getActiveWindowIndexes and every combined state check read
        // the indexes set below. Operation 47 is then sent to the sub window alone.
        windowController.updateMultiWindowConfig(2, listType, new long[]{deviceIds[0], deviceIds[0]}, new int[]{channelIds[0], channelIds[1]}, new int[]{1, 1}, playbackTime, 0, shareInfoId, true);
        mainSensorWindowIndex = 0;
        subSensorWindowIndex = 1;
        windowController.doOperation(new int[]{subSensorWindowIndex}, 47);
    }

    private void updateZoomMultipleUi() {
        // zoomMultipleBean must be set before this runs. Landscape uses the shared seek bar and
        // label. Portrait uses the selected cell's own bar and label, and does nothing when that
        // cell does not exist. The label shows one decimal: 2.5 reads 2.5x and 3 reads 3.0x.
        if (isLandscape()) {
            zoomSeekBar.setZoomRangeList(zoomMultipleBean.getZoomMultipleRangeList());
            zoomSeekBar.setCheckedZoomScale(zoomMultipleBean.getZoomMultiple());
            ViewUtils.setText(zoomScaleText, String.format("%.1fx", zoomMultipleBean.getZoomMultiple()));
        } else {
            VideoCellView currentCellView = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindowIndex()));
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
        // There are three outcomes. With the permission, the talk starts at once. Without it, and
        // before the user has acknowledged the tips, a dialog explains why the microphone is
        // needed. Once onPermissionRetry has stored that flag, the system permission request is
        // made directly.
        if (PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            startTalkMicrophone();
        } else if (!AppPrefs.getBoolean(this, "permission_tips_known_audio_talk_microphone", false)) {
            showPermissionDeniedDialog(getString(R.string.permission_request_tips_content_microphone));
        } else {
            PermissionUtils.requestPermission(this, this, "android.permission.RECORD_AUDIO");
        }
    }

    // 录像
    private void recordDoubleSensorVideo() {
        // If either window is recording, code 8 goes to both windows. Otherwise recording starts
        // on both, through the fisheye variant for panorama close-up devices.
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
        // Plays sound 1 from soundPool at full volume on both sides, then takes a snapshot of both
        // windows with the variant that matches the device kind.
        soundPool.play(1, 1.0F, 1.0F, 0, 0, 1.0F);
        if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
            windowController.snapshotDoubleSensorWithFishEye(new int[] {mainSensorWindowIndex, subSensorWindowIndex});
        } else {
            windowController.snapshotDoubleSensorAsc(new int[] {mainSensorWindowIndex, subSensorWindowIndex});
        }
    }

    private PresetAddDialog findPresetAddDialog() {
        // Returns null when no fragment has the tag, or when the fragment under that tag is not a
        // PresetAddDialog.
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        if (fragmentByTag != null && fragmentByTag instanceof PresetAddDialog) {
            return (PresetAddDialog) fragmentByTag;
        }
        return null;
    }

    private boolean isLensMaskEnabled() {
        // True when either window reports lensMaskEnabled 1.
        IPCAppBaseConstants.PlayerAllStatus filterFisheyeRecord = windowController.getPlayerStatus(mainSensorWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus filterRecord = windowController.getPlayerStatus(subSensorWindowIndex, false, false);
        return filterFisheyeRecord.lensMaskEnabled == 1 || filterRecord.lensMaskEnabled == 1;
    }

    // 两路都在播放才算播放，任意一路暂停算暂停
    private int getDoubleSensorChannelState() {
        // Both windows at 2 give 2. Otherwise a 7 in either window gives 7, and everything else
        // gives 3. For example, main 2 with sub 3 gives 3, and main 7 with sub 2 gives 7 because
        // the both-at-2 check fails first.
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
        // The main window's status decides. 0 and 1 are returned as they are. 2 returns the sub
        // window's status, so main 2 with sub 1 gives 1. 3, 5 and 6 are returned as they are. Any
        // other value, such as 4 or 7, gives 0.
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
        // Reports 1 only when both windows are at quality 1, so one window at 0 makes the pair
        // count as 0.
        IPCAppBaseConstants.PlayerAllStatus filterFisheyeRecord = windowController.getPlayerStatus(mainSensorWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus filterRecord = windowController.getPlayerStatus(subSensorWindowIndex, false, false);
        return (filterFisheyeRecord.quality == 1 && filterRecord.quality == 1) ? 1 : 0;
    }

    // 获取双摄的录像状态
    private int getDoubleSensorRecordState() {
        // If either window has record status 1, the pair counts as recording.
        IPCAppBaseConstants.PlayerAllStatus filterFisheyeRecord = windowController.getPlayerStatus(mainSensorWindowIndex, false, false);
        IPCAppBaseConstants.PlayerAllStatus filterRecord = windowController.getPlayerStatus(subSensorWindowIndex, false, false);
        if (filterFisheyeRecord.recordStatus != 1 && filterRecord.recordStatus != 1) {
            return 0;
        }
        return 1;
    }

    private float getPlayVolume() {
        // Reads the volume of the sync window only. The sound button in onClick uses it to choose
        // between mute and unmute.
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(getSyncWindow(), false, false);
        return status.playVolume;
    }

    // 获取警报的倒计时还剩余多少s
    private long getManualAlarmCountdownRemaining() {
        // The end time and the current time are both in seconds: an end time of 1000 with the
        // clock at 970 leaves 30. The value goes negative once the end time has passed, and
        // callers check isManualAlarmCountingDown before using it.
        int playIndex = windowController.getSelectedWindow();
        long manualAlarmCountdownEndTime = appContext.AppConfigGetManualAlarmCountDownEndTime(windowController.getDeviceId(playIndex), windowController.getChannelId(playIndex));
        return manualAlarmCountdownEndTime - IpcCommonUtils.getGmt8Calendar().getTimeInMillis() / 1000;
    }

    // 获取所有巡航计划的信息
    private void loadTourInfos() {
        loadTourRequestId = appContext.devReqLoadTourInfos(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()));
        // As in startManualCalibrate, only a value above 0 is a request id.
        if (loadTourRequestId <= 0) {
            showToast(appContext.getErrorMessage(loadTourRequestId));
        } else {
            // The loading view stays until MainThreadEventListener receives the event with
            // loadTourRequestId.
            showLoading((String) null);
        }
    }

    private PtzZoomMultipleBean getPtzZoomMultipleBean() {
        return appContext.devGetPtzZoomMultipleBean(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()));
    }

    private void openSyncPlayback() {
        // Sets up a playback screen locked to one window, without window switching, sharing or
        // settings. Speed control is offered only when the selected window supports playback
        // scale. Channel ids come from the device bean, so both sensors are passed, and the
        // current orientation and fisheye support are passed along.
        int playIndex = getSelectedWindowIndex();
        VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
        videoConfigureBean.setSupportSwitchWindowNum(false);
        videoConfigureBean.setSupportShare(false);
        videoConfigureBean.setSupportSetting(false);
        videoConfigureBean.setLockInSinglePage(true);
        videoConfigureBean.setSupportSpeed(windowController.isDeviceSupportPlaybackScale(playIndex));
        videoConfigureBean.setDefaultSingleWindow(true);
        videoConfigureBean.setSupportMultiSensor(true);
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()));
        PlaybackSyncActivity.start(this, new long[]{windowController.getDeviceId(playIndex)}, IpcCommonUtils.getChannelIds(deviceBean), playbackTime, listType, true, videoConfigureBean, videoConfig, isLandscape(), windowController.isDeviceSupportFisheye(playIndex));
    }

    /**
     * Reverse of showAudioModeTransition. The panel fades from alpha 1 to 0 over 200 ms. Then a
     * posted task moves the mode icon back to a 16 dp left margin with a ChangeBounds transition
     * and sets the panel to GONE.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideVolumeAdjustLayoutAnimated() {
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
                ViewGroup audioLayout = findViewById(R.id.sync_preview_audio_layout);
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

    private void showVolumeAdjustLayout() {
        ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_volume_adjust_layout));
    }

    /** Closes the volume panel (as it was opened) and gives the volume button the given state. */
    private void hideVolumeAdjust(boolean enable, boolean available) {
        updateVolumeIcon(enable, available);
        // audioEnabled picks the closing path: the animated one when it is set, the plain GONE
        // otherwise.
        if (audioEnabled) {
            hideVolumeAdjustLayoutAnimated();
        } else {
            hideVolumeAdjustLayout();
        }
    }

    /** Sends the volumes the sliders show where they differ from what the device holds. */
    private void saveVolumeSetting(DeviceBean deviceBean) {
        // A bar is sent only when it exists and its progress differs from the device bean, so a
        // panel closed without changes sends nothing. The channel comes from the selected window,
        // while the device id comes from the bean.
        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        if (microphoneVolumeBar != null && microphoneVolumeBar.getProgress() != deviceBean.getMicrophoneVolume()) {
            volumeRequestId = appContext.devReqSetMicrophoneVolume(deviceBean.getDeviceID(), microphoneVolumeBar.getProgress(),
                    channelId, listType);
        }
        if (playVolumeBar != null && playVolumeBar.getProgress() != deviceBean.getSpeakerVolume()) {
            volumeRequestId = appContext.devReqSetSpeakerVolume(deviceBean.getDeviceID(), playVolumeBar.getProgress(),
                    channelId, listType);
        }
    }

    /** Starts (0) or stops (1) the motor's cruise on the selected window. */
    private void controlCruise(int operation) {
        windowController.setCruise(getSelectedWindowIndex(), operation == 0);
    }

    /** In portrait the screen follows the phone again: turning it sideways goes to landscape. */
    private void setUnLockTracker() {
        orientationListener.enable();
    }

    /** Whether the portrait feature bar lays its items out in a row. */
    private boolean isHorizontalBarEnable() {
        // A missing controller counts as horizontal, so onDataRefresh leaves the bar alone in that
        // case.
        return featureController == null || featureController.getOrientation() == LinearLayout.HORIZONTAL;
    }

    private void setHorizontalBarUIByType() {
        featureController.setMode(0).refresh();
    }

    /**
     * In portrait the two windows share the height at a split the user can drag, except for a
     * fisheye picture, whose split stays put: the pager gets an adapter of that kind when it changes.
     */
    private void switchPagerAdapterType(boolean fishEye) {
        // Returns early in the isAnimationDisabled() layout, or when the adapter already matches:
        // stretch true with a non-fisheye window, or stretch false with a fisheye one. Starting
        // from true, a fisheye window flips the flag to false and swaps the adapter, and a later
        // refresh for a non-fisheye window flips it back.
        if (isAnimationDisabled() || pagerStretchEnabled != fishEye) {
            return;
        }
        pagerStretchEnabled = !fishEye;
        videoPagerAdapter = new StretchPagerAdapter(this, false, getCurrentDeviceBean().isPanoramaCloseupDevice(),
                pagerStretchEnabled, videoPager.getHeight(), halfHeight, this, this);
        // The old adapter is detached first so that setupVideoPager builds the two cells again
        // from the new adapter.
        videoPager.setAdapter(null);
        setupVideoPager(2, 2, 1);
    }

    /** Shows the time (OSD) on the selected window again once the fisheye panel closes. */
    protected void showOsdFormat() {
        VideoCellView cell = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindowIndex()));
        if (cell != null) {
            cell.setOsdVisibleByStatus(true, windowController.getPlayerStatus(getSelectedWindowIndex(), false, false));
        }
    }

    private void setAdjustingMode(boolean adjusting) {
        ifAdjusting = adjusting;
    }

    private void showAdjustingView(boolean shown) {
        adjustingShown = shown;
        ViewUtils.setViewsVisibility(shown ? View.VISIBLE : View.GONE, findViewById(R.id.preview_focusing_container));
    }

    private void refreshAudioControls() {
        // The volume button appears when the device can set either the speaker or the microphone
        // volume. Each call resets the panel to closed with an idle icon and clears audioEnabled.
        DeviceBean deviceBean = getCurrentDeviceBean();
        boolean hasAudioControls = deviceBean.isSupportSpeakerVolume() || deviceBean.isSupportMicrophoneVolume();
        ViewUtils.setViewsVisibility(hasAudioControls ? View.VISIBLE : View.GONE, findViewById(R.id.preview_adjust_volume_btn));
        updateVolumeIcon(false, true);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.preview_adjust_volume_btn));
        hideVolumeAdjustLayout();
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

        // A shadow of radius 2, with offsets and color taken from resources, is drawn behind the
        // flow rate text.
        extraInfoView = findViewById(R.id.sync_preview_flow_size_tv);
        extraInfoView.setShadowLayer(2, getResources().getDimension(R.dimen.text_shadow_x_offset), getResources().getDimension(R.dimen.text_shadow_y_offset), getResources().getColor(R.color.black_54));
    }

    private void initFishEyeStatus() {
        // For a device of type 1 the subtype comes from the device bound to the selected channel;
        // otherwise it comes from the device itself. Subtype 4 skips the fisheye setup even when
        // fisheye is supported.
        DeviceBean currentBean = getCurrentDeviceBean();
        boolean isFisheyeAttached = windowController.isDeviceSupportFisheye(getSelectedWindowIndex());
        int subType = currentBean.getType() == 1
                ? currentBean.getChannelBeanByID(windowController.getChannelId(getSelectedWindowIndex())).getChannelBindedDevSubType()
                : currentBean.getSubType();
        boolean isNeedFisheye = isFisheyeAttached && subType != 4;
        if (isNeedFisheye) {
            // The status is read now, but setFishMode runs 300 ms later from the decor view's
            // queue, on whichever window is selected at that time.
            final int status = appContext.AppConfigGetFishEyeStatus(windowController.getDeviceId(getSelectedWindowIndex()),
                    windowController.getChannelId(getSelectedWindowIndex()));
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFishMode(getSelectedWindowIndex(), status);
                }
            }, 300L);
        }
    }

    private void initLandFeatureViews() {
        // The lookup can return null when the current layout has no controller, so the chained
        // setup runs only when one exists.
        featureController = (FeatureController) findViewById(R.id.sync_preview_feature_controller);
        if (featureController != null) {
            featureController.setFeatureClickListener(this).setAnimationDisabled(isAnimationDisabled())
                    .setAnimationEnabled(!isAnimationDisabled()).setFeatureEnabled(true).setMode(1);
        }

        // The record and snapshot views are looked up only in this layout. In the other layout,
        // lightCheckBox and leftArrowIcon keep whatever they held before.
        if (isAnimationDisabled()) {
            lightCheckBox = findViewById(R.id.feature_controller_record_iv_land);
            leftArrowIcon = findViewById(R.id.feature_controller_snapshot_iv_land);
        }
        fishEyeLayout2 = findViewById(R.id.title_bar_fish_layout);
        fishIconLand = findViewById(R.id.title_bar_fish_iv);
        fishTextLand = findViewById(R.id.title_bar_fish_tv);
        audioCheckBox2 = findViewById(R.id.feature_controller_audio_iv_land);
        cruiseCheckBox = findViewById(R.id.feature_controller_cruise_iv_land);
        coverCheckBox = findViewById(R.id.feature_controller_cover_iv_land);
        cloudIcon = findViewById(R.id.feature_controller_motor_iv_land);
        alarmIv = findViewById(R.id.feature_controller_more_iv_land);
        audioIv = findViewById(R.id.feature_controller_chart_iv_land);
        focusingIconLand = findViewById(R.id.feature_controller_focusing_iv_land);
        alarmCheckBox = findViewById(R.id.feature_controller_alarm_iv_land);
        alarmCountdownText = findViewById(R.id.feature_controller_alarm_countdown_time_tv_land);
        alarmLayout = findViewById(R.id.feature_controller_alarm_layout_land);
        moreShaderLayout = findViewById(R.id.preview_feature_more_shader_layout);
        featureBarLand = findViewById(R.id.preview_feature_bar_land);
        // These assignments give the same views a second field name, which onDataRefresh,
        // applyFeatureControllers and the click handlers use. Both names must point at the current
        // layout after each rebuild.
        mMotorIv = cloudIcon;
        audioCheckBox = audioCheckBox2;
        mSettingCheckBox = coverCheckBox;
        mAlarmLayout = alarmLayout;
        fisheyeLayout = fishEyeLayout2;
        recordCheckBox = lightCheckBox;
        snapshotIcon = leftArrowIcon;
        moreIcon = alarmIv;
        focusingIcon = focusingIconLand;
        // Each entry in the more panel reaches the same click case as its bar icon, because
        // onClick lists both ids in each case.
        ViewUtils.setOnClickListeners(this, new View[]{leftArrowIcon, lightCheckBox, cloudIcon, audioCheckBox2, alarmIv,
                cruiseCheckBox, coverCheckBox, audioIv, focusingIconLand, alarmCheckBox, fishEyeLayout2,
                findViewById(R.id.feature_controller_motor_at_more_iv_land),
                findViewById(R.id.feature_controller_cruise_at_more_iv_land),
                findViewById(R.id.feature_controller_audio_at_more_iv_land),
                findViewById(R.id.feature_controller_cover_at_more_iv_land),
                findViewById(R.id.feature_controller_alarm_at_more_iv_land),
                findViewById(R.id.feature_controller_chart_at_more_iv_land),
                findViewById(R.id.feature_controller_focusing_at_more_iv_land),
                findViewById(R.id.preview_feature_more_title_tv),
                findViewById(R.id.preview_feature_more_bg_view)});
    }

    // 初始化鱼眼布局
    private void initFishEyeLayout() {
        fishEyeLayout = (VideoFishEyeLayout) findViewById(R.id.preview_sync_fish_eye_layout);
        bindFishTabViews();
    }

    // 缩放控制控件
    private void initZoomViews() {
        // The shared focusing buttons and zoom bar exist only in this layout. Otherwise these
        // fields stay unset, and the focusing icons are changed on the selected cell instead.
        if (isAnimationDisabled()) {
            focusingAddButton = (TouchButton) findViewById(R.id.preview_focusing_add_iv);
            focusingSubtractButton = (TouchButton) findViewById(R.id.preview_focusing_subtract_iv);
            focusingAddButton.setCallback(this);
            focusingSubtractButton.setCallback(this);
            View resetIv = findViewById(R.id.preview_motor_reset_iv);
            ViewUtils.setOnClickListeners(this, new View[]{resetIv});
            zoomSeekBar = (MultipleZoomSeekBar) findViewById(R.id.zoom_multiple_seekbar);
            zoomScaleText = findViewById(R.id.zoom_multiple_tv);
            zoomSeekBar.setResponseOnTouch(this);
        }
    }

    private void initMotorTabs() {
        PlayerWindowView tabCloud = new PlayerWindowView((TextView) findViewById(R.id.preview_motor_tab_cloud_tv),
                (ImageView) findViewById(R.id.preview_motor_tab_cloud_iv));
        PlayerWindowView tabPreset = new PlayerWindowView((TextView) findViewById(R.id.preview_motor_tab_preset_tv),
                (ImageView) findViewById(R.id.preview_motor_tab_preset_iv));
        PlayerWindowView tabTour = new PlayerWindowView((TextView) findViewById(R.id.preview_motor_tab_panorama_tv),
                (ImageView) findViewById(R.id.preview_motor_tab_panorama_iv));
        // fishTabs slots 0, 1 and 5 match the tab ids that onClick passes to setActiveTab for the
        // cloud, preset and cruise layouts. initPreviewState creates the array of six, so it must
        // run first.
        fishTabs[0] = tabCloud; //云台控制页的布局
        fishTabs[5] = tabTour; //全景页的布局
        fishTabs[1] = tabPreset; //预置点页的布局

        // The preset tab layout is kept in audioAdjustLayout, and mPresetTabLayout below points at
        // the same view.
        audioAdjustLayout = findViewById(R.id.preview_motor_tab_preset_layout);
        cloudTabLayout = findViewById(R.id.preview_motor_tab_cloud_layout);
        cruiseLayout = findViewById(R.id.preview_motor_tab_cruise_layout);
        // The tab layouts under the names the refresh and the tab order use.
        mPreviewCloudTabLayout = cloudTabLayout;
        mPresetTabLayout = audioAdjustLayout;
        mCruiseTabLayout = cruiseLayout;
        previewCruiseLayout = cruiseLayout;
        mVolumeTipsLayout = findViewById(R.id.preview_motor_tab_volume_layout);

        joyStick = (JoyStick) findViewById(R.id.preview_motor_joystick);
        recordIcon = findViewById(R.id.preview_motor_pack_up_iv);
        addPresetIcon = findViewById(R.id.preview_motor_add_preset_iv);
        mMotorAddPresetIconView = addPresetIcon;
        presetRenameText = findViewById(R.id.preview_preset_rename);
        deletePresetText = findViewById(R.id.preview_preset_delete);
        presetCompleteText = findViewById(R.id.preview_preset_complete);

        ViewUtils.setOnClickListeners(this, new View[]{cloudTabLayout, audioAdjustLayout, cruiseLayout,
                recordIcon, addPresetIcon, presetCompleteText, deletePresetText, presetRenameText});

        // Option mode 0, with this activity as listener, routes short and long presses to
        // onShortPress, onLongPress and their release callbacks.
        if (joyStick != null) {
            joyStick.setJoyStickOptMode(0);
            joyStick.setIDirectionEventListener(this);
        }
    }

    private void initSnapshotLayout() {
        // Tapping the snapshot preview opens the album.
        snapshotLayout = findViewById(R.id.sync_snapshot_picture_layout);
        snapshotLayout.setBackground(getResources().getDrawable(R.drawable.background_video_snapshot));
        snapshotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.start(PreviewDoubleSensorSyncActivity.this);
            }
        });
    }

    private void initTabBarViews() {
        play = playCheckBox = findViewById(R.id.tab_bar_play_iv);
        sound = soundCheckBox = findViewById(R.id.tab_bar_sound_iv);
        quality = qualityCheckBox = findViewById(R.id.tab_bar_switch_quality_iv);
        orientation = findViewById(R.id.tab_bar_switch_orientation_iv);
        tabBarLandLayout = findViewById(R.id.preview_tab_bar_layout_land);
        ViewUtils.setOnClickListeners(this, new View[]{play, sound, quality, orientation});
    }

    private void initTitleBar() {
        // The right-side stub is inflated only in this layout. Each rebuild from
        // onConfigurationChanged starts from a fresh layout through setContentView, so the stub is
        // there to inflate again.
        if (isAnimationDisabled()) {
            ViewStub rightStub = (ViewStub) findViewById(R.id.title_bar_right_stub);
            rightStub.setLayoutResource(R.layout.view_preview_title_bar_right_item);
            rightStub.inflate();
        }
        titleBar = (TitleBar) findViewById(R.id.sync_preview_title_bar);
        titleBar.setDividerVisibility(View.GONE)
                .setTitleBarBackground(R.drawable.shape_gradient_title_bar)
                .setLeftImage(R.drawable.selector_titlebar_back_dark, (view) -> onBackPressed());
        // One layout centers the device alias. The other puts the alias on the left, with a
        // settings icon that opens device settings only when videoConfig allows it.
        if (isAnimationDisabled()) {
            titleBar.updateCenterText(getCurrentDeviceBean().getAlias(), getResources().getColor(R.color.white));
        } else {
            titleBar.setLeftText(getCurrentDeviceBean().getAlias(), getResources().getColor(R.color.white))
                    .setRightImage(R.drawable.selector_titlebar_setting_icon_dark, (view) -> {
                        if (videoConfig.isSupportSetting()) {
                            openDeviceSetting();
                        }
                    });
            titleBar.getRightImage().setVisibility(videoConfig.isSupportSetting() ? View.VISIBLE : View.GONE);
        }
        gotoPlaybackLayout = findViewById(R.id.preview_goto_playback_layout);
        mGotoPlaybackLayout = gotoPlaybackLayout;
        gotoPlaybackText = findViewById(R.id.preview_goto_playback_tv);
        if (isAnimationDisabled()) {
            gotoPlaybackText.setText(R.string.playback_multi_sensor_sync);
        }
        // The sync playback entry is shown only when isAnimationDisabled() is true.
        ViewUtils.setViewsVisibility(isAnimationDisabled() ? View.VISIBLE : View.GONE, new View[]{gotoPlaybackLayout});
        ViewUtils.setOnClickListeners(this, new View[]{gotoPlaybackLayout});
    }

    private void initVideoPager() {
        videoPager = (VideoPager) findViewById(R.id.sync_preview_video_pager);
        // The listener lets onGlobalLayout read the measured pager height, which can still be 0 at
        // this point. onGlobalLayout removes the listener again, and onStopMotor adds it back
        // whenever a panel changes.
        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (isAnimationDisabled()) {
            // The isAnimationDisabled() layout uses a SingleWindowPagerAdapter starting at
            // activeWindowIndex. The other layout uses StretchPagerAdapter, which receives the
            // pager height and halfHeight.
            videoPagerAdapter = new SingleWindowPagerAdapter(this, false, activeWindowIndex, this, this);
        } else {
            videoPagerAdapter = new StretchPagerAdapter(this,
                    false, getCurrentDeviceBean().isPanoramaCloseupDevice(), true, videoPager.getHeight(), halfHeight, this, this);
        }
        setupVideoPager(2, 2, 1);
        videoPager.setMeasureType(1);
    }

    private void initViews2() {
        // setContentView must come first, because every step below looks up views in the new
        // layout. onDataRefresh follows the feature, tab and zoom setup it changes.
        // onStopMotor(optionMode) at the end reopens whichever panel was open before a rebuild.
        setContentView(R.layout.activity_preview_double_sync);
        initTitleBar();
        initVideoPager();
        initTabBarViews();
        initLandFeatureViews();
        initMotorTabs();
        initViews();
        initSnapshotLayout();
        initZoomViews();
        initFishEyeLayout();
        onDataRefresh();
        // Volume bars and the unlock tracker are set up only when animation is enabled. Otherwise
        // microphoneVolumeBar and playVolumeBar stay null.
        if (!isAnimationDisabled()) {
            setUnLockTracker();
            initVolumeSeekBars();
        }
        showControlViews();
        // The title, the tab bar and the landscape tab bar join the control views that are shown
        // and hidden together.
        addControlViews(false, new View[]{findViewById(R.id.title_bar_center_layout),
                findViewById(R.id.concealable_tab_bar_layout), tabBarLandLayout});
        onStopMotor(optionMode);
        // The flow rate text is filled right away from the controller's counters instead of
        // waiting for the next update.
        IpcCommonUtils.showFlowRate(extraInfoView, this, windowController.getDataReceivedSpeed(), windowController.getDataReceived());
    }

    private void initVolumeSeekBars() {
        DeviceBean currentBean = getCurrentDeviceBean();
        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        microphoneVolumeBar = findViewById(R.id.preview_microphone_volume_seekbar);
        microphoneVolumeBar.setResponseOnTouch(new VolumeSeekBar.VolumeResponseListener() {
            @Override
            public void onVolumeChanged(int value) {
                // While the bar is being dragged only the label changes, for example 35 becomes
                // 35%. The request is sent once the drag ends.
                TextView textView = findViewById(R.id.preview_microphone_volume_progress_tv);
                textView.setText(String.valueOf(value).concat("%"));
            }

            @Override
            public void onVolumeChangeFinished(int value) {
                // The result is stored in volumeRequestId. A positive value counts as accepted; zero
                // or negative is passed to getErrorMessage for the toast. The device and channel
                // were captured when the bars were set up, so later window changes do not redirect
                // these requests.
                volumeRequestId = appContext.devReqSetMicrophoneVolume(currentBean.getDeviceID(), value,
                        channelId, listType);
                if (volumeRequestId > 0) {
                    showLoadingDialog("");
                } else {
                    showToast(appContext.getErrorMessage(volumeRequestId));
                }
            }
        });

        playVolumeBar = findViewById(R.id.preview_speaker_volume_seekbar);
        playVolumeBar.setResponseOnTouch(new VolumeSeekBar.VolumeResponseListener() {
            @Override
            public void onVolumeChanged(int value) {
                TextView textView = findViewById(R.id.preview_speaker_volume_progress_tv);
                textView.setText(String.valueOf(value).concat("%"));
            }

            @Override
            public void onVolumeChangeFinished(int value) {
                // Handled the same way as the microphone bar. The result again goes into
                // volumeRequestId, and the listener refreshes both bars from the device bean on
                // success.
                volumeRequestId = appContext.devReqSetSpeakerVolume(currentBean.getDeviceID(), value,
                        channelId, listType);
                if (volumeRequestId > 0) {
                    showLoadingDialog("");
                } else {
                    showToast(appContext.getErrorMessage(volumeRequestId));
                }
            }
        });
    }

    private boolean isManualAlarmCountingDown() {
        // The alarm counts as running when the stored end time in seconds is later than now. An
        // end time equal to now already counts as finished.
        int windowIndex = windowController.getSelectedWindow();
        return appContext.AppConfigGetManualAlarmCountDownEndTime(
                windowController.getDeviceId(windowIndex),
                windowController.getChannelId(windowIndex)) > IpcCommonUtils.getGmt8Calendar().getTimeInMillis() / 1000L;
    }

    @Override
    protected void scheduleHideSnapshotIcon() {
        // Removing the pending hide first means each new snapshot restarts the 2000 ms wait,
        // instead of being hidden early by an older task.
        uiHandler.removeCallbacks(snapshotIconHideTask);
        uiHandler.postDelayed(snapshotIconHideTask, 2000L);
    }

    @Override
    protected DeviceBean getCurrentDeviceBean() {
        // Both windows show channels of deviceIds[0], so one bean serves either window.
        return appContext.devGetDeviceBeanById(deviceIds[0], listType);
    }

    private class JoyStickCommand {
        long time;
        int value;
        JoyStick.Direction direction;

        public JoyStickCommand(long time, int value, JoyStick.Direction direction) {
            this.time = time;
            this.value = value;
            this.direction = direction;
        }
    }

    /**
     * Recomputes which features the selected window supports and shows, hides or moves the
     * matching controls, either in the landscape icon bar or in the portrait FeatureController. It
     * then updates the fisheye state, the motor tab order and the pager adapter. It runs after
     * view setup, on focus change and on configuration change.
     */
    @Override
    protected void onDataRefresh() {
        // No selected window means there is nothing to refresh.
        if (getSelectedWindowIndex() < 0) {
            return;
        }

        // Nothing is recomputed while optionMode is 5, the mode in which onStopMotor shows
        // moreShaderLayout.
        if (optionMode == 5) {
            return;
        }

        // The PTZ status is requested only when no request is pending, so repeated refreshes do
        // not queue several requests.
        if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindowIndex()) && joyStickEventId < 0) {
            refreshPtzStatus();
        }

        boolean supportFish = windowController.isDeviceSupportFisheye(getSelectedWindowIndex());

        getCurrentDeviceBean();
        boolean supportAlarm = windowController.isDeviceSupportManualAlarm(getSelectedWindowIndex());
        boolean supportJoyStick = windowController.isDeviceSupportPTZ(getSelectedWindowIndex());
        // Share needs device support, permission from videoConfig, and a window that is not
        // another device's.
        boolean supportShare = windowController.isDeviceSupportShare(getSelectedWindowIndex()) && videoConfig.isSupportShare() && !windowController.isOtherDevice(getSelectedWindowIndex());
        boolean supportMotor = (windowController.isDeviceSupportMotor(getSelectedWindowIndex()) || supportJoyStick) && videoConfig.isSupportCloud();
        // the motor tab is hidden for fisheye devices
        boolean supportMotorTab = !supportFish && supportMotor;
        // supportAladdinControl is true exactly when supportFish is. It feeds presets, the fisheye
        // features and the pager adapter choice.
        boolean supportAladdinControl = supportFish && supportFish;
        boolean supportPreset = supportAladdinControl || windowController.isDeviceSupportPreset(getSelectedWindowIndex());
        boolean supportAudio = (windowController.isDeviceSupportSpeech(getSelectedWindowIndex()) && videoConfig.isSupportSpeech());
        boolean supportVad = windowController.isDeviceSupportVAD(getSelectedWindowIndex());
        boolean supportNightVision = windowController.isDeviceSupportLensMask(getSelectedWindowIndex());
        boolean supportCruise = windowController.isDeviceSupportScanTour(getSelectedWindowIndex()) || windowController.isDeviceSupportMultiPointTour(getSelectedWindowIndex()) || windowController.isDeviceSupportFisheye(getSelectedWindowIndex()) || windowController.isDeviceSupportPathTour(getSelectedWindowIndex());

        // Counts the features that compete for room in the landscape bar: 2 fixed slots, plus one
        // each for motor, lens mask, audio and alarm, plus one for fisheye. Motor, audio and alarm
        // on a fisheye device give 2 + 1 + 0 + 1 + 1 + 1 = 6.
        int highPriorityFuncCount = 2 + (supportMotor ? 1 : 0) + (supportNightVision ? 1 : 0) + (supportAudio ? 1 : 0) + (supportAlarm ? 1 : 0);
        if (supportAladdinControl) {
            highPriorityFuncCount += (supportAladdinControl ? 1 : 0);
        }
        boolean supportPlayback = windowController.isDeviceSupportPlayback(getSelectedWindowIndex());

        Logger.log(TAG, "updateSupportFeature # supportSetting = ; supportShare = " + supportShare + "; supportMotor = " + supportMotor
                + "; supportPreset = " + supportPreset + "; supportAudio = " + supportAudio + "; supportVAD = " + supportVad + "; supportFishEye = " + supportAladdinControl + "; supportCruise = " + supportCruise
                + "; supportPlayback = " + supportPlayback + "; isSingleWindow = " + isSingleWindow);


        ViewUtils.setViewsVisibility(supportMotorTab ? View.VISIBLE : View.GONE,
                mPreviewCloudTabLayout);

        // Presets and the add preset icon show for fisheye devices or when presets are supported.
        // Tours show for any tour kind or fisheye. The audio mode icon needs VAD support.
        ViewUtils.setViewsVisibility(supportPreset ? View.VISIBLE : View.GONE, mPresetTabLayout, mMotorAddPresetIconView);
        ViewUtils.setViewsVisibility(supportCruise ? View.VISIBLE : View.GONE, previewCruiseLayout);
        ViewUtils.setViewsVisibility(supportVad ? View.VISIBLE : View.GONE,
                audioModeIv);

        if (isLandscape()) {
            View featureControllerMotorIv = findViewById(R.id.feature_controller_motor_iv_land);
            View featureControllerCruiseIv = findViewById(R.id.feature_controller_cruise_iv_land);
            View featureControllerAudioIv = findViewById(R.id.feature_controller_audio_iv_land);
            View featureControllerCoverIv = findViewById(R.id.feature_controller_cover_iv_land);
            View featureControllerAlarmLayOut = findViewById(R.id.feature_controller_alarm_layout_land);
            View featureControllerChartIv = findViewById(R.id.feature_controller_chart_iv_land);
            View featureControllerFocusingIv = findViewById(R.id.feature_controller_focusing_iv_land);

            // The bar icons and moreViews are in the same order, so index i of one is the more
            // panel copy of index i of the other.
            View[] views = new View[]{
                    featureControllerMotorIv,
                    featureControllerCruiseIv,
                    featureControllerAudioIv,
                    featureControllerCoverIv,
                    featureControllerAlarmLayOut,
                    featureControllerChartIv,
                    featureControllerFocusingIv
            };

            View featureControllerMotorAtMoreIv = findViewById(R.id.feature_controller_motor_at_more_iv_land);
            View featureControllerCruiseAtMoreIv = findViewById(R.id.feature_controller_cruise_at_more_iv_land);
            View featureControllerAudioAtMoreIv = findViewById(R.id.feature_controller_audio_at_more_iv_land);
            View featureControllerCoverAtMoreIv = findViewById(R.id.feature_controller_cover_at_more_iv_land);
            View featureControllerAlarmAtMoreLayOut = findViewById(R.id.feature_controller_alarm_at_more_layout_land);
            View featureControllerChartAtMoreIv = findViewById(R.id.feature_controller_chart_at_more_iv_land);
            View featureControllerFocusingAtMoreIv = findViewById(R.id.feature_controller_focusing_at_more_iv_land);
            View[] moreViews = new View[]{
                    featureControllerMotorAtMoreIv,
                    featureControllerCruiseAtMoreIv,
                    featureControllerAudioAtMoreIv,
                    featureControllerCoverAtMoreIv,
                    featureControllerAlarmAtMoreLayOut,
                    featureControllerChartAtMoreIv,
                    featureControllerFocusingAtMoreIv
            };

            ViewUtils.setViewsVisibility(View.VISIBLE, canvasCb, mPreviewHandleIv);

            ViewUtils.setViewsVisibility(View.GONE, mMoreIv);
            // The field aliases point at the bar icons while visibility is being set.
            // setLandscapeFeatureViews(true) further down points them at whichever more panel
            // copies end up visible.
            setLandscapeFeatureViews(false);

            // Each feature icon is shown only when its feature is supported, before any overflow
            // is counted.
            ViewUtils.setViewsVisibility(supportMotor ? View.VISIBLE : View.GONE, this.mMotorIv);
            ViewUtils.setViewsVisibility(supportAudio ? View.VISIBLE : View.GONE, audioCheckBox);
            ViewUtils.setViewsVisibility(supportAladdinControl ? View.VISIBLE : View.GONE, fisheyeLayout);
            ViewUtils.setViewsVisibility(supportCruise ? View.VISIBLE : View.GONE, cruiseCheckBox);
            ViewUtils.setViewsVisibility(supportNightVision ? View.VISIBLE : View.GONE, mSettingCheckBox);
            ViewUtils.setViewsVisibility(supportAlarm ? View.VISIBLE : View.GONE, mAlarmLayout);
            ViewUtils.setViewsVisibility(View.GONE, moreViews);

            // With more than four counted features, entries move from the end of the bar into the
            // more panel while the count is still 4 or above. With a count of 5, and alarm then
            // audio as the last visible entries, alarm moves (count 4), audio moves (count 3), and
            // the loop stops.
            if (highPriorityFuncCount > 4) {
                ViewUtils.setViewsVisibility(View.VISIBLE, mMoreIv);

                // move the last visible features into the "more" panel
                for (int i = views.length - 1; highPriorityFuncCount >= 4 && i >= 0; i--) {
                    View curView = views[i];
                    if (curView != null && curView.getVisibility() == View.VISIBLE) {
                        ViewUtils.setViewsVisibility(View.GONE, curView);
                        ViewUtils.setViewsVisibility(View.VISIBLE, moreViews[i]);
                        highPriorityFuncCount -= 1;
                    }
                }
            }

            setLandscapeFeatureViews(true);
            updatePlaybackEntry(supportPlayback);

        } else {
            // Portrait always offers ids 18, 1 and 2, which onFeatureClick routes to playback,
            // snapshot and record. The other ids are appended only when supported.
            featureController.setFeatureTypes(18, 1, 2);

            if (supportAladdinControl) {
                featureController.addFeatures(new int[]{getFishDisplayIcon(getFishEyeMode(getSelectedWindowIndex()))});
            }

            if (supportMotor) {
                featureController.addFeatures(new int[]{3});
            }

            // Fisheye devices also get cruise (12), and mIsSupportFishEye records whether they do.
            if (supportAladdinControl) {
                featureController.addFeatures(new int[]{12});
                mIsSupportFishEye = true;
            } else {
                mIsSupportFishEye = false;
            }

            if (supportAudio) {
                featureController.addFeatures(new int[]{4});
            }

            if (supportNightVision) {
                featureController.addFeatures(new int[]{13});
            }

            if (supportAlarm) {
                featureController.addFeatures(new int[]{15});
                // The countdown is cancelled and rebuilt from the stored end time, so a refresh
                // neither runs two countdowns nor loses the remaining time.
                alarmHelper.cancel();
                alarmRunning = isManualAlarmCountingDown();
                if (alarmRunning) {
                    startCountdown(getManualAlarmCountdownRemaining() * 1000L, 1000L);
                }
                featureController.setFeatureChecked(15, alarmRunning);
            }

            // A single refresh applies all the features added above.
            featureController.refresh();
        }

        if (supportAladdinControl) {
            initFishModeStates();
        }

        if (!isHorizontalBarEnable()) {
            setHorizontalBarUIByType();
        }

        // The tab order depends on fisheye support; see updateTabLayout.
        updateTabLayout(supportAladdinControl);

        if (supportNightVision) {
            isLensMaskOpen = true;
        }

        // Runs last so that the adapter swap sees the final fisheye state.
        switchPagerAdapterType(supportAladdinControl);
    }

    @Override
    protected void updateWindowConfig() {
        // Rebuilding the window configuration resets both window indexes, and the listener is
        // registered again so that status callbacks keep reaching this activity.
        startDoubleSensorPreview();
        windowController.setWindowControllerListener(this);
    }

    public int getSyncWindow() {
        // Audio, volume and microphone operations go to this window: the sub window on panorama
        // close-up devices, the main window otherwise.
        if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
            return subSensorWindowIndex;
        }
        return mainSensorWindowIndex;
    }

    @Override
    protected void onPermissionRetry() {
        // Once this flag is stored, the next checkMicrophonePermission skips the explanation and
        // asks the system directly.
        AppPrefs.putBoolean(this, "permission_tips_known_audio_talk_microphone", true);
        PermissionUtils.requestPermission(this, this, "android.permission.RECORD_AUDIO");
    }

    public List<PresetBean> getAllPresets() {
        long deviceId = windowController.getDeviceId(getSelectedWindowIndex());
        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        boolean deviceSupportFisheye = windowController.isDeviceSupportFisheye(getSelectedWindowIndex());
        return appContext.devOnGetAllPreset(deviceId, channelId, listType, deviceSupportFisheye);
    }

    @Override
    protected PreviewCloudFragment createPreviewCloudFragment() {
        // Gives 1 when the window pans in only one range direction, otherwise 2 when it tilts
        // only, otherwise 0. The pan check wins when both hold.
        int direction = windowController.isDeviceSinglePanRangeDirect(getSelectedWindowIndex()) ? 1 : windowController.isDeviceSingleTiltRangDirect(getSelectedWindowIndex()) ? 2 : 0;
        PreviewCloudFragment fragment = PreviewCloudFragment.newInstance(windowController.isDeviceSupportManualCalibrate(getSelectedWindowIndex()), displayMode, direction);
        fragment.setCloudFragmentListener(this);
        return fragment;
    }

    @Override
    protected Fragment createCruiseFragment() {
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(getSelectedWindowIndex(), false, false);
        // A window with path tour support gets the PTZ cruise fragment even when it also supports
        // scan or multi-point tours. Without either kind of support the result is null.
        int supportCruise = windowController.isDeviceSupportScanTour(getSelectedWindowIndex()) || windowController.isDeviceSupportMultiPointTour(getSelectedWindowIndex())
                || windowController.isDeviceSupportFisheye(getSelectedWindowIndex()) ? 1 : 0;
        boolean deviceSupportPathTour = windowController.isDeviceSupportPathTour(getSelectedWindowIndex());
        BaseFragment fragment = supportCruise != 0
                ? PreviewMotorCruiseFragment.newInstance(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()),
                windowController.isDeviceSupportFisheye(getSelectedWindowIndex()), playerStatus.isCruising, playerStatus.cruiseType) : null;
        return deviceSupportPathTour ? PreviewMotorPTZCruiseFragment.newInstance(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()))
                : fragment;
    }

    @Override
    protected PreviewPresetFragment createPresetFragment() {
        PreviewPresetFragment fragment = PreviewPresetFragment.newInstance(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()),
                windowController.isDeviceSupportPTZ(getSelectedWindowIndex()), windowController.isDeviceSupportFisheye(getSelectedWindowIndex()));
        fragment.setPresetCallback(this);
        return fragment;
    }

    public void doClick(View view) {
        view.getId();
    }

    @Override
    protected IPCAppEvent.AppEventHandler createAppEventHandler() {
        // The same handler is kept in authEventHandler, so authentication results and all other
        // request results reach MainThreadEventListener.
        authEventHandler = new MainThreadEventListener();
        return authEventHandler;
    }

    @Override
    protected int[] getActiveWindowIndexes() {
        // Both windows count as active, in main then sub order.
        return new int[]{mainSensorWindowIndex, subSensorWindowIndex};
    }

    @Override
    protected int getSelectedWindowIndex() {
        return selectedWindowIndex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a result for request 402 that carries the delete flag ends this screen. It passes a
        // refresh flag back to the screen that started this one.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 1 && intent != null && intent.getBooleanExtra("setting_delete_success", false) && requestCode == 402) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("setting_need_refresh", true);
            setResult(1, resultIntent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The target window, device and channel are read once at click time, so every case works
        // on the window that was selected when the click happened.
        int windowIndex = getSelectedWindowIndex();
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        PreviewPresetFragment presetFragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(1));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        int id = view.getId();
        PresetBean preset = null;
        switch (id) {
            case R.id.feature_controller_alarm_at_more_iv_land:
            case R.id.feature_controller_alarm_iv_land:
                toggleDeviceAlarm();
                break;
            case R.id.feature_controller_audio_at_more_iv_land:
            case R.id.feature_controller_audio_iv_land:
                checkMicrophonePermission();
                break;
            case R.id.feature_controller_cover_at_more_iv_land:
            case R.id.feature_controller_cover_iv_land:
                {
                    boolean lensMaskEnabled;
                    // The request asks for the opposite of the current lens mask state. Both id
                    // fields get the id, and the listener matches lensMaskRequestId. The loading
                    // text says disable when the mask is currently on.
                    if (1 == playerStatus.lensMaskEnabled) {
                        lensMaskEnabled = true;
                    } else {
                        lensMaskEnabled = false;
                    }
                    mLensMaskRequestId = lensMaskRequestId = appContext.devReqSetLensMask(deviceId, listType, windowController.getChannelId(getSelectedWindowIndex()), !lensMaskEnabled);
                    if (mLensMaskRequestId > 0) {
                        showLoading(getString(lensMaskEnabled ? R.string.preview_disable_lens_mask_loading
                                : R.string.preview_enable_lens_mask_loading));
                    }
                    break;
                }
            case R.id.feature_controller_cruise_at_more_iv_land:
            case R.id.feature_controller_cruise_iv_land:
                // Cruise commands go only to an occupied window. A cruising window is stopped with
                // controlCruise(1); otherwise cruise starts with controlCruise(0).
                if (windowController.isWindowOccupied(windowIndex)) {
                    if (playerStatus.isCruising) {
                        controlCruise(1);
                        break;
                    }
                    controlCruise(0);
                }
                break;
            case R.id.feature_controller_more_iv_land:
                // Option mode 5 is the one in which onStopMotor shows moreShaderLayout. The motor
                // icons below use mode 2, which shows the motor layout.
                onStopMotor(5);
                break;
            case R.id.feature_controller_motor_at_more_iv_land:
            case R.id.feature_controller_motor_iv_land:
                onStopMotor(2);
                break;
            case R.id.feature_controller_record_iv_land:
                recordDoubleSensorVideo();
                break;
            case R.id.feature_controller_snapshot_iv_land:
                takeDoubleSensorSnapshot();
                break;
            case R.id.preview_adjust_volume_btn:
                {
                    // XOR with true flips the flag. Opening requests the volume config from the
                    // device, and the panel appears only when that result succeeds. Closing hides
                    // the panel and sends any changed volumes.
                    mIsVolumeAdjustShowing ^= true;
                    DeviceBean deviceBean = getCurrentDeviceBean();
                    if (mIsVolumeAdjustShowing) {
                        requestAudioConfigVolume(deviceBean, channelId);
                        break;
                    }
                    hideVolumeAdjust(false, true);
                    saveVolumeSetting(deviceBean);
                    break;
                }
            case R.id.preview_audio_pack_up_iv:
                onStopMotor(0);
                // Closing the audio panel also sends code 139 to the sync window.
                windowController.doOperation(new int[]{getSyncWindow()}, 139);
                break;
            case R.id.preview_goto_playback_layout:
                openSyncPlayback();
                break;
            case R.id.preview_motor_add_preset_iv:
                {
                    // The dialog opens before the preset snapshot is taken; when the snapshot is
                    // ready, onPresetSnapshotTaken hands its path to the dialog. On confirm, the
                    // name and picture path are stored and passed to addPresetForDevice, with the
                    // path in its reqTime parameter.
                    String defaultName = getResources().getString(R.string.dialog_preset_name);
                    PresetAddDialog.newInstance(getString(R.string.preview_preset_add_tips_title), deviceId, windowIndex, listType,
                            channelId, defaultName, windowController.isDeviceSupportFisheye(getSelectedWindowIndex()))
                            .setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(CommonWithPicEditTextDialog dialog) {
                            PresetAddDialog presetAddDialog = (PresetAddDialog) dialog;
                            PreviewDoubleSensorSyncActivity.this.mPresetName = presetAddDialog.getPresetName();
                            PreviewDoubleSensorSyncActivity.this.mPresetPicPath = presetAddDialog.getPresetPicPath();
                            PreviewDoubleSensorSyncActivity.this.addPresetForDevice(deviceId, presetAddDialog.getPresetName(), presetAddDialog.getPresetPicPath(), channelId);
                        }
                    }).show(getSupportFragmentManager(), PresetAddDialog.TAG);
                    if (windowController.isDeviceSupportFisheye(windowIndex)) {
                        windowController.snapshotFishEyePreset(windowIndex);
                        break;
                    }
                    windowController.snapshotPreset(windowIndex);
                    break;
                }
            case R.id.preview_motor_pack_up_iv:
                onStopMotor(0);
                break;
            case R.id.preview_motor_reset_iv:
                sendMotorReset();
                break;
            case R.id.preview_motor_tab_cloud_layout:
                // A tab is activated only when it is not already current, using its fishTabs slot.
                if (fishMode != 0) {
                    setActiveTab(0, true);
                }
                break;
            case R.id.preview_motor_tab_cruise_layout:
                if (fishMode != 5) {
                    setActiveTab(5, true);
                }
                break;
            case R.id.preview_motor_tab_preset_layout:
                if (fishMode != 1) {
                    setActiveTab(1, true);
                }
                break;
            case R.id.preview_preset_complete:
                setPresetEditMode(false);
                if (presetFragment != null) {
                    presetFragment.setEditMode(false);
                }
                break;
            case R.id.preview_preset_delete:
                if (presetFragment != null) {
                    // The orientation listener is turned off while the confirm dialog is open. The
                    // dialog text shows how many presets are selected, and confirm deletes them
                    // through the fragment.
                    orientationListener.disable();
                    CustomLayoutDialog deleteDialog = CustomLayoutDialog.newInstance();
                    deleteDialog.setLayoutId(R.layout.preview_delete_preset_confirm).setDialogBinder(new DialogBinder() {
                        @Override
                        public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog dialog) {
                            holder.setTextById(R.id.preview_delete_confirm_tv,
                                    PreviewDoubleSensorSyncActivity.this.getString(R.string.preview_delete_preset_confirm,
                                    Integer.valueOf(presetFragment.getSelectedCount())));
                            holder.setClickById(R.id.preview_delete_confirm_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View confirmView) {
                                    presetFragment.deleteSelectedPresets();
                                    deleteDialog.dismiss();
                                }
                            });
                        }
                    }).setDimAmount(0.4F).setShowBottom(true).show(getSupportFragmentManager(), "delete_preset_confirm_dialog");
                }
                break;
            case R.id.preview_preset_rename:
                // preset is still null at this point, so without a preset fragment the dialog
                // opens empty and its confirm shows a failure toast.
                showModifyPresetDialog(presetFragment != null ? presetFragment.getSelectedPreset() : preset);
                break;
            case R.id.preview_switch_audio_mode_iv:
                {
                    int voiceCallMode;
                    // The request sets the opposite mode: voiceCallMode XOR 1 turns 1 into 0 and 0
                    // into 1. Leaving mode 1 sends code 141 before 139 to the sync window. The
                    // listener restarts the microphone once the device confirms the change.
                    if (windowController.getDeviceVoiceCallMode(windowIndex) == 1) {
                        voiceCallMode = 1;
                    } else {
                        voiceCallMode = 0;
                    }
                    if (voiceCallMode != 0) {
                        windowController.doOperation(new int[]{getSyncWindow()}, 141);
                        windowController.doOperation(new int[]{getSyncWindow()}, 139);
                    } else {
                        windowController.doOperation(new int[]{getSyncWindow()}, 139);
                    }
                    mVoiceCallRequestId = appContext.devReqSetVoiceCallMode(deviceId, windowController.getChannelId(getSelectedWindowIndex()), voiceCallMode ^ 1, listType);
                    if (mVoiceCallRequestId > 0) {
                        showLoading((String) null);
                        break;
                    }
                    showToast(getString(R.string.audio_switch_failure));
                    break;
                }
            case R.id.preview_switch_to_port_iv:
                // Constant 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. The landscape switch
                // below passes 0, which is SCREEN_ORIENTATION_LANDSCAPE.
                setRequestedOrientation(1);
                break;
            case R.id.preview_sync_locator_guide_layout:
                hideViewsWithFlag("preview_sync_locator_guide", true,
                        new View[]{findViewById(R.id.preview_sync_locator_guide_layout)});
                break;
            case R.id.preview_vad_iv:
                onStopMotor(0);
                windowController.doOperation(new int[]{getSyncWindow()}, 141);
                // Sends, in this order, 141 to the sync window, code 45 with value 100 to the
                // selected window, and then 139 to the sync window.
                windowController.doOperation(new int[]{windowIndex}, 45, 100, -1, -1L);
                windowController.doOperation(new int[]{getSyncWindow()}, 139);
                break;
            case R.id.tab_bar_play_iv:
                operateDoubleSensorState();
                break;
            case R.id.tab_bar_sound_iv:
                {
                    float volume = getPlayVolume();
                    // A muted sync window is set to volume 10 and any positive volume is set to 0,
                    // so the button toggles between those two levels.
                    if (volume == 0.0F) {
                        windowController.doOperation(new int[]{getSyncWindow()}, 18, 10, -1, -1L);
                        break;
                    }
                    if (volume > 0.0F) {
                        windowController.doOperation(new int[]{getSyncWindow()}, 18, 0, -1, -1L);
                    }
                    break;
                }
            case R.id.tab_bar_switch_orientation_iv:
                if (!isLandscape()) {
                    mPortraitPagerMode = videoPagerAdapter instanceof SingleWindowPagerAdapter ? 1 : 0;
                }
                setRequestedOrientation(0);
                break;
            case R.id.tab_bar_switch_quality_iv:
                {
                    // When both windows are at quality 1, both get code 6. Otherwise only windows
                    // still at 0 get it: main at 1 with sub at 0 sends code 6 to the sub window
                    // alone, so the pair ends up matched.
                    int quality = getDoubleSensorQuality();
                    if (quality == 1) {
                        showToastWithDuration(getString(R.string.preview_quality_to_fluency), 2000);
                        windowController.doOperation(new int[]{mainSensorWindowIndex, subSensorWindowIndex}, 6);
                        break;
                    }
                    if (quality == 0) {
                        showToastWithDuration(getString(R.string.preview_quality_to_clear), 2000);
                        if (windowController.getPlayerStatus(mainSensorWindowIndex, false, false).quality == 0) {
                            windowController.doOperation(new int[]{mainSensorWindowIndex}, 6);
                        }
                        if (windowController.getPlayerStatus(subSensorWindowIndex, false, false).quality == 0) {
                            windowController.doOperation(new int[]{subSensorWindowIndex}, 6);
                        }
                    }
                    break;
                }
            case R.id.title_bar_fish_layout:
                onStopMotor(6);
                break;
            default:
                break;
        }
        // Tab bar buttons restart the auto-hide timer of the control views after the click has
        // been handled above.
        switch (view.getId()) {
            case R.id.tab_bar_play_iv:
            case R.id.tab_bar_sound_iv:
            case R.id.tab_bar_switch_quality_iv:
            case R.id.tab_bar_switch_window_iv:
                scheduleHideControls();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Fish fragments and the pager are reset before initViews2 inflates the new layout.
        // Afterwards, the panel modes 5 and 8 are closed.
        removeFishFragments();
        resetPagerOnConfigChange();

        initViews2();
        updateTitleBarMargin();
        if (optionMode == 5) {
            onStopMotor(0);
        }

        if (optionMode == 8) {
            onStopMotor(0);
        }

        // The preset add dialog stays open, the delete confirm closes, and the preset list is not
        // reloaded.
        dismissPresetDialogs(false, false, true);
        onDataRefresh();

        // The status of the selected window, and of the sync window's microphone player, is
        // replayed so that the new views start in the right state. Passing true as isFirstCheck
        // lets the microphone handler run without a change flag.
        boolean isLogin = windowController.isWindowOccupied(getSelectedWindowIndex());
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(getSelectedWindowIndex(), false, false);
        IPCAppBaseConstants.PlayerAllStatus syncStatus = windowController.getPlayerStatus(getSyncWindow(), false, true);
        onWindowStatusChanged(getSelectedWindowIndex(), isLogin, status);
        handleMicrophonePlayerStatus(getSyncWindow(), isLogin, syncStatus, true);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // initPreviewState must run before initViews2, because the views read the window indexes,
        // selectedWindowIndex and the alarm helper that it creates.
        initPreviewState(bundle);
        initViews2();
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed on each call, so it runs once per registration. The
        // StretchPagerAdapter cast holds because only that adapter is created when
        // isAnimationDisabled() is false.
        videoPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if(!isAnimationDisabled()){
            // The first pass computes halfHeight. Later passes only report the new total height to
            // the adapter and keep halfHeight as it is.
            if (halfHeight == 0){
                halfHeight = videoPager.getHeight()/2;
                if(getCurrentDeviceBean().isPanoramaCloseupDevice()){
                    halfHeight = DisplayUtils.getScreenSize(this)[0]*9/16;
                }
                ((StretchPagerAdapter)videoPagerAdapter).updateLayout(videoPager.getHeight(), halfHeight);
            }else {
                ((StretchPagerAdapter) videoPagerAdapter).onTotalHeightChanged(videoPager.getHeight());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Two flags handed to the icon helpers: first decides whether a control is enabled, and second
     * its checked or alternate look. Both default to false.
     */
    class BoolPair {
        boolean first = false;
        boolean second = false;

        public BoolPair(boolean first, boolean second) {
            this.first = first;
            this.second = second;
        }

        public BoolPair(){

        }

        public BoolPair(boolean first){
            this.first = first;
        }
    }

    @Override
    public void onPermissionDenied(List<String> deniedList, boolean isAllDeny) {
        // A denial shows the rationale that sends the user to settings to allow the microphone.
        showPermissionRationale(getString(R.string.permission_go_setting_content_microphone));
    }

    @Override
    public void onPermissionGranted(List<String> permissionList) {
        // The permission is checked again before the talk starts.
        if (PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")) {
            startTalkMicrophone();
        }
    }


    @Override
    public void onReleaseButton(View btn) {
        int windowIndex = getSelectedWindowIndex();
        switch (btn.getId()) {
            // Releasing the half-duplex button sends code 141 to the sync window and switches the
            // notice to the waiting text.
            case R.id.preview_half_duplex_iv:
                windowController.doOperation(new int[]{getSyncWindow()}, 141);
                ViewUtils.setText(audioNoticeText, getString(R.string.audio_notice_half_duplex_waiting));
                break;
            case R.id.preview_focusing_add_iv:
            case R.id.preview_focusing_subtract_iv:
                //添加控制焦距的UI
                if (isAnimationDisabled() && (optionMode != 2 && optionMode != 1)) {
                    addControlViews(true, findViewById(R.id.preview_focusing_container));
                    scheduleHideControls();
                    focusingActive = true;
                }
                // Stops the zoom that onTouchButton started, then sets the white icons again,
                // which replaces a red icon set by handleZoomEvent.
                stopZoomMotor(windowIndex);
                if(!isAnimationDisabled()){
                    videoPagerAdapter.getCell(toDeviceIndex(windowIndex)).setFocusingAddIcon(R.drawable.selector_preview_focusing_add_white);
                    videoPagerAdapter.getCell(toDeviceIndex(windowIndex)).setFocusingSubtractIcon(R.drawable.selector_preview_focusing_subtract_white);
                }else {
                    focusingAddButton.setImageResource(R.drawable.selector_preview_focusing_add_white);
                    focusingSubtractButton.setImageResource(R.drawable.selector_preview_focusing_subtract_white);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The countdown restarts from the stored end time: 25 seconds left gives 25000 ms, ticking
        // every 1000 ms.
        alarmRunning = isManualAlarmCountingDown();
        if (alarmRunning) {
            startCountdown(getManualAlarmCountdownRemaining() * 1000L, 1000L);
        }
    }

    @Override
    public int onStatusChange(int windowIndex, int deviceIndex, boolean isActive,
                              IPCAppBaseConstants.PlayerAllStatus status, boolean isSecondary) {
        // Status from the main player goes to onWindowStatusChanged. Status from the secondary
        // player goes only to the cell and to the microphone handler.
        if (!isSecondary) {
            onWindowStatusChanged(windowIndex, isActive, status);
        }
        VideoCellView cell = videoPagerAdapter.getCell(toDeviceIndex(windowIndex));
        if (cell != null) {
            cell.updateCellStatus(isSecondary, isActive, status);
            // Applies only in the isAnimationDisabled() layout, and only to the cell at
            // mSyncDeviceIndex.
            if (isAnimationDisabled() && toDeviceIndex(windowIndex) == mSyncDeviceIndex) {
                // Refresh the other cell once each time this one gets back to status 2
                if (status.channelStatus == 2 && mNeedRefreshOtherCell) {
                    videoPagerAdapter.getCell(getOtherWindowIndex()).reattachVideoView();
                    mNeedRefreshOtherCell = false;
                }
                if (status.channelStatus != 2) {
                    mNeedRefreshOtherCell = true;
                }
            }
        } else {
            Logger.warn(TAG33, "videoCellView is null when windowIndex = " + windowIndex + ", deviceIndex = " + deviceIndex);
        }
        // Detailed changes are handled only for an active main player whose status carries change
        // flags.
        if (!isSecondary && isActive && status.statusChangeModule > 0) {
            handleStatusChange(windowIndex, status);
        }
        if (isSecondary) {
            handleMicrophonePlayerStatus(windowIndex, isActive, status, false);
        }
        return 0;
    }

    @Override
    public void onTouchButton(View btn) {
        int windowIndex = getSelectedWindowIndex();
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        switch (btn.getId()) {
            case R.id.preview_half_duplex_iv:
                windowController.doOperation(new int[]{getSyncWindow()}, 140);
                ViewUtils.setText(audioNoticeText, getString(R.string.audio_notice_half_duplex_playing));
                break;
            case R.id.preview_focusing_add_iv:
                // Holding a focusing button takes the focusing container out of the auto-hide
                // control views, except when the motor or audio panel is open. onReleaseButton
                // puts it back.
                if (isAnimationDisabled() && (optionMode != 2 && optionMode != 1)) {
                    removeControlView(true, findViewById(R.id.preview_focusing_container));
                    focusingActive = false;
                }
                // Direction 1 zooms in and -1 below zooms out. The motor keeps moving until
                // onReleaseButton calls stopZoomMotor.
                zoomInRequestId = appContext.devReqMotorZoom(deviceId, listType, channelId, 1);
                break;
            case R.id.preview_focusing_subtract_iv:
                if (isAnimationDisabled() && (optionMode != 2 && optionMode != 1)) {
                    removeControlView(true, findViewById(R.id.preview_focusing_container));
                    focusingActive = false;
                }
                // The zoom-out request id is kept in zoomOutRequestId, and stopZoomMotor
                // cancels it together with zoomInRequestId.
                zoomOutRequestId = appContext.devReqMotorZoom(deviceId, listType, channelId, -1);
                break;
        }
    }

    @Override
    protected Boolean isSnapshotSaveEnabled() {
        return false;
    }

    protected void onPreviewHook() {
        // An open audio panel (mode 1) is closed.
        if (optionMode == 1) {
            onStopMotor(0);
        }
    }

    //update other items
    private void setLandscapeFeatureViews(boolean enable) {
        // Only the isAnimationDisabled() layout keeps these aliases. With false, every alias
        // points at its bar icon. With true, an alias moves to its more panel copy only when that
        // copy is visible, so features that onDataRefresh moved are updated in the more panel.
        if(!isAnimationDisabled()) {
            return;
        }
        View[] views;
        views = new View[]{
                findViewById(R.id.feature_controller_motor_at_more_iv_land),
                findViewById(R.id.feature_controller_cruise_at_more_iv_land),
                findViewById(R.id.feature_controller_audio_at_more_iv_land),
                findViewById(R.id.feature_controller_cover_at_more_iv_land),
                findViewById(R.id.feature_controller_alarm_at_more_layout_land),
                findViewById(R.id.feature_controller_chart_at_more_iv_land),
                findViewById(R.id.feature_controller_focusing_at_more_iv_land),
        };
        if(enable){
            if (views[0].getVisibility() == View.VISIBLE) {
                mMotorAdjustIv = (ImageView) views[0];
            }
            if (views[1].getVisibility() == View.VISIBLE) {
                mCruiseCb = (TPSettingCheckBox) views[1];
            }
            if (views[2].getVisibility() == View.VISIBLE) {
                mVolumeCb = (TPSettingCheckBox) views[2];
            }
            if (views[3].getVisibility() == View.VISIBLE) {
                mCoverCb = (TPSettingCheckBox) views[3];
            }
            if (views[4].getVisibility() == View.VISIBLE) {
                mMoreAlarmLayout = views[4];
                mOtherAlarmCb = findViewById(R.id.feature_controller_alarm_at_more_iv_land);
                mAlarmTimeTv = findViewById(R.id.feature_controller_alarm_countdown_time_at_more_tv_land);
            }
            if (views[5].getVisibility() == View.VISIBLE) {
                mAudioIvLand = (ImageView) views[5];
            }
            if (views[6].getVisibility() == View.VISIBLE) {
                mFocusingIvLand = (ImageView) views[6];
            }
        }else {
            mMotorAdjustIv = findViewById(R.id.feature_controller_motor_iv_land);
            mCruiseCb = findViewById(R.id.feature_controller_cruise_iv_land);
            mVolumeCb = findViewById(R.id.feature_controller_audio_iv_land);
            mCoverCb = findViewById(R.id.feature_controller_cover_iv_land);
            mMoreAlarmLayout = findViewById(R.id.feature_controller_alarm_layout_land);
            mOtherAlarmCb = findViewById(R.id.feature_controller_alarm_iv_land);
            mAlarmTimeTv = findViewById(R.id.feature_controller_alarm_countdown_time_tv_land);
            mAudioIvLand = findViewById(R.id.feature_controller_chart_iv_land);
            mFocusingIvLand = findViewById(R.id.feature_controller_focusing_iv_land);
        }
    }

    private void requestPresetList(boolean needUpdateThumb){
        // needUpdateThumb is passed through to the request. A positive id shows loading until the
        // listener sees mPresetRequestId; anything else shows a toast.
        mPresetRequestId = appContext.devReqGetAllPreset(windowController.getDeviceId(getSelectedWindowIndex()), listType,
                windowController.getChannelId(getSelectedWindowIndex()), needUpdateThumb);
        if(mPresetRequestId > 0) {
            showLoading((String) null);
        } else {
            showToast(getString(R.string.preset_send_request_fail));
        }
    }

    private void setZoomSeekBarVisible(boolean isVisible) {
        if(isVisible){
            ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.zoom_multiple_seekbar));
            // The bar is added to the control views only once, so repeated calls do not add it
            // twice.
            if(!containsControlView(true, findViewById(R.id.zoom_multiple_seekbar))){
                addControlViews(true, findViewById(R.id.zoom_multiple_seekbar));
            }
        }else {
            ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.zoom_multiple_seekbar));
            removeControlView(true, findViewById(R.id.zoom_multiple_seekbar));
        }
    }

    private void updatePlaybackEntry(boolean normalWindowSelected) {
        TextView tv = findViewById(R.id.preview_goto_playback_tv);
        // In one layout the text uses a press selector. In the other it turns gray when the window
        // does not support playback. The entry is disabled whenever playback is not supported.
        if(isAnimationDisabled()) {
            tv.setTextColor(getResources().getColorStateList(R.color.selector_white_press_text_color));
        }else {
            tv.setTextColor(getResources().getColor(normalWindowSelected ? R.color.black : R.color.black_40));
        }

        if(normalWindowSelected) {
            ViewUtils.setImageResource(
                    (ImageView) findViewById(R.id.preview_goto_playback_iv), R.drawable.selector_preview_goto_playback_dark);
            ViewUtils.setViewsEnabled(true, mGotoPlaybackLayout);
        }else {
            ViewUtils.setImageResource(
                    (ImageView) findViewById(R.id.preview_goto_playback_iv), R.drawable.playback_dark_press);
            ViewUtils.setViewsEnabled(false, mGotoPlaybackLayout);
        }
    }

    private void updateTabLayout(boolean isCloudTab){
        if(isAnimationDisabled()){
            return;
        }
        // With isCloudTab, cruise follows the cloud tab and volume follows cruise. Otherwise,
        // volume follows the cloud tab and cruise follows the preset tab. removeRule runs only
        // from API 24 on, and addRule sets the RIGHT_OF anchor in either case.
        RelativeLayout.LayoutParams cruiseLayoutParams = (RelativeLayout.LayoutParams) mCruiseTabLayout.getLayoutParams();
        RelativeLayout.LayoutParams volumeLayoutParams = (RelativeLayout.LayoutParams) mVolumeTipsLayout.getLayoutParams();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            cruiseLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
            volumeLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
        }
        if(isCloudTab){
            cruiseLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.preview_motor_tab_cloud_layout);
            volumeLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.preview_motor_tab_cruise_layout);
        }else {
            volumeLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.preview_motor_tab_cloud_layout);
            cruiseLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.preview_motor_tab_preset_layout);
        }
        mCruiseTabLayout.requestLayout();
        mVolumeTipsLayout.requestLayout();
    }

    private void stopZoomMotor(int windowIndex) {
        // Both zoom ids are cancelled and set to -1. Later zoom events then no longer match, so
        // handleZoomEvent stops re-sending, and onCellReleased can tell that no zoom is running.
        // The motor stop goes to the given window's device and channel.
        appContext.appCancelHandlerTask(new int[]{zoomInRequestId, zoomOutRequestId});
        zoomInRequestId = -1;
        zoomOutRequestId = -1;
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        appContext.devReqMotorStop(deviceId, listType, channelId);
    }

    private void updateAudioMode(int curAudioMode) {
        // Changes nothing unless the audio panel (mode 1) is open.
        if (optionMode != 1) {
            return;
        }

        // Mode 1 shows audioVadIcon and hides half_duplexButton; any other mode does the reverse.
        // The mode icon, or the landscape audio icon, changes to match.
        boolean isHalfDuplexMode = curAudioMode == 1;
        if (isHalfDuplexMode) {
            if(isAnimationDisabled()){
                ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.preview_audio_pack_up_iv));
                ViewUtils.setImageResource(mVolumeCb, R.drawable.selector_feature_controller_audio_vad_dark);
            }else {
                ViewUtils.setImageResource(audioModeIv, R.drawable.preview_audio_mode_half_duplex);
            }
            ViewUtils.setViewsVisibility(View.VISIBLE, audioVadIcon);
            ViewUtils.setViewsVisibility(View.INVISIBLE, half_duplexButton);
        } else {
            if(isAnimationDisabled()){
                ViewUtils.setImageResource(mVolumeCb, R.drawable.selector_feature_controller_audio_half_duplex_dark);
                ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_audio_pack_up_iv));
            }else {
                ViewUtils.setImageResource(audioModeIv, R.drawable.preview_audio_mode_vad);
            }
            ViewUtils.setViewsVisibility(View.INVISIBLE, audioVadIcon);
            ViewUtils.setViewsVisibility(View.VISIBLE, half_duplexButton);
        }

        if(featureController != null) {
            // In mode 1 the portrait audio feature (4) is shown as checked.
            featureController.setFeatureChecked(4, isHalfDuplexMode).refresh();
        }
    }

    private void updateAudioNoticeLayout(int audioNoticeResId) {
        // Called with the length of the notice text. More than 4 characters lets the text wrap its
        // content against the parent's right edge, with a margin. 4 or fewer uses a fixed width
        // aligned with the half-duplex button. A 7-character notice takes the first layout.
        if(!isAnimationDisabled()){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)audioNoticeText.getLayoutParams();
        if(audioNoticeResId > 4){
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.preview_audio_notice_text_margin_right_when_text_too_long_in_land);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }else {
            layoutParams.width = (int) getResources().getDimension(R.dimen.preview_audio_notice_text_width_when_text_is_short_in_land);
            layoutParams.rightMargin = 0;
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.preview_half_duplex_iv);
        }
        audioNoticeText.requestLayout();
    }

    private void openDeviceSetting() {
        // Opens settings for the device of the selected window, with channel -1 and an empty
        // extra.
        DeviceSettingActivity.startDeviceSettingWithSnapshot(this, appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindowIndex()), listType, -1).getDeviceID(),
                listType, -1, "");
    }

    @Override
    public int getScaleMode(VideoCellView videoCellView) {
        // For panorama close-up devices, cell 0 uses scale mode 1 outside the
        // isAnimationDisabled() layout and 0 inside it, and every other cell uses 0. Other devices
        // keep the base class choice.
        if(getCurrentDeviceBean().isPanoramaCloseupDevice()){
            if(videoPagerAdapter.indexOfCell(videoCellView) == 0){
                return !isAnimationDisabled()? 1 : 0;
            }else {
                return 0;
            }
        }else {
            return super.getScaleMode(videoCellView);
        }
    }

    @Override
    protected int toDeviceIndex(int windowIndex) {
        // Window subSensorWindowIndex maps to device slot 1 and every other window maps to slot 0,
        // so only two cells are ever addressed. toWindowIndex below is its inverse only for slot
        // 1; any other slot maps back to mainSensorWindowIndex.
        return windowIndex == subSensorWindowIndex ? 1 : 0;
    }

    @Override
    protected int toWindowIndex(int deviceIndex) {
        return deviceIndex == 1 ? subSensorWindowIndex : mainSensorWindowIndex;
    }

    @Override
    public void onStopMotor(int targetOptionMode) {
        // Switches the open panel. Case 0 closes whatever optionMode currently holds, and the
        // other cases open their own panel. Except on the motor tips path, optionMode ends equal
        // to targetOptionMode.
        Logger.log(TAG33, "!!! switchOptionMode: targetMode = " + targetOptionMode);
        switch (targetOptionMode) {
            case 0:
                // Modes 2 and 8 share the motor panel and close through the else branch. Modes 1,
                // 5 and 6 each close their own views, and any other current mode closes nothing.
                int currentMode = optionMode;
                if(currentMode != 2 && currentMode != 8) {
                    switch (currentMode) {
                        case 1:
                            if(isAnimationDisabled()){
                                optionMode = 0;
                                ViewUtils.setViewsVisibility(View.GONE, motorPanelIcon, findViewById(R.id.preview_vad_iv), audioNoticeText,
                                        findViewById(R.id.preview_half_duplex_iv), findViewById(R.id.preview_audio_pack_up_iv));
                                // setZoomControlsVisible(false) puts the zoom bar or the focusing
                                // container back into the auto-hide control views.
                                setZoomControlsVisible(false);
                                refreshControlsVisibility();
                            }else {
                                findViewById(R.id.preview_volume_adjust_layout).clearAnimation();
                                ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.sync_preview_audio_layout));
                                // The layout listener is added again so that onGlobalLayout runs
                                // on the next layout pass.
                                videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                                ViewUtils.startViewAnimation(AnimationFactory.getHideAnimation(this), findViewById(R.id.sync_preview_audio_layout));
                            }
                            break;
                        case 5:
                            if(isAnimationDisabled()) {
                                ViewUtils.setViewsVisibility(View.GONE, moreShaderLayout);
                                optionMode = 0;
                                refreshControlsVisibility();
                            }
                            break;
                        case 6:
                            if (isAnimationDisabled()) {
                                optionMode = 0;
                                refreshControlsVisibility();
                            } else {
                                featureController.setVisibility(View.VISIBLE);
                            }
                            videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                            // Closing the fisheye panel shows the OSD time on the selected window
                            // again.
                            showOsdFormat();
                            break;

                    }
                }else {
                    if (isAnimationDisabled()) {
                        optionMode = 0;
                        ViewUtils.setViewsVisibility(View.GONE,
                                motorPanelIcon, findViewById(R.id.preview_motor_joystick),
                                findViewById(R.id.preview_motor_pack_up_iv), findViewById(R.id.preview_motor_pack_up_layout)
                        );
                        if(currentMode == 2) {
                            setZoomControlsVisible(false);
                        }
                        refreshControlsVisibility();
                    }else{
                        ViewUtils.startViewAnimation(AnimationFactory.getHideAnimation(this), findViewById(R.id.preview_motor_layout));
                        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                        ViewUtils.setViewsVisibility(View.GONE,findViewById(R.id.preview_motor_layout));
                        ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_feature_controller));
                        // Leaving the motor panel ends preset edit mode, reloads the list, and
                        // closes the add and delete dialogs.
                        dismissPresetDialogs(true, true, true);
                    }
                    // -1 clears the active tab.
                    setActiveTab(-1, true);
                    if (isPresetMoving) {
                        isPresetMoving = false;
                    }

                }
                break;
            case 1:
                if(isAnimationDisabled()){
                    // In this layout, opening audio takes the zoom controls out of the auto-hide
                    // list. An open fisheye layout is closed first by resetting optionMode.
                    setZoomControlsVisible(true);
                    if (fishEyeLayout != null && fishEyeLayout.getVisibility() == View.VISIBLE) {
                        optionMode = 0;
                        refreshControlsVisibility();
                    }
                    ViewUtils.setViewsVisibility(View.VISIBLE, motorPanelIcon, audioNoticeText);
                    ViewUtils.setViewsVisibility(View.GONE, moreShaderLayout);
                }else {
                    videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                    ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.sync_preview_audio_layout));
                    refreshAudioControls();
                }
                optionMode = targetOptionMode;
                // optionMode is set before updateAudioMode, which acts only in mode 1.
                updateAudioMode(windowController.getDeviceVoiceCallMode(getSyncWindow()));
                break;
            case 2:
                if(isAnimationDisabled()){
                    setZoomControlsVisible(true);
                }
                // On panorama close-up devices outside the isAnimationDisabled() layout, the motor
                // panel is not opened; a dialog is shown instead, and the return skips setting
                // optionMode.
                if(getCurrentDeviceBean().isPanoramaCloseupDevice() && !isAnimationDisabled()){
                    if(getFishDisplayIcon(getFishEyeMode(subSensorWindowIndex)) == 6){
                        showMotorTipsDialog();
                    }else {
                        showMotorOriginDialog();
                    }
                    return;
                }
                // Mode 2 shares the motor panel setup with mode 8
            case 8:
                // isSupportCruise holds preset support. Tour info loads when presets are
                // supported, and the preset list loads when fisheye is supported, but only when
                // optionMode is not already 2.
                boolean isSupportCruise = windowController.isDeviceSupportPreset(getSelectedWindowIndex());
                boolean isSupportFisheye = windowController.isDeviceSupportFisheye(getSelectedWindowIndex());
                if (optionMode != 2 && isSupportCruise) {
                    loadTourInfos();
                }
                if (optionMode != 2 && isSupportFisheye) {
                    requestPresetList(true);
                }
                if (isAnimationDisabled()) {
                    if (fishEyeLayout != null && fishEyeLayout.getVisibility() == View.VISIBLE) {
                        optionMode = 0;
                        refreshControlsVisibility();
                    }
                    ViewUtils.setViewsVisibility(View.GONE, moreShaderLayout);
                ViewUtils.setViewsVisibility(View.VISIBLE,
                        findViewById(R.id.preview_motor_joystick),
                        findViewById(R.id.preview_motor_pack_up_iv),
                        findViewById(R.id.preview_motor_pack_up_layout),
                        motorPanelIcon);
                    if (windowController.isDeviceSupportManualCalibrate(getSelectedWindowIndex())) {
                        ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_motor_reset_iv));
                    }
                } else {
                    // The starting tab follows the fish eye mode: 1 opens the preset tab, 5 the
                    // cruise tab, any other fisheye window the cruise tab, and non-fisheye windows
                    // the cloud tab.
                    if (getFishEyeMode(getSelectedWindowIndex()) == 1) {
                        setActiveTab(1, true);
                    } else if (getFishEyeMode(getSelectedWindowIndex()) == 5) {
                        setActiveTab(5, true);
                    } else if (windowController.isDeviceSupportFisheye(getSelectedWindowIndex())) {
                        setActiveTab(5, true);
                    } else {
                        setActiveTab(0, true);
                    }
                    ViewUtils.setViewsVisibility(View.GONE,
                            findViewById(R.id.preview_feature_controller),
                            findViewById(R.id.preview_goto_playback_layout));
                }
                // The motor panel is always made visible, and the layout listener is registered
                // again for the new layout pass.
                videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_motor_layout));
                break;
            case 5:
                if (isAnimationDisabled()) {
                    if (fishEyeLayout != null && fishEyeLayout.getVisibility() == View.VISIBLE) {
                        optionMode = 0;
                        refreshControlsVisibility();
                    }
                    ViewUtils.setViewsVisibility(View.VISIBLE, moreShaderLayout);
                    // The more panel slides in from the right.
                    moreShaderLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.view_right_in));
                }
                break;
            case 6:
                // Opening the fisheye panel refreshes its tabs. The title bar slides in the
                // isAnimationDisabled() layout, and the feature bar hides in the other.
                if (isAnimationDisabled()) {
                    refreshControlsVisibility();
                    ViewUtils.startViewAnimation(AnimationFactory.getSlideAnimation(this, false), titleBar);
                } else {
                    featureController.setVisibility(View.GONE);
                }
                videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                updateFishTabs();
                break;
        }
        optionMode = targetOptionMode;
    }

    /**
     * 窗口释放时解除聚焦与变焦控件
     */
    @Override
    public void onCellReleased(int cellIndex) {
        super.onCellReleased(cellIndex);
        final VideoCellView cellView = videoPagerAdapter.getCell(cellIndex);
        if (cellView == null) {
            return;
        }
        // stopZoomMotor runs only when one of these ids is not -1. Callbacks and controls are
        // then detached so the released cell no longer receives focusing or zoom input.
        if (zoomInRequestId != -1 || zoomOutRequestId != -1) {
            stopZoomMotor(toWindowIndex(cellIndex));
        }
        cellView.setFocusingCallback(false, null);
        cellView.setZoomTouchListener(false, null);
        removeControlView(false, cellView.getFocusingLayout());
        removeControlView(false, cellView.getMultipleZoomSeekBar());
        setZoomSeekBarVisible(false);
    }

    /**
     * 聚焦放大布局是否显示
     */
    private void setZoomControlsVisible(boolean visible) {
        int windowIndex = getSelectedWindowIndex();
        // false puts back into the control views, if it is missing, the zoom bar for multiple zoom
        // windows or else the focusing container for zoom windows; true takes it out. onStopMotor
        // passes true when opening the audio or motor panel and false when closing it.
        if (!visible) {
            if (windowController.isDeviceSupportSwitchZoomMultiple(windowIndex)) {
                if (!containsControlView(true, findViewById(R.id.zoom_multiple_seekbar))) {
                    addControlViews(true, findViewById(R.id.zoom_multiple_seekbar));
                }
            } else if (windowController.isDeviceSupportZoom(windowIndex)) {
                if (!containsControlView(true, findViewById(R.id.preview_focusing_container))) {
                    addControlViews(true, findViewById(R.id.preview_focusing_container));
                }
            }
        } else {
            if (windowController.isDeviceSupportSwitchZoomMultiple(windowIndex)) {
                removeControlView(true, findViewById(R.id.zoom_multiple_seekbar));
            } else if (windowController.isDeviceSupportZoom(windowIndex)) {
                removeControlView(true, findViewById(R.id.preview_focusing_container));
            }
        }
    }

    /**
     * 设置音量控制
     */
    private void updateVolumeViews(DeviceBean deviceBean) {
        // Progress is set through a post so the bar has been laid out first. The labels show the
        // device values at once, for example 60 becomes 60%.
        setVolumeProgressLater(microphoneVolumeBar, deviceBean.getMicrophoneVolume());
        ((TextView) findViewById(R.id.preview_microphone_volume_progress_tv)).setText(String.valueOf(deviceBean.getMicrophoneVolume()).concat("%"));
        setVolumeProgressLater(playVolumeBar, deviceBean.getSpeakerVolume());
        ((TextView) findViewById(R.id.preview_speaker_volume_progress_tv)).setText(String.valueOf(deviceBean.getSpeakerVolume()).concat("%"));
    }

    @Override
    public void onLongPress(JoyStick.Direction direction) {
        Logger.log(TAG33, "onLongPress: direction = " + direction);
        // Long presses move in step mode with 1000 ms steps; see sendPtzMove.
        sendPtzMove(direction, true);
    }

    /**
     * 预置点截图完成后更新添加对话框
     */
    @Override
    protected void onPresetSnapshotTaken(String requestType) {
        PresetAddDialog addFragment = findPresetAddDialog();
        if (addFragment != null) {
            Logger.log(TAG33, "### presetSnapshotted: " + requestType);
            addFragment.setSnapshotPath(requestType);
        }
    }

    /**
     * 请求切换变焦倍数，请求失败时恢复当前倍数显示
     */
    private void applySwitchZoom(float multiple) {
        // A result of zero or less means the switch was not sent. For multiple zoom windows the
        // bean is then reloaded from the device, and the UI snaps back to the real multiple.
        switchZoomReqId = appContext.devReqPtzSwitchZoom(windowController.getDeviceId(getSelectedWindowIndex()), listType, windowController.getChannelId(getSelectedWindowIndex()), multiple);
        if (switchZoomReqId <= 0 && windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindowIndex())) {
            zoomMultipleBean = getPtzZoomMultipleBean();
            updateZoomMultipleUi();
        }
    }

    private void setAlarmCountDownEndTime(long endTime) {
        // End times are stored in seconds, per device and channel of the controller's selected
        // window.
        int selectedWindow = windowController.getSelectedWindow();
        appContext.AppConfigUpdateManualAlarmCountDownEndTime(endTime, windowController.getDeviceId(selectedWindow),
                windowController.getChannelId(selectedWindow));
    }

    /**
     * 切换预置点编辑状态时显示或隐藏对应控件
     */
    @Override
    public void setPresetEditMode(boolean editing) {
        if (isAnimationDisabled()) {
            return;
        }
        boolean showFocusPanel = !windowController.isDeviceSupportFisheye(getSelectedWindowIndex());
        boolean supportTour = windowController.isDeviceSupportScanTour(getSelectedWindowIndex())
                || windowController.isDeviceSupportMultiPointTour(getSelectedWindowIndex())
                || windowController.isDeviceSupportFisheye(getSelectedWindowIndex())
                || windowController.isDeviceSupportPathTour(getSelectedWindowIndex());
        if (editing) {
            ViewUtils.setViewsVisibility(View.GONE, ptzPanelView, focusPanelView, presetAddIv, presetEditIv, cruisePanelView);
            ViewUtils.setViewsVisibility(View.VISIBLE, presetRenameText, presetDeleteText, presetEditDoneText);
        } else {
            ViewUtils.setViewsVisibility(View.VISIBLE, ptzPanelView);
            ViewUtils.setViewsVisibility(View.VISIBLE, presetAddIv, presetEditIv);
            if (showFocusPanel) {
                ViewUtils.setViewsVisibility(View.VISIBLE, focusPanelView);
            }
            if (supportTour) {
                ViewUtils.setViewsVisibility(View.VISIBLE, cruisePanelView);
            }
            ViewUtils.setViewsVisibility(View.GONE, presetRenameText, presetDeleteText, presetEditDoneText);
        }
    }

    @Override
    public void showPresetResetDialog() {
        // customDialog holds the dialog so each button can dismiss it. Confirming starts a manual
        // calibration after the dialog closes.
        customDialog = CustomLayoutDialog.newInstance();
        customDialog.setLayoutId(R.layout.dialog_preview_preset_reset).setDialogBinder(new DialogBinder() {

            @Override
            public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog dialog) {
                holder.setClickById(R.id.preview_preset_reset_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        customDialog = null;
                        startManualCalibrate();
                    }
                });

                holder.setClickById(R.id.preview_preset_reset_cancel_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        customDialog = null;
                    }
                });
            }
        }).setDimAmount(0.3f).setOutCancel(true).show(getSupportFragmentManager());
    }

    /**
     * 判断窗口是否可选中
     */
    public boolean isCellSelectable(VideoCellView cellView) {
        // In the isAnimationDisabled() layout the cell at getOtherWindowIndex cannot be selected;
        // in the other layout cell 0 cannot.
        if (isAnimationDisabled()) {
            return videoPagerAdapter.indexOfCell(cellView) != getOtherWindowIndex();
        } else {
            return videoPagerAdapter.indexOfCell(cellView) != 0;
        }
    }

    @Override
    public float getScaleRatio(VideoCellView cellView) {
        if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
            // Cell 0 of a panorama close-up device uses 0.5625, which is 9/16, and cell 1 uses 1.
            if (videoPagerAdapter.indexOfCell(cellView) == 0) {
                return 0.5625F;
            }
            return 1.0F;
        }
        return super.getScaleRatio(cellView);
    }

    @Override
    public void setPresetRenameEnabled(boolean enabled) {
        ViewUtils.setViewsEnabled(enabled, presetRenameText);
        ViewUtils.setTextColor(presetRenameText, enabled ? getResources().getColor(R.color.black) : getResources().getColor(R.color.black_28));
    }

    @Override
    public void setPresetDeleteEnabled(boolean enabled) {
        ViewUtils.setViewsEnabled(enabled, presetDeleteText);
        ViewUtils.setTextColor(presetDeleteText, enabled ? getResources().getColor(R.color.red) : getResources().getColor(R.color.preview_delete_preset_button_dis));
    }

    public void onWindowOpened(VideoCellView cellView) {
        // Opening a window applies the combined play operation to both windows, so they stay in
        // step.
        operateDoubleSensorState();
    }

    @Override
    protected void refreshCoverBitmaps(boolean withLoading) {
        // The sub window goes first, then the main window. The device indexes come from
        // toDeviceIndex, so the bitmaps go to cells 1 and 0.
        final List<Long> deviceIds = new ArrayList<>();
        final List<Integer> channelIds = new ArrayList<>();
        final List<Integer> deviceIndexes = new ArrayList<>();

        deviceIds.add(windowController.getDeviceId(subSensorWindowIndex));
        channelIds.add(windowController.getChannelId(subSensorWindowIndex));
        deviceIndexes.add(toDeviceIndex(subSensorWindowIndex));

        deviceIds.add(windowController.getDeviceId(mainSensorWindowIndex));
        channelIds.add(windowController.getChannelId(mainSensorWindowIndex));
        deviceIndexes.add(toDeviceIndex(mainSensorWindowIndex));

        // Covers are loaded at 160 by 120 on the shared executor. The coverBitmaps lock is held
        // across the clear and all the puts. Each bitmap is handed to its cell through post, so
        // setCoverBitmap runs on the UI thread. A window with an empty cover URI gets no bitmap.
        IpcCommonUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (coverBitmaps) {
                    coverBitmaps.clear();
                    for (int i = 0; i < deviceIds.size(); i++) {
                        String coverUri = appContext.devGetCoverUri(deviceIds.get(i), channelIds.get(i));
                        if (!TextUtils.isEmpty(coverUri)) {
                            final Bitmap bitmap = CoverLoader.loadBitmap(coverUri, 160, 120, true);
                            coverBitmaps.put(deviceIndexes.get(i), bitmap);
                            final VideoCellView cellView = videoPagerAdapter.getCell(deviceIndexes.get(i));
                            if (cellView != null) {
                                cellView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cellView.setCoverBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onZoomChanged(int channelId, float multiple) {
        // The live zoom label hides when the finger lifts, and the chosen multiple is then
        // applied.
        if (isAnimationDisabled()) {
            ViewUtils.setViewsVisibility(View.GONE, zoomScaleText);
        } else {
            ViewUtils.setViewsVisibility(View.GONE, videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindowIndex())).getSwitchZoomScaleTv());
        }
        applyZoomMultiple(multiple);
    }

    /**
     * 切换变焦倍数事件响应
     */
    private void onSwitchZoomEvent(final IPCAppEvent.AppEvent event) {
        // On success, if the requested multiple went past the device's optical range, the rest is
        // applied as digital zoom: a requested 6 with the device at 4 simulates a pinch of 6 / 4 =
        // 1.5. On failure, the bean and the UI go back to what the device reports.
        if (event.param0 == 0) {
            if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindowIndex())) {
                PtzZoomMultipleBean newBean = getPtzZoomMultipleBean();
                if (zoomMultipleBean.getZoomMultiple() > newBean.getZoomMultipleRangeMax()) {
                    simulateZoomTouch(zoomMultipleBean.getZoomMultiple() / newBean.getZoomMultiple());
                    updateZoomMultipleUi();
                }
            }
        } else {
            showToast(getString(R.string.preview_switch_zoom_fail));
            if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindowIndex())) {
                zoomMultipleBean = getPtzZoomMultipleBean();
                updateZoomMultipleUi();
            }
        }
    }

    /**
     * 用户操作 应用缩放倍数
     */
    private void applyZoomMultiple(float multiple) {
        // The old multiple is read before the bean is reloaded, and the requested multiple is
        // written into the fresh bean. Without a hybrid range, every request is an optical switch.
        float oldZoomMultiple = zoomMultipleBean.getZoomMultiple();
        zoomMultipleBean = getPtzZoomMultipleBean();
        zoomMultipleBean.setZoomMultiple(multiple);
        if (zoomMultipleBean.isNotHybridZoomRange()) {
            applySwitchZoom(multiple);
            return;
        }

        // With an optical maximum of 4: going from 2 to 6 switches the optics to 4, and
        // onSwitchZoomEvent adds 6 / 4 digitally. From 6 to 8 stays digital with a pinch of 8 / 6.
        // From 6 to 3 resets the motor first and then switches to 3. From 2 to 3 just switches.
        if (multiple > zoomMultipleBean.getZoomMultipleRangeMax()) {
            if (oldZoomMultiple > zoomMultipleBean.getZoomMultipleRangeMax()) {
                // 电子变焦变焦倍数
                simulateZoomTouch(multiple / oldZoomMultiple);
            } else {
                applySwitchZoom(zoomMultipleBean.getZoomMultipleRangeMax());
            }
        } else {
            if (oldZoomMultiple > zoomMultipleBean.getZoomMultipleRangeMax()) {
                sendMotorReset();
                applySwitchZoom(multiple);
            } else {
                applySwitchZoom(multiple);
            }
        }
    }

    /**
     * 初始化状态。
     */
    private void initPreviewState(Bundle savedInstanceState) {
        // Creates the six fishTabs slots that initMotorTabs fills and marks no fish tab as active.
        // Binds the preview controller with this activity as listener and preview type 2, and
        // marks no PTZ status request as pending.
        fishTabs = new PlayerWindowView[6];
        fishMode = -1;
        selectedWindowIds = new int[2];
        for (int index = 0; index < selectedWindowIds.length; index++) {
            selectedWindowIds[index] = 1;
        }
        windowController = appContext.getPreviewWindowController();
        windowController.setWindowControllerListener(this);
        windowController.setPreviewType(2);
        joyStickEventId = -1;
        appContext.AppConfigSetListType(listType);
        // STEP LANDSCAPE ACTIVITY
        if (getIntent().getBooleanExtra("extra_is_landscape", false)) {
            isSingleWindow = videoConfig.isDefaultSingleWindow();
            if (!isAnimationDisabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // Read before the views exist. The feature refresh and onResume start the countdown when
        // it is true.
        alarmRunning = isManualAlarmCountingDown();

        alarmHelper = new CountdownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isAnimationDisabled()) {
                    alarmCheckBox.setChecked(alarmRunning);
                    // Remaining time is shown in whole seconds: 29500 ms shows 29.
                    alarmCountdownText.setText(String.valueOf(millisUntilFinished / 1000));
                } else if (featureController != null) {
                    featureController.setFeatureState(15, true, alarmRunning,
                            String.valueOf(millisUntilFinished / 1000)).refresh();
                }
            }

            @Override
            public void onFinish() {
                // Storing now as the end time makes isManualAlarmCountingDown return false on the
                // next check.
                setAlarmCountDownEndTime(IpcCommonUtils.getGmt8Calendar().getTimeInMillis() / 1000);
                alarmRunning = false;
                if (isAnimationDisabled()) {
                    alarmCheckBox.setChecked(alarmRunning);
                    alarmCountdownText.setText("");
                } else if (featureController != null) {
                    featureController.setFeatureState(15, true, alarmRunning, "").refresh();
                }
            }
        };
        isBufferRequested = false;
        // The preview starts before selectedWindowIndex is set, because getSyncWindow returns one
        // of the indexes that the preview start sets.
        startDoubleSensorPreview();

        // The selected window comes from getSyncWindow. It must be set on the controller
        // after the preview starts.
        selectedWindowIndex = getSyncWindow();

        // Without a panorama close-up device the sync window is 0, so the active cell is 0; with
        // one, the sync window and the active cell are 1.
        activeWindowIndex = toDeviceIndex(selectedWindowIndex);

        windowController.setSelectedWindow(selectedWindowIndex);

        focusingActive = true;
        isMicrophoneMuted = true;

        cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
    }

    /**
     * 播放状态改变时，按鱼眼、显示参数和巡航状态的变化更新界面。
     */
    @Override
    protected void handleStatusChange(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        // Only changes for the selected window go past the base class handling. Each flag bit in
        // statusChangeModule selects one block: 0x80000 redraws the fisheye mode controls of
        // fisheye windows, 0x800000 carries display params, and 0x100000 updates the cruise state.
        super.handleStatusChange(windowIndex, status);
        if (getSelectedWindowIndex() != windowIndex) return;
        if (windowController.isDeviceSupportFisheye(getSelectedWindowIndex()) && (status.statusChangeModule & 0x80000) > 0) {
            // A window in status 2 or 3 counts as live for the fisheye and cruise controls.
            boolean isLiving = (status.channelStatus == 2) || (status.channelStatus == 3);
            int fishMode = getFishEyeMode(getSelectedWindowIndex());
            if (isAnimationDisabled()) {
                boolean isCruising = status.isCruising;
                updateFishModeView(isLiving, fishMode);
                IpcCommonUtils.setCheckBoxViews(isCruiseAllowed(fishMode) && isLiving, isCruising,
                        new int[]{R.drawable.feature_controller_fish_cruise_dark_dis},
                        new int[]{R.drawable.selector_feature_controller_fish_cruise_dark},
                        new int[]{R.drawable.feature_controller_fish_cruising_dark}, cruiseCheckBox);
            } else {
                featureController.updateIcon(6, getFishDisplayIcon(fishMode),
                        isLiving).refresh();
            }
        }

        if ((status.statusChangeModule & 0x800000) > 0) {
            int fishEyeMode = status.fishEyeMode;
            long pointer = status.displayParams.getBufferPointer();
            int size = status.displayParams.size();
            logDebug("changeModule::get display params: pointer = " + pointer + "; size = " + size);

            // Display params arrive here after addPresetForDevice asked for them. The flag is
            // cleared first, so one status change adds the preset only once, passing the fish eye
            // mode, buffer pointer and size of the display params.
            if (isBufferRequested) {
                isBufferRequested = false;
                hideLoadingDialog();
                addPresetRequest(windowController.getDeviceId(getSelectedWindowIndex()), windowController.getChannelId(getSelectedWindowIndex()), cachedChannelName, cachedPresetReqTime, fishEyeMode, pointer, size, true);
            }
        }

        if ((status.statusChangeModule & 0x100000) > 0) {
            int fishEyeMode = getFishEyeMode(getSelectedWindowIndex());
            boolean isLiving = (status.channelStatus == 2) ||
                    (status.channelStatus == 3);
            boolean isCruising = status.isCruising;
            if (isAnimationDisabled()) {
                IpcCommonUtils.setCheckBoxViews(isCruiseAllowed(fishEyeMode) && isLiving, isCruising,
                        new int[]{R.drawable.feature_controller_fish_cruise_dark_dis},
                        new int[]{R.drawable.selector_feature_controller_fish_cruise_dark},
                        new int[]{R.drawable.feature_controller_fish_cruising_dark}, cruiseCheckBox);
            } else {
                featureController.setFeatureState(12, isCruiseAllowed(fishEyeMode) && isLiving,
                        isCruising);
            }
            // An open cruise fragment is updated with the cruise flag and type as well.
            PreviewMotorCruiseFragment fragment = (PreviewMotorCruiseFragment) getSupportFragmentManager().
                    findFragmentByTag(PreviewMotorCruiseFragment.TAG);
            if (fragment != null) {
                fragment.setCruising(status.isCruising);
                fragment.setCruiseType(status.cruiseType);
            }
        }
    }

    /**
     * 设置缩放控件事件响应
     *
     * @param event 事件内容
     */
    private void handleZoomEventResult(IPCAppEvent.AppEvent event) {
        // Clearing the id lets onDataRefresh send a new status request.
        joyStickEventId = -1;
        if (event.param0 == 0) {
            if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindowIndex())) {
                if (zoomMultipleBean == null) {
                    zoomMultipleBean = getPtzZoomMultipleBean();
                }
                updateZoomMultipleUi();

                // Outside the isAnimationDisabled() layout, the cell's zoom bar gets a
                // common_distance bottom margin.
                if (!isAnimationDisabled()) {
                    VideoCellView cellView = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindowIndex()));
                    if (cellView == null) return;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cellView.getMultipleZoomSeekBar().getLayoutParams();
                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.common_distance);
                    cellView.getMultipleZoomSeekBar().setLayoutParams(layoutParams);
                    cellView.getMultipleZoomSeekBar().requestLayout();
                }
            }
        } else if (!windowController.isSharedDevice(getSelectedWindowIndex())) {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    @Override
    public void onZoomChanging(int screen, float multiple) {
        // While the bar moves, the label shows the multiple with one decimal. In the
        // isAnimationDisabled() layout the hide timer also restarts.
        if (isAnimationDisabled()) {
            scheduleHideControls();
            ViewUtils.setViewsVisibility(View.VISIBLE, zoomScaleText);
            ViewUtils.setText(zoomScaleText, String.format("%.1fx", multiple));
        } else {
            VideoCellView cellView = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindowIndex()));
            ViewUtils.setViewsVisibility(View.VISIBLE, cellView.getSwitchZoomScaleTv());
            ViewUtils.setText(cellView.getSwitchZoomScaleTv(), String.format("%.1fx", multiple));
        }
    }

    @Override
    public void onLocatorPressed(VideoCellView cellView, DragableLocator locator, float xFraction, float yFraction) {
        super.onLocatorPressed(cellView, locator, xFraction, yFraction);
        // Set after the base class handling, so onDisplayParamsChanged stops moving the locator
        // while the user holds it.
        cloudCommandPending = true;
    }

    @Override
    public void onLongPressUp(JoyStick.Direction direction) {
        Logger.log(TAG33, "onLongPressUp: direction = " + direction);
        // Releasing a long press cancels every queued move and stops the motor.
        stopMotorAndCancelTasks();
    }

    /**
     * 以窗口中心的双指触摸模拟电子变焦
     */
    private void simulateZoomTouch(float multiple) {
        FrameLayout cellView = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindowIndex()));
        if (cellView == null) {
            return;
        }
        Rect rect = new Rect();
        cellView.getGlobalVisibleRect(rect);
        // Two virtual fingers start 50 px apart at the cell centre, and the second pointer event
        // spreads each side by offset. A multiple of 1.5 gives offset 12 and a 74 px span; 0.5
        // gives -12 and a 26 px span; 1 gives 0, so nothing is sent.
        int centerX = (rect.left + rect.right) / 2;
        int centerY = (rect.top + rect.bottom) / 2;
        int left1 = centerX - 25, right1 = centerX + 25, top1 = centerY;
        int left2 = centerX - 25, right2 = centerX + 25, top2 = centerY;
        int offset = (int) (multiple * 25.0F - 25.0F);
        if (offset != 0) {
            int windowIndex = getSelectedWindowIndex();
            windowController.doubleTouch(windowIndex, 0, left1, top1, right1, top1);
            windowController.doubleTouch(windowIndex, 1, left2 - offset, top2, right2 + offset, top2);
        }
    }

    /**
     * 获取配置的音量大小
     */
    private void requestAudioConfigVolume(DeviceBean deviceBean, int channelId) {
        // A positive id shows loading, and the listener opens the volume panel when the config
        // arrives.
        audioRequestId = appContext.devReqGetAudioConfigVolume(deviceBean.getDeviceID(), channelId, listType);
        if (audioRequestId > 0) {
            showLoadingDialog("");
        } else {
            showToast(appContext.getErrorMessage(audioRequestId));
        }
    }

    /**
     * 计算距离
     *
     * @param x1 第一手指横坐标坐标
     * @param y1 第一手指纵坐标坐标
     * @param x2 第二手指横坐标坐标
     * @param y2 第二手指纵坐标坐标
     */
    private float calcTouchDistance(int x1, int y1, int x2, int y2) {
        // Plain Euclidean distance: (0, 0) and (30, 40) give 50.
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }


    @Override
    public void onCellDoubleTouch(VideoCellView cellView, int action, int x1, int y1, int x2, int y2) {
        // Windows without multiple zoom, or a bean that is not loaded yet, keep the base class
        // pinch handling.
        if (!windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindowIndex()) || zoomMultipleBean == null) {
            super.onCellDoubleTouch(cellView, action, x1, y1, x2, y2);
            return;
        }
        switch (action) {
            // Action 0 records the baseline: the starting finger distance in pinchStartDistance.
            case 0:
                lastZoomScale = zoomMultipleBean.getZoomMultiple();
                lastActionTime = System.currentTimeMillis();
                pinchStartDistance = calcTouchDistance(x1, y1, x2, y2);
                break;
            case 1:
                // Moves apply at most once per 300 ms. The new multiple scales the starting one by
                // the distance ratio: a start of 100 px at 2.0 and a current distance of 150 px
                // give 150 * 2.0 / 100 = 3.0.
                if (System.currentTimeMillis() - lastActionTime < 300) {
                    break;
                }
                float newMultiple = (calcTouchDistance(x1, y1, x2, y2) * lastZoomScale / pinchStartDistance);
                applyZoomMultiple(newMultiple);
                updateZoomMultipleUi();
                lastActionTime = System.currentTimeMillis();
                break;
            case 2:
                // The final position is applied without the 300 ms limit.
                applyZoomMultiple(calcTouchDistance(x1, y1, x2, y2) * lastZoomScale / pinchStartDistance);
                updateZoomMultipleUi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShortPressUp(JoyStick.Direction direction) {
        Logger.log(TAG33, "onShortPressUp: direction = " + direction);
        // Only PTZ devices get the stop. It runs 500 ms later on the Timer's own thread, and the
        // Timer cancels itself after sending it.
        if (windowController.isDeviceSupportPTZ(getSelectedWindowIndex())) {
            final long deviceId = windowController.getDeviceId(getSelectedWindowIndex());
            final int channelId = windowController.getChannelId(getSelectedWindowIndex());

            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            final Timer timer = new Timer();
            countdownTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    appContext.devReqMotorStop(deviceId, listType, channelId);
                    timer.cancel();
                }
            }, 500);
        }
    }

    private void initVolumeAdjustLayout(DeviceBean deviceBean) {
        // When exactly one volume kind is supported (XOR), the panel shrinks to 72 dp. Each row is
        // shown only when its volume kind is supported.
        if (deviceBean.isSupportMicrophoneVolume() ^ deviceBean.isSupportSpeakerVolume())
            ((findViewById(R.id.preview_volume_adjust_layout))).getLayoutParams().height = DisplayUtils.dpToPx(72, this);
        ViewUtils.setViewsVisibility(deviceBean.isSupportMicrophoneVolume() ? View.VISIBLE : View.GONE, findViewById(R.id.volume_adjust_microphone_layout));
        ViewUtils.setViewsVisibility(deviceBean.isSupportSpeakerVolume() ? View.VISIBLE : View.GONE, findViewById(R.id.volume_adjust_speaker_layout));
        if (audioEnabled)
            showAudioModeTransition();
        else
            showVolumeAdjustLayout();
    }

    @Override
    public void onDoubleTapAt(VideoCellView videoCellView, int i, int i2) {
        // A double tap ends digital zoom: a multiple past the optical maximum is clamped back to
        // that maximum before the base class handles the tap.
        if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindowIndex()) && zoomMultipleBean != null && zoomMultipleBean.getZoomMultiple() > zoomMultipleBean.getZoomMultipleRangeMax()) {
            zoomMultipleBean.setZoomMultiple(zoomMultipleBean.getZoomMultipleRangeMax());
            updateZoomMultipleUi();
        }
        super.onDoubleTapAt(videoCellView, i, i2);
    }

    @Override
    protected void onWindowStatusChanged(int windowIndex, boolean isMessageBehindVideoList, IPCAppBaseConstants.PlayerAllStatus allStatus) {
        super.onWindowStatusChanged(windowIndex, isMessageBehindVideoList, allStatus);
        // The sub window gets operation 47 when it is in status 2 or 3 and its change flag equals
        // one of 134217728, 2 or 524288. Past this point only the selected window updates the
        // controls.
        if ((allStatus.channelStatus == 3 || allStatus.channelStatus == 2)
                && windowIndex == subSensorWindowIndex && (allStatus.statusChangeModule == 134217728
                || allStatus.statusChangeModule == 2 || allStatus.statusChangeModule == 524288))
            windowController.doOperation(new int[]{windowIndex}, 47);
        if (getSelectedWindowIndex() != windowIndex)
            return;

        int mRecordState = getDoubleSensorRecordState();
        float mVolume = getPlayVolume();
        int mQuality = getDoubleSensorQuality();
        boolean isDeviceSupportPlayback = windowController.isDeviceSupportPlayback(getSelectedWindowIndex());

        boolean isOpenLensMask = isLensMaskEnabled();

        boolean isPTZTurning = allStatus.isCruising;

        BoolPair playState = new BoolPair();
        BoolPair snapshotState = new BoolPair();
        BoolPair recordState = new BoolPair();

        // The play, snapshot and record pairs come from the combined status of both windows. 0, 1
        // and 5 disable play with second set to true. 2 enables all three, with record checked
        // when either window records. 3 enables play only, and 6 disables play.
        int channelStatus = getCombinedChannelStatus();
        switch (channelStatus) {
            case 0:
            case 1:
            case 5:
                playState.first = false;
                playState.second = true;
                break;
            case 2:
                playState.first = true;
                playState.second = true;
                snapshotState.first = true;
                snapshotState.second = true;
                recordState.first = true;
                recordState.second = (mRecordState == 1);
                break;
            case 3:
                playState.first = true;
                break;
            case 6:
                playState.first = false;
                playState.second = false;
                break;
        }

        // The window's own status then decides which pairs reach the icons.
        // applyFeatureControllers takes them in this order: playback, snapshot, record, cloud,
        // audio, fish display, cruise, lens mask, more, alarm, focusing.
        switch (allStatus.channelStatus) {
            case 1:
                applyTabBarIcons(playState, new BoolPair(false, mVolume == 0.0f), new BoolPair(true, mQuality == 1));

                applyFeatureControllers(new BoolPair(isDeviceSupportPlayback), new BoolPair(), new BoolPair(), new BoolPair(),
                        new BoolPair(), new BoolPair(), new BoolPair(), new BoolPair(false, isOpenLensMask), new BoolPair(true),
                        new BoolPair(true, alarmRunning), new BoolPair());

                updateZoomFocusView(false, windowIndex, false);
                break;
            case 2:
                if (ifAdjusting && adjustingShown) {
                    setAdjustingMode(false);
                    showAdjustingView(false);
                }
                // With the lens mask on, a playing window keeps only playback, lens mask, more and
                // alarm enabled, and updateZoomFocusView is called with isPreviewing false.
                if (isOpenLensMask) {
                    applyTabBarIcons(new BoolPair(false), new BoolPair(false, mVolume == 0.0f), new BoolPair(true, mQuality == 1));
                    applyFeatureControllers(new BoolPair(isDeviceSupportPlayback), new BoolPair(false), new BoolPair(false, mRecordState == 1),
                            new BoolPair(false), new BoolPair(false), new BoolPair(false), new BoolPair(false, isPTZTurning),
                            new BoolPair(true, true), new BoolPair(true), new BoolPair(true, alarmRunning), new BoolPair(false));
                    updateZoomFocusView(true, windowIndex, false);
                } else {
                    applyTabBarIcons(playState, new BoolPair(true, mVolume == 0.0f), new BoolPair(true, mQuality == 1));
                    applyFeatureControllers(new BoolPair(isDeviceSupportPlayback), snapshotState, recordState,
                            new BoolPair(true), new BoolPair(true), new BoolPair(true),
                            new BoolPair(true, isPTZTurning), new BoolPair(true, isOpenLensMask), new BoolPair(true),
                            new BoolPair(true, alarmRunning), new BoolPair(true));
                    updateZoomFocusView(true, windowIndex, true);
                }
                // fishEyeEnabled requests one initFishEyeStatus call on the next status 2.
                if (fishEyeEnabled) {
                    fishEyeEnabled = false;
                    initFishEyeStatus();
                }
                break;
            case 3:
                applyTabBarIcons(playState, new BoolPair(false, mVolume == 0.0f), new BoolPair(true, mQuality == 1));
                applyFeatureControllers(new BoolPair(isDeviceSupportPlayback), snapshotState, new BoolPair(false),
                        new BoolPair(false), new BoolPair(false), new BoolPair(true),
                        new BoolPair(false), new BoolPair(false, isOpenLensMask), new BoolPair(true),
                        new BoolPair(true, alarmRunning), new BoolPair(false));
                // Status 3 closes any open panel except modes 0, 6 and 5.
                if (optionMode != 0 && optionMode != 6 && optionMode != 5)
                    onStopMotor(0);
                updateZoomFocusView(false, windowIndex, true);
                break;
            case 0:
            case 5:
            case 6:
                applyTabBarIcons(playState, new BoolPair(false, mVolume == 0.0f), new BoolPair(true, mQuality == 1));
                applyFeatureControllers(new BoolPair(isDeviceSupportPlayback), new BoolPair(), new BoolPair(),
                        new BoolPair(), new BoolPair(), new BoolPair(),
                        new BoolPair(), new BoolPair(false, isOpenLensMask), new BoolPair(true), new BoolPair(false, alarmRunning),
                        new BoolPair());
                onStopMotor(0);
                updateZoomFocusView(false, windowIndex, false);
                break;
            default:
                break;
        }
        // Without microphone support, the sound icon gets its disabled image whatever the status.
        if (!windowController.isDeviceSupportMicrophone(windowIndex)) {
            IpcCommonUtils.setViewImages(new int[]{R.drawable.tabbar_sound_dark_dis}, soundCheckBox);
        }

        // The locator guide is positioned once the sub window plays in fish eye mode 7 or 8 and
        // showLocatorGuideIfNeeded has actually shown it.
        if (allStatus.channelStatus == 2 && windowIndex == subSensorWindowIndex && ((getFishEyeMode(subSensorWindowIndex) == 8
                || getFishEyeMode(subSensorWindowIndex) == 7) && ((showLocatorGuideIfNeeded())))) {
            updateLocatorGuideMargin();
        }
    }

    @Override
    protected void handleMicrophonePlayerStatus(int windowIndex, boolean isMessageBehindVideoList, IPCAppBaseConstants.PlayerAllStatus allStatus, boolean isFirstCheck) {
        // Inactive microphone players are ignored. Except on the first check, a change must also
        // carry bit 2 in statusChangeModule.
        if (!isMessageBehindVideoList) {
            return;
        }
        if (!isFirstCheck && (allStatus.statusChangeModule <= 0
                || (allStatus.statusChangeModule & 2) <= 0)) {
            return;
        }
        // isVadMode is mode 1. In that mode the sync window starts speaking by itself once the
        // microphone plays, while the other mode waits for the half-duplex button.
        int microphoneMode = windowController.getDeviceVoiceCallMode(windowIndex);
        boolean isVadMode = microphoneMode == 1;
        Logger.log(TAG, "handleMicrophonePlayerStatus::" + allStatus.channelStatus + "; isVadMode = " + isVadMode);
        updateAudioMode(microphoneMode);
        switch (allStatus.channelStatus) {
            case 1:
                ViewUtils.setText(audioNoticeText, getString(R.string.audio_notice_loading, windowController.getDeviceName(windowIndex)));
                updateVolumeIcon(audioEnabled, false);
                if (isVadMode) {
                    ViewUtils.setViewsEnabled(false, audioVadIcon);
                    ViewUtils.setImageResource(audioVadIcon, R.drawable.preview_audio_vad_button_prs);
                } else {
                    ViewUtils.setViewsEnabled(false, half_duplexButton);
                    ViewUtils.setImageResource(half_duplexButton, R.drawable.preview_audio_half_duplex_button_dis);
                }
                break;
            case 2:
                // A recorder that failed to create closes the panel even though the player reports
                // status 2.
                if (windowController.isMicrophoneRecorderCreateFailure()) {
                    onStopMotor(0);
                    showToast(getString(R.string.audio_toast_failure));
                } else {
                    if (isVadMode) {
                        Logger.log(TAG, "microphone start speech auto in vad mode");
                        windowController.doOperation(new int[]{getSyncWindow()}, 140);
                        windowController.doOperation(new int[]{getSyncWindow()}, 45, 50, -1, -1L);

                        updateVolumeIcon(audioEnabled, true);
                        ViewUtils.setText(audioNoticeText, getString(R.string.audio_notice_vad_playing));
                        ViewUtils.setViewsEnabled(true, audioVadIcon);
                        ViewUtils.setImageResource(audioVadIcon, R.drawable.selector_preview_audio_vad_button);
                    } else {
                        updateVolumeIcon(audioEnabled, true);
                        ViewUtils.setText(audioNoticeText, half_duplexButton.isPressed() ? getString(R.string.audio_notice_half_duplex_playing) : getString(R.string.audio_notice_half_duplex_waiting));
                        ViewUtils.setViewsEnabled(true, half_duplexButton);
                        ViewUtils.setImageResource(half_duplexButton, R.drawable.selector_preview_audio_half_duplex_button);
                    }
                }
                break;
            case 6:
                Logger.log(TAG, "microphone failure: " + allStatus.channelFinishReason);
                if (optionMode == 1) {
                    onStopMotor(0);
                }
                // Failure reasons are shown only for real changes, not on the first check. Reason
                // 3 gives a retry toast, 4 a decode dialog, 5 an occupied toast, and any other
                // reason a network toast.
                if (!isFirstCheck) {
                    switch (allStatus.channelFinishReason) {
                        case 3:
                            showToast(getString(R.string.audio_toast_failure_retry));
                            break;
                        case 4:
                            final TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.audio_dialog_failure_title), getString(R.string.audio_dialog_failure_decode_audio), true, false);
                            tipsDialog.addButton(2, getString(R.string.common_known)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int id, TipsDialog dialog) {
                                    if (id == 2) {
                                        tipsDialog.dismiss();
                                    }
                                }
                            });
                            tipsDialog.show(getSupportFragmentManager(), TAG);
                            break;
                        case 5:
                            showToast(getString(R.string.audio_toast_failure_occupied));
                            break;
                        default:
                            showToast(getString(R.string.audio_toast_failure_network));
                            break;
                    }
                }
                break;
            case 7:
                break;
            default:
                if (optionMode == 1) {
                    onStopMotor(0);
                }
                break;
        }
        // The notice layout adjusts to the length of the final text.
        updateAudioNoticeLayout(audioNoticeText.length());
    }

    private void applyTabBarIcons(BoolPair isPlayActive, BoolPair isMuteActive, BoolPair isClearActive) {
        // For each button, first enables it, and second chooses both the disabled image and the
        // checked state. For play, second true shows the pause images.
        IpcCommonUtils.setCheckBoxViews(isPlayActive.first, isPlayActive.second,
                new int[]{isPlayActive.second ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis},
                new int[]{R.drawable.selector_tabbar_play_dark},
                new int[]{R.drawable.selector_tabbar_pause_dark}, playCheckBox);

        IpcCommonUtils.setCheckBoxViews(isMuteActive.first, isMuteActive.second,
                new int[]{isMuteActive.second ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis},
                new int[]{R.drawable.selector_tabbar_sound_dark},
                new int[]{R.drawable.selector_tabbar_mute_dark}, soundCheckBox);

        IpcCommonUtils.setCheckBoxViews(isClearActive.first, isClearActive.second,
                new int[]{isClearActive.second ? R.drawable.tabbar_quality_clear_dark_dis : R.drawable.tabbar_quality_fluency_dark_dis},
                new int[]{R.drawable.selector_tabbar_quality_fluency_dark},
                new int[]{R.drawable.selector_tabbar_quality_clear_dark}, qualityCheckBox);
    }

    private void applyFeatureControllers(BoolPair playbackState, BoolPair snapshotState, BoolPair recordState,
                                         BoolPair cloudState, BoolPair audioState, BoolPair fishDisplayState,
                                         BoolPair cruiseState, BoolPair lensMaskState, BoolPair moreState, BoolPair alarmState, BoolPair focusingState) {

        // The audio icon's checked look follows the selected window's VAD mode, not the pair's
        // second flag.
        boolean isVadMode = windowController.getDeviceVoiceCallMode(getSelectedWindowIndex()) == 1;
        int mode = getFishEyeMode(getSelectedWindowIndex());
        // In this layout each icon is set directly, and focusingState.second is not read. In the
        // other layout the portrait controller, when present, gets every feature by id in one
        // chain with a single refresh, with the fish display id taken from the current fish eye
        // mode.
        if (isAnimationDisabled()) {
            IpcCommonUtils.setViewImagesByState(snapshotState.first,
                    new int[]{R.drawable.feature_controller_snapshot_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_snapshot_dark},
                    snapshotIcon);
            IpcCommonUtils.setCheckBoxViews(recordState.first, recordState.second,
                    new int[]{R.drawable.feature_controller_record_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_record_dark},
                    new int[]{R.drawable.feature_controller_recording_dark}, recordCheckBox);
            IpcCommonUtils.setViewImagesByState(cloudState.first, new int[]{R.drawable.feature_controller_cloud_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_cloud_dark},
                    cloudIcon);
            IpcCommonUtils.setCheckBoxViews(audioState.first, isVadMode,
                    new int[]{isVadMode ? R.drawable.feature_controller_audio_vad_dark_dis : R.drawable.feature_controller_audio_half_duplex_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_audio_half_duplex_dark},
                    new int[]{R.drawable.selector_feature_controller_audio_vad_dark}, audioCheckBox);

            IpcCommonUtils.setCheckBoxViews(cruiseState.first, cruiseState.second,
                    new int[]{R.drawable.feature_controller_fish_cruise_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_fish_cruise_dark},
                    new int[]{R.drawable.feature_controller_fish_cruising_dark}, cruiseCheckBox);

            IpcCommonUtils.setCheckBoxViews(lensMaskState.first, lensMaskState.second,
                    new int[]{lensMaskState.second ? R.drawable.feature_controller_shelter_on_dark_dis : R.drawable.feature_controller_shelter_off_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_shelter_off_dark},
                    new int[]{R.drawable.selector_feature_controller_shelter_on_dark}, coverCheckBox);

            IpcCommonUtils.setViewImagesByState(moreState.first,
                    new int[]{R.drawable.feature_controller_more_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_more_dark},
                    moreIcon);

            IpcCommonUtils.setCheckBoxViews(alarmState.first, alarmState.second,
                    new int[]{R.drawable.feature_controller_alarm_dark_prs},
                    new int[]{R.drawable.selector_feature_controller_alarm_dark},
                    new int[]{R.drawable.selector_feature_controller_alarming_dark}, alarmCheckBox);
            updateFishModeView(fishDisplayState.first, mode);
            IpcCommonUtils.setViewImagesByState(focusingState.first,
                    new int[]{R.drawable.feature_controller_focusing_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_focusing_dark},
                    focusingIcon);
        } else if (featureController == null)
            return;
        else
            featureController.setFeatureEnabled(18, playbackState.first)
                    .setFeatureEnabled(1, snapshotState.first)
                    .setFeatureState(2, recordState.first, recordState.second)
                    .setFeatureEnabled(3, cloudState.first)
                    .setFeatureState(4, audioState.first, isVadMode)
                    .setFeatureEnabled(getFishDisplayIcon(mode), fishDisplayState.first)
                    .setFeatureState(12, cruiseState.first, cruiseState.second)
                    .setFeatureState(13, lensMaskState.first, lensMaskState.second)
                    .setFeatureState(15, alarmState.first, alarmState.second)
                    .setFeatureState(16, focusingState.first, focusingState.second).refresh();
    }

    private void updateZoomFocusView(boolean isLive, int deviceIndex, boolean isPreviewing) {
        // deviceIndex receives a window index, which toDeviceIndex turns into a cell. The zoom
        // support flags come from the selected window.
        VideoCellView cellContainer = videoPagerAdapter.getCell(toDeviceIndex(deviceIndex));
        boolean isDeviceSupportZoom = windowController.isDeviceSupportZoom(getSelectedWindowIndex());
        boolean isDeviceSupportSwitchZoomMultiple = windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindowIndex());
        if (cellContainer != null && isDeviceSupportZoom) {
            // There are four paths: the shared bar or the shared focusing container in this
            // layout, and the cell's own bar or focusing layout in the other. Each path adds its
            // control when previewing (for the shared ones, only while focusingActive is set) and
            // removes it when not previewing, and enables it only when live.
            if (isAnimationDisabled()) {
                if (isDeviceSupportSwitchZoomMultiple) {
                    if (!containsControlView(true, findViewById(R.id.zoom_multiple_seekbar)) && isPreviewing && focusingActive) {
                        ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.zoom_multiple_seekbar));
                        // The control views list is left alone while the motor or audio panel is
                        // open.
                        if (optionMode != 2 && optionMode != 1)
                            addControlViews(true, findViewById(R.id.zoom_multiple_seekbar));
                    }
                    if (containsControlView(true, findViewById(R.id.zoom_multiple_seekbar)) && !isPreviewing) {
                        ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.zoom_multiple_seekbar));
                        removeControlView(true, findViewById(R.id.zoom_multiple_seekbar));
                    }
                    cellContainer.setZoomSeekBarEnabled(isLive);
                    cellContainer.setZoomTouchListener(false, (MultipleZoomSeekBar.ZoomChangeListener) null);
                } else {
                    if (!containsControlView(true, findViewById(R.id.preview_focusing_container)) && isPreviewing && focusingActive) {
                        ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_focusing_container));
                        if (optionMode != 2 && optionMode != 1)
                            addControlViews(true, findViewById(R.id.preview_focusing_container));
                    }
                    if (containsControlView(true, findViewById(R.id.preview_focusing_container)) && !isPreviewing) {
                        ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.preview_focusing_container));
                        removeControlView(true, findViewById(R.id.preview_focusing_container));
                    }
                    cellContainer.setFocusingEnabled(isLive);
                    cellContainer.setFocusingCallback(false, (TouchButton.TouchButtonListener) this);
                }
            } else {
                if (isDeviceSupportSwitchZoomMultiple) {
                    if (!containsControlView(false, cellContainer.getMultipleZoomSeekBar()) && isPreviewing) {
                        cellContainer.setZoomTouchListener(true, (MultipleZoomSeekBar.ZoomChangeListener) this);
                        addControlViews(false, cellContainer.getMultipleZoomSeekBar());
                    }
                    if (containsControlView(false, cellContainer.getMultipleZoomSeekBar()) && !isPreviewing) {
                        cellContainer.setZoomTouchListener(false, (MultipleZoomSeekBar.ZoomChangeListener) null);
                        removeControlView(false, cellContainer.getMultipleZoomSeekBar());
                    }
                    cellContainer.setZoomSeekBarEnabled(isLive);
                } else {
                    if (!containsControlView(false, cellContainer.getFocusingLayout()) && isPreviewing) {
                        cellContainer.setFocusingCallback(true, (TouchButton.TouchButtonListener) this);
                        addControlViews(false, cellContainer.getFocusingLayout());
                    }
                    if (containsControlView(false, cellContainer.getFocusingLayout()) && !isPreviewing) {
                        cellContainer.setFocusingCallback(false, (TouchButton.TouchButtonListener) this);
                        removeControlView(false, cellContainer.getFocusingLayout());
                    }
                    cellContainer.setFocusingEnabled(isLive);
                }
            }
        } else if (isAnimationDisabled()) {
            // In this layout, a window without zoom support hides both shared controls.
            ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.preview_focusing_container));
            removeControlView(true, findViewById(R.id.preview_focusing_container));
            setZoomSeekBarVisible(false);
        }
    }

    @Override
    public void onFeatureClick(FeatureController.ClickEvent clickEvent) {
        // Only presses act. Fish display ids 6 to 10 and 17 open the fisheye panel, 12 opens the
        // motor panel in mode 8, and 13 toggles the lens mask the same way onClick does.
        IPCAppBaseConstants.PlayerAllStatus allStatus = windowController.getPlayerStatus(getSelectedWindowIndex(), false, false);
        long deviceId = windowController.getDeviceId(getSelectedWindowIndex());
        windowController.getChannelId(getSelectedWindowIndex());
        if (clickEvent.pressed)
            switch (clickEvent.featureId) {
                case 1:
                    takeDoubleSensorSnapshot();
                    break;
                case 18:
                    openSyncPlayback();
                    break;
                case 2:
                    recordDoubleSensorVideo();
                    break;
                case 3:
                    onStopMotor(2);
                    break;
                case 4:
                    checkMicrophonePermission();
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 17:
                    onStopMotor(6);
                    break;
                case 12:
                    onStopMotor(8);
                    break;
                case 13:
                    int isEnable = (1 == allStatus.lensMaskEnabled) ? 1 : 0;
                    lensMaskRequestId = appContext.devReqSetLensMask(deviceId, listType, windowController.getChannelId(getSelectedWindowIndex()), isEnable != 1);
                    if (lensMaskRequestId > 0) {
                        showLoading(getString((isEnable == 1) ? R.string.preview_disable_lens_mask_loading : R.string.preview_enable_lens_mask_loading));
                    }
                    break;
                case 15:
                    toggleDeviceAlarm();
                    break;
            }
    }

    @Override
    public void onFocusChanged(VideoCellView v, boolean isFocus) {
        super.onFocusChanged(v, isFocus);
        // In the isAnimationDisabled() layout, giving focus to the other cell swaps the two cells'
        // layout params and borders, and then closes any open panel.
        if (isFocus) {
            if (isAnimationDisabled() && videoPagerAdapter.indexOfCell(v) == getOtherWindowIndex()) {
                VideoCellView activeCell = videoPagerAdapter.getCell(activeWindowIndex);
                VideoCellView otherCell = videoPagerAdapter.getCell(getOtherWindowIndex());

                if (activeCell == null || otherCell == null) {
                    return;
                }

                ViewGroup.LayoutParams activeParams = activeCell.getLayoutParams();
                ViewGroup.LayoutParams otherParams = otherCell.getLayoutParams();
                if (activeParams == null || otherParams == null) {
                    return;
                }
                // After the swap the focused cell takes the single-window border, and the old
                // active cell becomes the inside cell and is brought to the front.
                otherCell.setLayoutParams(activeParams);
                activeCell.setLayoutParams(otherParams);

                otherCell.setBackgroundResource(R.drawable.selector_videocellview_single_window_border);
                activeCell.setBackgroundResource(R.drawable.selector_videocellview_small_window_border);
                otherCell.setIsInsideCellView(false);
                activeCell.setIsInsideCellView(true);
                activeCell.bringToFront();
                activeCell.reattachVideoView();

                onStopMotor(0);
            }

            // When focus lands on a window other than the selected one, that window becomes
            // selected: the features are refreshed, its status is replayed, and code 139 goes to
            // the sync window.
            if (getSelectedWindowIndex() != toWindowIndex(videoPagerAdapter.indexOfCell(v))) {
                activeWindowIndex = videoPagerAdapter.indexOfCell(v);
                selectedWindowIndex = toWindowIndex(activeWindowIndex);
                onDataRefresh();

                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(selectedWindowIndex, false, false);
                onWindowStatusChanged(selectedWindowIndex, windowController.isWindowOccupied(selectedWindowIndex), playerStatus);
                int windowIndex = getSyncWindow();
                windowController.doOperation(new int[]{windowIndex}, 139);
            }
        }
    }

    @Override
    public void onDisplayParamsChanged(final VideoCellView cell, final float l, final float t, final float w, final float h) {
        // The work is posted to the UI thread. For a fisheye window in mode 7 or 8, outside the
        // isAnimationDisabled() layout, the device's detection centre, given in 0..10000, is
        // mapped to -1..1 by (v * 2 - 10000) / 10000: 7500 gives 0.5 and 5000 gives 0. In every
        // other case the locator is hidden.
        super.onDisplayParamsChanged(cell, l, t, w, h);
        final int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        final int fishMode = getFishEyeMode(windowIndex);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cell != null) {
                    IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
                    if (windowController.isDeviceSupportFisheye(windowIndex)
                            && (fishMode == 7 || fishMode == 8)
                            && !isAnimationDisabled()) {
                        if (cloudCommandPending) {
                            return;
                        }
                        float[] locatorPoints = TPPlayerDisplayUtils.TPDisplayTransferDeviceCoordinatesToScreen(
                                (playerStatus.playerDetectionRegionInfo.getRegionCenterPointX() * 2.0f - 10000.0f) / 10000.0f,
                                (playerStatus.playerDetectionRegionInfo.getRegionCenterPointY() * 2.0f - 10000.0f) / 10000.0f,
                                0, l, t, fishMode == 8, w, h,
                                1.0f, 0, cell.getLocatorHeightOverWidthRatio());
                        cell.setFisheyeLocatorVisible(true);
                        cell.moveLocator(locatorPoints[0], locatorPoints[1]);
                    } else {
                        cell.setFisheyeLocatorVisible(false);
                    }
                }
            }
        });
    }

    @Override
    public void onPlaying(VideoCellView cell) {
        // Fisheye windows show the play time as OSD text. playTime is in seconds and is turned
        // into milliseconds, and the week word is replaced by its alias. The second argument tells
        // whether this is the cell at getOtherWindowIndex.
        final int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        if (windowController.isDeviceSupportFisheye(windowIndex)) {
            IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(windowIndex, false, false);
            String timeStr = DisplayUtils.formatTime(IpcCommonUtils.createGmt8DateFormat(getString(R.string.video_osd_formatter)),
                    status.playTime * 1000L)
                    .replace(getResources().getString(R.string.common_week), getResources().getString(R.string.common_week_alias));
            cell.setOsdTextWithSize(timeStr, videoPagerAdapter.indexOfCell(cell) == getOtherWindowIndex());
        }
    }

    @Override
    public void onLocatorMoved(VideoCellView cell, DragableLocator locator, float l, float t) {
        super.onLocatorMoved(cell, locator, l, t);
        // The locator's position, as a fraction of its size, becomes device coordinates for an
        // absolute move. cloudCommandPending stays set until the result arrives; a failed send or
        // a failed conversion clears it at once.
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        int fishMode = getFishEyeMode(windowIndex);

        if (windowController.isDeviceSupportFisheye(windowIndex) && cell != null && windowController != null) {
            float[] deviceLocatorCenter = windowController.getFishEyeLocatorDevCoordinates(windowIndex, fishMode == 8, l / locator.getWidth(), t / locator.getHeight(), cell.getLocatorHeightOverWidthRatio());
            if (deviceLocatorCenter != null) {
                cloudPendingId = windowController.devReqSetPanoramaCloseUpAbsoluteMove(windowIndex, (int) deviceLocatorCenter[0], (int) deviceLocatorCenter[1]);
                if (cloudPendingId <= 0) {
                    cloudCommandPending = false;
                }
                return;
            }
        }
        cloudCommandPending = false;
    }

    @Override
    protected void showSnapshotImage(final boolean isRecord, final String type) {
        // Regular devices put the guideline at 0.5 with a 16:9 second picture. Panorama close-up
        // devices use 0.36 with a 1:1 picture, set both on the guideline view and through the
        // ConstraintSet.
        if (!getCurrentDeviceBean().isPanoramaCloseupDevice()) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(snapshotLayout);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.5f);
            constraintSet.setDimensionRatio(R.id.snapshot_picture_fish_iv, "16:9");
            constraintSet.applyTo(snapshotLayout);
        } else {
            Guideline guideline = (Guideline) findViewById(R.id.guideline);
            guideline.setGuidelinePercent(0.36f);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(snapshotLayout);
            constraintSet.setGuidelinePercent(R.id.guideline, 0.36f);
            constraintSet.setDimensionRatio(R.id.snapshot_picture_fish_iv, "1:1");
            constraintSet.applyTo(snapshotLayout);
        }

        int delay = 0;
        // Recordings show video thumbnails and appear after 300 ms; snapshots show both images at
        // once.
        if (isRecord) {
            String normalRecordPath = windowController.getPlayerStatus(mainSensorWindowIndex, false, false).recordUrl;
            String fishRecordPath = windowController.getPlayerStatus(subSensorWindowIndex, false, false).recordUrl;

            ImageLoader.getInstance().load(this, ImageLoader.Scheme.FILE.toVideoUri(normalRecordPath),
                    (ImageView) findViewById(R.id.snapshot_picture_normal_iv), new ImageLoadCallback(), null);
            ImageLoader.getInstance().load(this, ImageLoader.Scheme.FILE.toVideoUri(fishRecordPath),
                    (ImageView) findViewById(R.id.snapshot_picture_fish_iv), new ImageLoadCallback(), null);
            delay = 300;
        } else {
            String normalSnapshotPath = windowController.getPlayerStatus(mainSensorWindowIndex, false, false).snapshotUrl;
            String fishSnapshotPath = windowController.getPlayerStatus(subSensorWindowIndex, false, false).snapshotUrl;

            ImageLoader.getInstance().load(this, ImageLoader.Scheme.FILE.toUri(normalSnapshotPath),
                    (ImageView) findViewById(R.id.snapshot_picture_normal_iv), null);
            ImageLoader.getInstance().load(this, ImageLoader.Scheme.FILE.toUri(fishSnapshotPath),
                    (ImageView) findViewById(R.id.snapshot_picture_fish_iv), null);
        }

        // Shown after the delay, with the record badge only for recordings, and hidden again
        // through scheduleHideSnapshotIcon.
        snapshotLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                snapshotLayout.setVisibility(View.VISIBLE);
                int recordIconVisibility = isRecord ? View.VISIBLE : View.GONE;
                ViewUtils.setViewsVisibility(recordIconVisibility, new View[]{findViewById(R.id.snapshot_record_icon_iv)});
                scheduleHideSnapshotIcon();
            }
        }, delay);
    }

    @Override
    public void onShortPress(JoyStick.Direction direction) {
        Logger.log(TAG, "onShortPress: direction = " + direction);
        sendPtzMove(direction, false);
    }

    private void sendPtzMove(JoyStick.Direction direction, boolean longPress) {
        // Without PTZ, a short press moves by a fixed 10 along one axis, with the sign set by the
        // direction. Otherwise the move is a step at an angle (90 up, 270 down, 180 left, 0 right)
        // lasting 1000 ms for long presses and 500 ms for short ones. A long left press on a PTZ
        // device thus sends step 180 for 1000 ms.
        boolean isClickMode = !windowController.isDeviceSupportPTZ(getSelectedWindowIndex()) && !longPress;
        long deviceId = windowController.getDeviceId(getSelectedWindowIndex());
        int channelId = windowController.getChannelId(getSelectedWindowIndex());
        final int moveMode = isClickMode ? 0 : 1;
        final int stepDelay = longPress ? 1000 : 500;
        int result = -1;
        switch (direction) {
            case UP:
                result = moveMode != 0 ? appContext.devReqMotorMoveStep(deviceId, 90, listType, channelId, stepDelay) : appContext.devReqMotorMoveBy(deviceId, 0, 10, listType, channelId);
                break;
            case DOWN:
                result = moveMode != 0 ? appContext.devReqMotorMoveStep(deviceId, 270, listType, channelId, stepDelay) : appContext.devReqMotorMoveBy(deviceId, 0, -10, listType, channelId);
                break;
            case LEFT:
                result = moveMode != 0 ? appContext.devReqMotorMoveStep(deviceId, 180, listType, channelId, stepDelay) : appContext.devReqMotorMoveBy(deviceId, -10, 0, listType, channelId);
                break;
            case RIGHT:
                result = moveMode != 0 ? appContext.devReqMotorMoveStep(deviceId, 0, listType, channelId, stepDelay) : appContext.devReqMotorMoveBy(deviceId, 10, 0, listType, channelId);
                break;
        }
        // Ids of 0 or more stay in pendingCommands until their result event arrives or
        // stopMotorAndCancelTasks clears them.
        if (result >= 0) {
            pendingCommands.put(result, new PendingAction(deviceId, channelId, direction));
        }
    }

    @Override
    protected void hideViewsWithFlag(String flagText, boolean writeToPrefs, View... removeViews) {
        // Hides the views and, when asked, writes false under the flag so the views are not shown
        // again.
        ViewUtils.setViewsVisibility(View.GONE, removeViews);
        if (writeToPrefs) {
            AppPrefs.putBoolean(this, flagText, false);
        }
    }

    private void updateVolumeIcon(boolean enable, boolean available) {
        ImageView volumeIcon = findViewById(R.id.preview_adjust_volume_btn);
        // Unavailable always shows the disabled image; otherwise enable picks the active or the
        // normal image.
        if (available) {
            ViewUtils.setImageResource(volumeIcon, enable ? R.drawable.volume_adjust_btn_active
                    : R.drawable.volume_adjust_btn_nor);
        } else {
            ViewUtils.setImageResource(volumeIcon, R.drawable.volume_adjust_btn_disable);
        }
    }

    private void setVolumeProgressLater(final VolumeSeekBar seekBar, final int newProgress) {
        // Posting delays the progress change until the bar has been laid out.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(newProgress);
            }
        });
    }

    private void showModifyPresetDialog(final PresetBean preset) {
        // A null preset opens the dialog with an empty name, and confirming it only shows the
        // failure toast.
        String currentName = "";
        if (preset != null) {
            currentName = preset.getName();
        }
        final CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog
                .newInstance(getString(R.string.dialog_preset_title), true, true, 3, currentName);
        dialog.setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog confirmedDialog) {
                dialog.dismiss();
                if (null != preset) {
                    pendingRequestId = appContext.devReqModifyPreset(windowController.getDeviceId(getSelectedWindowIndex()),
                            preset.getPresetID(), dialog.getEditText().getText(), listType, windowController.getChannelId(getSelectedWindowIndex()), windowController.isDeviceSupportFisheye(getSelectedWindowIndex()));
                    if (pendingRequestId > 0) {
                        showLoading((String) null);
                    } else {
                        showToast(getString(R.string.preset_send_request_fail));
                    }
                } else {
                    showToast(getString(R.string.preset_send_request_fail));
                }
            }
        }).show(getSupportFragmentManager(), CommonWithPicEditTextDialog.TAG);
    }

    private void addPresetForDevice(long deviceId, String name, String reqTime, int channelId) {
        // Fisheye windows cannot add the preset at once. The name and picture path are cached,
        // operation 47 asks the selected window for display params, and handleStatusChange sends
        // the add when they arrive. Other windows add directly with the defaults -1, 0, 0 and
        // false.
        boolean supportFishEye = windowController.isDeviceSupportFisheye(getSelectedWindowIndex());
        isAddingPreset = true;
        if (supportFishEye) {
            cachedChannelName = name;
            cachedPresetReqTime = reqTime;
            isBufferRequested = true;
            windowController.doOperation(new int[]{getSelectedWindowIndex()}, 47);
            showLoading((String) null);
        } else {
            addPresetWithDefaults(deviceId, channelId, name, reqTime);
        }
    }

    private void addPresetWithDefaults(long deviceId, int channelId, String name, String reqTime) {
        addPresetRequest(deviceId, channelId, name, reqTime,
                -1, 0L, 0, false);
    }

    private void addPresetRequest(long deviceId, int channelId, String name, String reqTime,
            int sdcardCh, long startTime, int period, boolean enable) {
        // On success, the orientation listener stays off until 200 ms after the result event, and
        // a showing add dialog is made dismissable and closed. On failure, isAddingPreset is
        // cleared.
        addPresetRequestId = appContext.devReqAddPreset(deviceId, name, reqTime,
                listType, channelId, sdcardCh, startTime, period, enable);
        if (addPresetRequestId > 0) {
            orientationListener.disable();
            PresetAddDialog dialog = findPresetAddDialog();
            if (null != dialog) {
                if (dialog.isVisible()) {
                    dialog.setDismissable(true);
                    dialog.dismiss();
                }
            }
            showLoading((String) null);
        } else {
            isAddingPreset = false;
            showToast(getString(R.string.preset_add_preset_fail));
        }
    }

    private void dismissPresetDialogs(boolean dismissAdd, boolean reload, boolean dismissDelete) {
        // Edit mode always ends. Reloading the list, closing the add dialog, and closing a showing
        // delete confirm each depend on their own flag.
        PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(PreviewPresetFragment.TAG);
        if (fragment != null) {
            fragment.setEditMode(false);
            if (reload) {
                fragment.reload();
            }
        }

        DialogFragment addDialog = (PresetAddDialog) getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        if (addDialog != null && dismissAdd) {
            addDialog.dismiss();
        }

        CustomLayoutDialog deleteDialog = (CustomLayoutDialog) getSupportFragmentManager().findFragmentByTag("delete_preset_confirm_dialog");
        if (deleteDialog != null && deleteDialog.isVisible() && dismissDelete) {
            deleteDialog.dismiss();
        }
    }

    private void updateFishModeView(boolean enabled, int mode) {
        // The fish icon gets the enabled or disabled images for the mode, and the label turns gray
        // when disabled.
        IpcCommonUtils.setViewImagesByState(enabled, new int[]{getFishIconRes(mode, false)}, new int[]{getFishIconRes(mode, true)}, new View[]{fishIconLand});
        ViewUtils.setText(fishTextLand, getFishModeName(mode));
        ViewUtils.setTextColor(fishTextLand, getResources().getColor(enabled ? R.color.white : R.color.light_gray_1_60));
    }

    private void startCountdown(long millisInFuture, long countDownInterval) {
        // Arms alarmHelper with the total time and the tick interval in milliseconds, then starts
        // it.
        alarmHelper.setCountdown(millisInFuture, countDownInterval);
        alarmHelper.start();
    }

    public static void startPreviewActivityForResult(Activity context, long deviceId, int listType, int shareInfoId, VideoConfigureBean videoConfigureBean) {
        // fillDeviceChannelIds fills the two-element arrays for the device; when it fails, nothing
        // is started. The result comes back with request code 302.
        Intent i = new Intent(context, PreviewDoubleSensorSyncActivity.class);
        long[] deviceIds = {0, 0};
        int[] channelIds = {0, 0};
        if (!IpcCommonUtils.fillDeviceChannelIds(deviceIds, channelIds, deviceId, listType)) return;
        i.putExtra("extra_device_id", deviceIds);
        i.putExtra("extra_channel_id", channelIds);
        i.putExtra("extra_list_type", listType);
        i.putExtra("extra_share_info_id", shareInfoId);
        i.putExtra("extra_video_config", videoConfigureBean);
        i.putExtra("extra_is_sycn_play", true);
        Logger.log(TAG, "### deviceID = " + deviceIds[0] + "; channelID = " + channelIds[0] + "; listType = " + listType);
        context.startActivityForResult(i, 302);
    }

    public static void startPreviewActivity(Activity context, long deviceId, int listType, int shareInfoId, VideoConfigureBean videoConfigureBean, boolean isLandscape) {
        // Same extras plus the landscape flag, started without a result and with
        // FLAG_ACTIVITY_CLEAR_TOP.
        Intent i = new Intent(context, PreviewDoubleSensorSyncActivity.class);
        long[] deviceIds = {0, 0};
        int[] channelIds = {0, 0};
        if (!IpcCommonUtils.fillDeviceChannelIds(deviceIds, channelIds, deviceId, listType)) return;
        i.putExtra("extra_device_id", deviceIds);
        i.putExtra("extra_channel_id", channelIds);
        i.putExtra("extra_list_type", listType);
        i.putExtra("extra_share_info_id", shareInfoId);
        i.putExtra("extra_video_config", videoConfigureBean);
        i.putExtra("extra_is_landscape", isLandscape);
        i.putExtra("extra_is_sycn_play", true);
        Logger.log(TAG, "### deviceID = " + deviceIds[0] + "; channelID = " + channelIds[0] + "; listType = " + listType);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public static void startPreviewFromFragment(Fragment fragment, long deviceId, int listType, int shareInfoId, VideoConfigureBean videoConfigureBean) {
        // Same as startPreviewActivityForResult, except that the fragment receives the 302 result.
        Intent i = new Intent(fragment.getActivity(), PreviewDoubleSensorSyncActivity.class);
        long[] deviceIds = {0, 0};
        int[] channelIds = {0, 0};
        if (!IpcCommonUtils.fillDeviceChannelIds(deviceIds, channelIds, deviceId, listType)) return;
        i.putExtra("extra_device_id", deviceIds);
        i.putExtra("extra_channel_id", channelIds);
        i.putExtra("extra_list_type", listType);
        i.putExtra("extra_share_info_id", shareInfoId);
        i.putExtra("extra_video_config", videoConfigureBean);
        i.putExtra("extra_is_sycn_play", true);
        Logger.log(TAG, "### deviceID = " + deviceIds[0] + "; channelID = " + channelIds[0] + "; listType = " + listType);
        fragment.startActivityForResult(i, 302);
    }

    private void handleZoomEvent(IPCAppEvent.AppEvent event, boolean isAdd) {
        // Each result for a held focusing button re-sends the zoom in the same direction, so the
        // motor keeps moving until stopZoomMotor clears the ids and later results stop matching. A
        // failure with lparam -64304 ends the chain with a toast and a red icon. Any other result,
        // other failures included, re-sends.
        int windowIndex = getSelectedWindowIndex();
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        // The device reports that the zoom limit has been reached
        if (0 != event.param0 && (event.lparam == -64304L)) {
            showToast(getString(isAdd ? R.string.preview_feature_focusing_zoom_max : R.string.preview_feature_focusing_zoom_min));
            if (!isAnimationDisabled()) {
                if (isAdd) {
                    videoPagerAdapter.getCell(toDeviceIndex(windowIndex)).setFocusingAddIcon(R.drawable.focal_add_red_normal);
                } else {
                    videoPagerAdapter.getCell(toDeviceIndex(windowIndex)).setFocusingSubtractIcon(R.drawable.focal_subtract_red_normal);
                }
            } else {
                if (isAdd) {
                    focusingAddButton.setImageResource(R.drawable.focal_add_red_normal);
                } else {
                    focusingSubtractButton.setImageResource(R.drawable.focal_subtract_red_normal);
                }
            }
        } else if (isAdd) {
            zoomInRequestId = appContext.devReqMotorZoom(deviceId, listType, channelId, 1);
        } else {
            zoomOutRequestId = appContext.devReqMotorZoom(deviceId, listType, channelId, -1);
        }
    }

    private boolean isCruiseAllowed(int idx) {
        // Cruise is allowed in every fish eye mode.
        return true;
    }

    @Override
    public int getScaleOffset(VideoCellView cell) {
        return 0;
    }

    @Override
    protected boolean isFocusSwitchAllowed() {
        return false;
    }

    @Override
    public int getCellNumber(VideoCellView cell) {
        return 0;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    /**
     * Handles request results on the main thread. Each event is first checked against
     * pendingCommands, then separately against the authentication id. After that, one else-if
     * chain handles the first field whose id matches, so when two fields hold the same value only
     * the earlier branch runs.
     */
    class MainThreadEventListener extends AuthenticationEventHandler {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            PendingAction action;
            if(pendingCommands.indexOfKey(event.id)>=0){
                action = pendingCommands.get(event.id);
                // Find the preview window that the joystick command was sent to
                int deviceIndex=-1;
                // Windows 0 to 63 are searched for the first one that shows the command's device
                // and channel, and toDeviceIndex then maps it to cell 0 or 1.
                for(int i = 0;i < 64;i++){
                    if( windowController.getDeviceId(i)==action.deviceId && windowController.getChannelId(i)== action.channelId){
                        deviceIndex = i;
                        break;
                    }
                }
                if(deviceIndex >= 0){
                    JoyStick.Direction direction = action.direction;
                    // param0 0 calls showMotor with false, -10 with lparam -64304 calls it with
                    // true, and -10 with -64303 shows an error toast. Any other result leaves the
                    // cell unchanged. The entry is removed after the event buffer is logged.
                    if(event.param0 == 0){
                        videoPagerAdapter.getCell(toDeviceIndex(deviceIndex)).showMotor(direction, false);
                    }else if(event.param0 == -10  && event.lparam == -64304){
                        videoPagerAdapter.getCell(toDeviceIndex(deviceIndex)).showMotor(direction, true);
                    }else if(event.param0 == -10  && event.lparam == -64303){
                        showToastWithFlag(appContext.getErrorMessage(event.param1), true);
                    }

                }
                Logger.log(TAG, new String(event.buffer));
                pendingCommands.remove(event.id);
            }
            if(authRequestId == event.id){
                dismissLoading();
                // On success the device is marked as authenticated and both windows get operation
                // 0; on failure the password is asked for again.
                if(event.param0 == 0){
                    appContext.AppConfigUpdateIsAuthenticationCompleted(true, windowController.getDeviceId(getSelectedWindowIndex()));
                    windowController.doOperation(new int[]{mainSensorWindowIndex, subSensorWindowIndex}, 0);
                }else{
                    showPasswordErrorDialog();
                }
            }
            if(event.id == mVoiceCallRequestId){
                dismissLoading();
                // On success the UI follows the mode now set on the device and the microphone
                // restarts on the sync window, with 140 sent in mode 1.
                if(0 == event.param0){
                    int mode = windowController.getDeviceVoiceCallMode(getSyncWindow());
                    updateAudioMode(mode);
                    windowController.startMicrophone(getSyncWindow());
                    if(mode == 1){
                        windowController.doOperation(new int[]{getSyncWindow()}, 140);

                    }
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(audioRequestId == event.id){
                dismissLoading();
                // The volume panel opens only after the device returns its config, so the bars
                // start from device values. A failure leaves the panel closed.
                if(0 == event.param0){
                    DeviceBean deviceBean = getCurrentDeviceBean();
                    updateVolumeIcon(true, true);
                    initVolumeAdjustLayout(deviceBean);
                    updateVolumeViews(deviceBean);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                    audioEnabled = false;
                    updateVolumeIcon(false, true);
                }
            }else if(volumeRequestId == event.id){
                // A volume result refreshes the bars from the device bean on success.
                dismissLoading();
                if(0 == event.param0){
                    updateVolumeViews(getCurrentDeviceBean());
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(event.id == cloudPendingId){
                // The absolute move result ends the locator hold, whatever it reports.
                cloudCommandPending = false;
            }else if(event.id == thumbRequestId){
                // param0 5 shows the cached video thumbnail as a recording preview, and 6 shows
                // the error.
                if(event.param0 == 5){
                    showSnapshotImage(true, appContext.downloaderGetCachedVideoThumb(thumbUri));
                }else if(event.param0 == 6){
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(addPresetRequestId == event.id){
                dismissLoading();
                // When the device refuses with lparam -64306 and there are fewer than 276 presets
                // on a PTZ window, or fewer than 8 otherwise, the tour info is reloaded. The error
                // toast is shown in both cases.
                int size = getAllPresets().size();
                if(event.param0 == 0){
                    PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(PreviewPresetFragment.TAG);
                    if(fragment != null){
                        fragment.updatePresetList(true);
                    }
                    showToast(getString(R.string.preview_preset_add_success));
                }else{
                    if(event.lparam == -64306){
                        if(windowController.isDeviceSupportPTZ(getSelectedWindowIndex())){
                            if(size<276 ){
                                loadTourInfos();
                            }
                        }else {
                            if(size<8){
                                loadTourInfos();
                            }
                        }
                    }
                    showToast(appContext.getErrorMessage(event.param1));
                }
                // The orientation listener that addPresetRequest turned off is turned back on 200
                // ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orientationListener.enable();
                    }
                }, 200L);
                isBufferRequested = false;
            }else if(event.id == loadTourRequestId || event.id == mPresetRequestId){
                // the cruise tours or presets fetched when the motor panel opened: its fragments read them
                dismissLoading();
                if(event.param0 != 0){
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(event.id == lensMaskRequestId){
                dismissLoading();
                    if(event.param0 != 0){
                        showToast(appContext.getErrorMessage(event.param1));
                    }
            }else if(event.id == manualCalibrateRequestId){
                // The reset icons return to normal whatever the result, and the cloud fragment
                // leaves its resetting state.
                motorResetting=false;
                if(isAnimationDisabled()){
                    ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{findViewById(R.id.preview_motor_reset_iv)});
                    ViewUtils.setViewsVisibility(View.GONE, new View[]{findViewById(R.id.preview_motor_resetting_iv)});
                }
                if(event.param0 == 0){
                     showToast(getResources().getString(R.string.preview_motor_reset_success));
                }else{
                    showToast(appContext.getErrorMessage(event.param1));
                }
                    PreviewCloudFragment fragment = (PreviewCloudFragment) getSupportFragmentManager().findFragmentByTag(
                            PreviewCloudFragment.TAG);
                    if(fragment != null){
                        fragment.setMotorResetting(false);
                    }
            }else if(alarmResult == event.id || cloudEventIdB == event.id){
                dismissLoading();
                if(event.param0 != 0){
                    showToast(appContext.getErrorMessage(event.param1));
                } else {
                    PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(PreviewPresetFragment.TAG);
                    if(fragment != null){
                       fragment.updatePresetList(true);
                    }
                }
            }else if(pendingRequestId == event.id){
                // A rename result refreshes the list without thumbnails and ends edit mode.
                dismissLoading();
                if(event.param0 == 0){
                    PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(PreviewPresetFragment.TAG);
                    if(fragment != null){
                        fragment.updatePresetList(false);
                        fragment.setEditMode(false);
                    }
                }else{
                    showToast(appContext.getErrorMessage(event.param1));
                }

            }else if(event.id == alarmOperationResult){
                dismissLoading();
                // A successful stop ends the countdown and stores now as the end time. A
                // successful start uses param1 as the duration in seconds: 30 sets the end time 30
                // s from now and counts down 30000 ms in 1000 ms ticks. alarmRunning flips only on
                // success.
                if(event.param0 == 0){
                    if(alarmRunning){
                        alarmHelper.cancel();
                        setAlarmCountDownEndTime(IpcCommonUtils.getGmt8Calendar().getTimeInMillis()/ 1000L);
                        if(isAnimationDisabled()){
                            alarmCheckBox.setChecked(false);
                            alarmCountdownText.setText("");
                        }else{
                            featureController.setFeatureState(15, true, false, "").refresh();
                        }
                    }else{
                        if(isAnimationDisabled()){
                            alarmCheckBox.setChecked(true);
                            alarmCountdownText.setText(String.valueOf(event.param1));
                        }else{
                            featureController.setFeatureState(15, true, true, String.valueOf(event.param1)).refresh();
                        }

                        // param1 holds the alarm duration in seconds
                        final long current = IpcCommonUtils.getGmt8Calendar().getTimeInMillis() / 1000L;
                        setAlarmCountDownEndTime(current + event.param1);
                        startCountdown(event.param1*1000, 1000);
                    }
                    alarmRunning = !alarmRunning;
                }else{
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(event.id == zoomInRequestId){
                // Zoom and PTZ results are checked last; see handleZoomEvent,
                // handleZoomEventResult and onSwitchZoomEvent.
                handleZoomEvent(event, true);
            }else if(event.id == zoomOutRequestId){
                handleZoomEvent(event, false);
            }else if(event.id == joyStickEventId){
                handleZoomEventResult(event);
            }else if(event.id == switchZoomReqId){
                onSwitchZoomEvent(event);
            }
        }
    }
}
