package com.jaltatia.ipc.ui.preview;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.common.BaseActivity2;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.ipc.common.CellPagerAdapter;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.CountdownTimer;
import com.jaltatia.ipc.common.JoyStick;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.common.VolumeSeekBar;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.util.PermissionUtils;
import app.log.Logger;
import app.log.ViewUtils;
import java.util.List;

/**
 * Preview screen that plays a main and a sub window side by side. mCurPlayingWindow is the
 * selected window that feature checks use, and getSyncWindow picks where synced operations go.
 */
public class PreviewDoubleSensorSyncActivity extends BaseActivity2 implements
        FeatureController.FeatureClickListener, TouchButton.TouchButtonListener, PermissionUtils.PermissionCallback,
        PreviewPresetFragment.PresetCallback, JoyStick.JoyStickListener, PreviewCloudFragment.CloudFragmentListener,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomChangeListener {

    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private ImageView mMoreIv;
    private int mMainWindowIndex;
    private ImageView mRecordIv;
    private boolean mIsFirstLayout;
    private ImageView mSnapshotIv;
    private int mCurPlayingWindow;
    private View mAlarmLayout;
    private View mGuideLayout;
    private int mZoomLevel;
    private FeatureController mFeatureController;
    private ViewGroup fisheyeLayout;
    private boolean mIsVolumeAdjustShowing;
    private ImageView mSoundIv;
    private int mJoyStickEventId;
    private TextView mTitleTv;
    private int mPtzRequestId;
    private ImageView mAudioModeIv;
    private TouchButton mTalkButton;
    private VolumeSeekBar mVolumeSeekBar;
    private boolean mIsSupportFishEye;
    private View mPresetTabLayout;
    private View mPreviewCloudTabLayout;
    private View previewCruiseLayout;
    private JoyStick mJoyStick;
    private ImageView mMotorAddPresetIconView;
    private ConstraintLayout preparePlayLayout;
    private int mVoiceCallRequestId;
    private int mAudioRequestId;
    private int mCloudCommandRequestId;
    private int mLensMaskRequestId;
    private TPSettingCheckBox mCloudCb;
    private TPSettingCheckBox fisheyeCb;
    private TPSettingCheckBox canvasCb;
    private TPSettingCheckBox audioCheckBox;
    private TPSettingCheckBox cruiseCheckBox;
    private CountdownTimer mAlarmHelper;
    private TPSettingCheckBox mSettingCheckBox;
    private String mPresetName;
    private ImageView mPreviewHandleIv;
    private String mPresetPicPath;
    private ImageView mMotorIv;
    private int mSubWindowIndex;
    private boolean mIsAlarmCountingDown = false;
    private int mPortraitPagerMode = 0;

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

    @Override
    protected void onDataRefresh() {
        // A negative index means no window is selected. Every lookup below needs a valid window,
        // so nothing is refreshed.
        if (getSelectedWindow() < 0) {
            return;
        }

        // Panel type 5 is the one the "more" button opens. While it is showing, the refresh is
        // skipped and the feature layout is not rebuilt under it.
        if (mFunctionPanelType == 5) {
            return;
        }

        // PTZ status is refreshed only while no joystick event is pending, shown by a negative id,
        // so a refresh during a drag is skipped.
        if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindow()) && mJoyStickEventId < 0) {
            refreshPtzStatus();
        }

        boolean supportFish = windowController.isDeviceSupportFisheye(getSelectedWindow());

        getCurrentDeviceBean();
        boolean supportAlarm = windowController.isDeviceSupportManualAlarm(getSelectedWindow());
        boolean supportJoyStick = windowController.isDeviceSupportPTZ(getSelectedWindow());
        boolean supportShare = windowController.isDeviceSupportShare(getSelectedWindow()) && mAppConfig.isSupportShare() && !windowController.isOtherDevice(getSelectedWindow());
        // Motor control needs cloud support in the app config, even when the device reports PTZ.
        boolean supportMotor = (windowController.isDeviceSupportMotor(getSelectedWindow()) || supportJoyStick) && mAppConfig.isSupportCloud();
        // the motor tab is hidden for fisheye devices
        boolean supportMotorTab = !supportFish && supportMotor;
        boolean supportAladdinControl = supportFish && supportFish;
        boolean supportPreset = supportAladdinControl || windowController.isDeviceSupportPreset(getSelectedWindow());
        boolean supportAudio = (windowController.isDeviceSupportSpeech(getSelectedWindow()) && mAppConfig.isSupportSpeech());
        boolean supportVad = windowController.isDeviceSupportVAD(getSelectedWindow());
        boolean supportNightVision = windowController.isDeviceSupportLensMask(getSelectedWindow());
        boolean supportCruise = windowController.isDeviceSupportScanTour(getSelectedWindow()) || windowController.isDeviceSupportMultiPointTour(getSelectedWindow()) || windowController.isDeviceSupportFisheye(getSelectedWindow()) || windowController.isDeviceSupportPathTour(getSelectedWindow());

        // The base of 2 covers features that are always counted, plus one for each supported
        // feature. Motor, audio and alarm give 2 + 3 = 5, which is above 4 and triggers the "more"
        // overflow below.
        int highPriorityFuncCount = 2 + (supportMotor ? 1 : 0) + (supportNightVision ? 1 : 0) + (supportAudio ? 1 : 0) + (supportAlarm ? 1 : 0);
        if (supportAladdinControl) {
            highPriorityFuncCount += (supportAladdinControl ? 1 : 0);
        }
        boolean supportPlayback = windowController.isDeviceSupportPlayback(getSelectedWindow());

        Logger.log(TAG, "updateSupportFeature # supportSetting = ; supportShare = " + supportShare + "; supportMotor = " + supportMotor
                + "; supportPreset = " + supportPreset + "; supportAudio = " + supportAudio + "; supportVAD = " + supportVad + "; supportFishEye = " + supportAladdinControl + "; supportCruise = " + supportAladdinControl
                + "; supportPlayback = " + supportPlayback + "; mIsSinglePage = " + mIsSinglePage);


        ViewUtils.setViewsVisibility(supportMotorTab ? View.VISIBLE : View.GONE,
                mPreviewCloudTabLayout);

        ViewUtils.setViewsVisibility(supportPreset ? View.VISIBLE : View.GONE, mPresetTabLayout, mMotorAddPresetIconView);
        ViewUtils.setViewsVisibility(supportCruise ? View.VISIBLE : View.GONE, previewCruiseLayout);
        ViewUtils.setViewsVisibility(supportVad ? View.VISIBLE : View.GONE,
                mAudioModeIv);

        if (isLandscape()) {
            View featureControllerMotorIv = findViewById(R.id.feature_controller_motor_iv_land);
            View featureControllerCruiseIv = findViewById(R.id.feature_controller_cruise_iv_land);
            View featureControllerAudioIv = findViewById(R.id.feature_controller_audio_iv_land);
            View featureControllerCoverIv = findViewById(R.id.feature_controller_cover_iv_land);
            View featureControllerAlarmLayOut = findViewById(R.id.feature_controller_alarm_layout_land);
            View featureControllerChartIv = findViewById(R.id.feature_controller_chart_iv_land);
            View featureControllerFocusingIv = findViewById(R.id.feature_controller_focusing_iv_land);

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
            setPortraitFunctionShows(false);

            // These visibility updates must run before the overflow loop, which decides what to
            // move by reading each view's current visibility.
            ViewUtils.setViewsVisibility(supportMotor ? View.VISIBLE : View.GONE, this.mMotorIv);
            ViewUtils.setViewsVisibility(supportAudio ? View.VISIBLE : View.GONE, audioCheckBox);
            ViewUtils.setViewsVisibility(supportAladdinControl ? View.VISIBLE : View.GONE, fisheyeLayout);
            ViewUtils.setViewsVisibility(supportAladdinControl ? View.VISIBLE : View.GONE, cruiseCheckBox);
            ViewUtils.setViewsVisibility(supportNightVision ? View.VISIBLE : View.GONE, mSettingCheckBox);
            ViewUtils.setViewsVisibility(supportAlarm ? View.VISIBLE : View.GONE, mAlarmLayout);
            // All "more" entries are cleared before the overflow pass, so entries moved by an
            // earlier refresh don't stay visible after features drop away.
            ViewUtils.setViewsVisibility(View.GONE, moreViews);

            if (highPriorityFuncCount > 4) {
                ViewUtils.setViewsVisibility(View.VISIBLE, mMoreIv);

                // move the last visible features into the "more" panel
                for (int i = views.length - 1; highPriorityFuncCount >= 4 && i >= 0; i--) {
                    View curView = views[i];
                    if (curView != null && curView.getVisibility() == View.VISIBLE) {
                        ViewUtils.setViewsVisibility(View.GONE, curView);
                        // The views and moreViews arrays are matched by index. Reordering one
                        // without the other shows the wrong entry in the "more" panel.
                        ViewUtils.setViewsVisibility(View.VISIBLE, moreViews[i]);
                        highPriorityFuncCount -= 1;
                    }
                }
            }

            setPortraitFunctionShows(true);
            updatePlaybackEntry(supportPlayback);

        } else {
            // The base feature types are set first, and each addFeatures call below appends to
            // them. The order of these calls is the order the features appear.
            mFeatureController.setFeatureTypes(18, 1, 2);

            if (supportAladdinControl) {
                mFeatureController.addFeatures(new int[]{getFishDisplayIcon(getFishEyeMode(getSelectedWindow()))});
            }

            if (supportMotor) {
                mFeatureController.addFeatures(new int[]{3});
            }

            if (supportAladdinControl) {
                mFeatureController.addFeatures(new int[]{12});
                mIsSupportFishEye = true;
            } else {
                mIsSupportFishEye = false;
            }

            if (supportAudio) {
                mFeatureController.addFeatures(new int[]{4});
            }

            if (supportNightVision) {
                mFeatureController.addFeatures(new int[]{13});
            }

            if (supportAlarm) {
                // Any running countdown is cancelled first so a refresh doesn't leave two timers
                // ticking. The remaining time is in seconds: 30 s left becomes a 30000 ms
                // countdown with 1000 ms ticks.
                mAlarmHelper.cancel();
                mIsAlarmCountingDown = isManualAlarmCountingDown();
                if (mIsAlarmCountingDown) {
                    startAlarmCountdown(getManualAlarmCountdownRemaining() * 1000L, 1000L);
                }
                mFeatureController.setFeatureChecked(mIsAlarmCountingDown, 15);
            }

            mFeatureController.refresh();
        }

        if (supportAladdinControl) {
            initFishModeStates();
        }

        if (!isHorizontalBarEnable()) {
            setHorizontalBarUIByType();
        }

        updateTabLayout(supportAladdinControl);

        if (supportNightVision) {
            isLensMaskOpen = true;
        }

        switchPagerAdapterType(supportAladdinControl);
    }

    @Override
    protected void registerWindowListener() {
        initPlayerWindows();
        windowController.setWindowControllerListener(this);
    }

    /**
     * Panorama close-up devices sync audio and control operations to the sub window, and all
     * others to the main window.
     */
    public int getSyncWindow() {
        if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
            return mSubWindowIndex;
        }
        return mMainWindowIndex;
    }

    @Override
    protected void requestAudioPermission() {
        requestPermissionWithTips("permission_tips_known_audio_talk_microphone", new String[]{"android.permission.RECORD_AUDIO"});
    }

    public List<PresetBean> getAllPresets() {
        long deviceId = windowController.getDeviceId(getSelectedWindow());
        int channelId = windowController.getChannelId(getSelectedWindow());
        boolean deviceSupportFisheye = windowController.isDeviceSupportFisheye(getSelectedWindow());
        return mIPCAppContext.devOnGetAllPreset(deviceId, channelId, mListType, deviceSupportFisheye);
    }

    @Override
    protected PreviewCloudFragment createCloudFragment() {
        // Pan takes precedence: a device reporting both single pan and single tilt range gets 1.
        // Neither gives 0.
        int direction = windowController.isDeviceSinglePanRangeDirect(getSelectedWindow()) ? 1 : windowController.isDeviceSingleTiltRangDirect(getSelectedWindow()) ? 2 : 0;
        PreviewCloudFragment fragment = PreviewCloudFragment.newInstance(windowController.isDeviceSupportManualCalibrate(getSelectedWindow()), mCloudDisplayMode, direction);
        fragment.setCloudFragmentListener(this);
        return fragment;
    }

    @Override
    protected Fragment createCruiseFragment() {
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(getSelectedWindow(), false, false);
        int supportCruise = windowController.isDeviceSupportScanTour(getSelectedWindow()) || windowController.isDeviceSupportMultiPointTour(getSelectedWindow())
                || windowController.isDeviceSupportFisheye(getSelectedWindow()) ? 1 : 0;
        boolean deviceSupportPathTour = windowController.isDeviceSupportPathTour(getSelectedWindow());
        BaseFragment fragment = supportCruise != 0
                ? PreviewMotorCruiseFragment.newInstance(windowController.getDeviceId(getSelectedWindow()), mListType, windowController.getChannelId(getSelectedWindow()),
                windowController.isDeviceSupportFisheye(getSelectedWindow()), playerStatus.isCruising, playerStatus.cruiseType) : null;
        // Path tour support overrides the cruise fragment. A device with neither path tour nor any
        // cruise capability gets null.
        return deviceSupportPathTour ? PreviewMotorPTZCruiseFragment.newInstance(windowController.getDeviceId(getSelectedWindow()), mListType, windowController.getChannelId(getSelectedWindow()))
                : fragment;
    }

    @Override
    protected PreviewPresetFragment createPresetFragment() {
        PreviewPresetFragment fragment = PreviewPresetFragment.newInstance(windowController.getDeviceId(getSelectedWindow()), mListType, windowController.getChannelId(getSelectedWindow()),
                windowController.isDeviceSupportPTZ(getSelectedWindow()), windowController.isDeviceSupportFisheye(getSelectedWindow()));
        fragment.setPresetCallback(this);
        return fragment;
    }

    public void doClick(View view) {
        view.getId();
    }

    @Override
    protected IPCAppEvent.AppEventHandler createEventHandler() {
        mEventHandler2 = new MainThreadEventListener();
        return mEventHandler2;
    }

    @Override
    protected int[] getActiveWindowIndexes() {
        // Both windows are always reported active, so the main and sub windows play together.
        return new int[]{mMainWindowIndex, mSubWindowIndex};
    }

    @Override
    protected int getSelectedWindow() {
        return mCurPlayingWindow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a delete-success result from request 402 gets here. The refresh flag is passed back
        // to the caller and this screen closes, since its device no longer applies.
        if (resultCode == 1 && intent != null && intent.getBooleanExtra("setting_delete_success", false) && requestCode == 402) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("setting_need_refresh", true);
            setResult(1, resultIntent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int windowIndex = getSelectedWindow();
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        PreviewPresetFragment presetFragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(1));
        IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
        int id = view.getId();
        PresetBean preset = null;
        switch (id) {
            case R.id.feature_controller_alarm_at_more_iv_land:
            case R.id.feature_controller_alarm_iv_land:
                toggleManualAlarm();
                break;
            case R.id.feature_controller_audio_at_more_iv_land:
            case R.id.feature_controller_audio_iv_land:
                toggleAudioTalk();
                break;
            case R.id.feature_controller_cover_at_more_iv_land:
            case R.id.feature_controller_cover_iv_land:
                {
                    boolean lensMaskEnabled;
                    // The request asks for the opposite of the lens mask state reported by the
                    // player. Loading text is shown only when a request id above 0 comes back.
                    if (1 == playerStatus.lensMaskEnabled) {
                        lensMaskEnabled = true;
                    } else {
                        lensMaskEnabled = false;
                    }
                    mLensMaskRequestId = mIPCAppContext.devReqSetLensMask(deviceId, mListType, windowController.getChannelId(getSelectedWindow()), !lensMaskEnabled);
                    if (mLensMaskRequestId > 0) {
                        showLoading(getString(lensMaskEnabled ? R.string.preview_disable_lens_mask_loading
                                : R.string.preview_enable_lens_mask_loading));
                    }
                    break;
                }
            case R.id.feature_controller_cruise_at_more_iv_land:
            case R.id.feature_controller_cruise_iv_land:
                if (windowController.isWindowOccupied(windowIndex)) {
                    // Cruise is controlled only on an occupied window. It sends 1 while cruising
                    // and 0 otherwise.
                    if (playerStatus.isCruising) {
                        controlCruise(1);
                        break;
                    }
                    controlCruise(0);
                }
                break;
            case R.id.feature_controller_more_iv_land:
                showFunctionPanel(5);
                break;
            case R.id.feature_controller_motor_at_more_iv_land:
            case R.id.feature_controller_motor_iv_land:
                showFunctionPanel(2);
                break;
            case R.id.feature_controller_record_iv_land:
                toggleRecord();
                break;
            case R.id.feature_controller_snapshot_iv_land:
                takeSnapshot();
                break;
            case R.id.preview_adjust_volume_btn:
                {
                    // XOR with true flips the flag on each tap. Hiding the volume control also
                    // saves the volume setting for the device.
                    mIsVolumeAdjustShowing ^= true;
                    DeviceBean deviceBean = getCurrentDeviceBean();
                    if (mIsVolumeAdjustShowing) {
                        showVolumeAdjust(deviceBean, channelId);
                        break;
                    }
                    hideVolumeAdjust(false, true);
                    saveVolumeSetting(deviceBean);
                    break;
                }
            case R.id.preview_audio_pack_up_iv:
                showFunctionPanel(0);
                windowController.doOperation(new int[]{getSyncWindow()}, 139);
                break;
            case R.id.preview_goto_playback_layout:
                gotoPlayback();
                break;
            case R.id.preview_motor_add_preset_iv:
                {
                    String defaultName = getResources().getString(R.string.dialog_preset_name);
                    PresetAddDialog.newInstance(getString(R.string.preview_preset_add_tips_title), deviceId, windowIndex, mListType,
                            channelId, defaultName, windowController.isDeviceSupportFisheye(getSelectedWindow()))
                            .setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(CommonWithPicEditTextDialog dialog) {
                            PresetAddDialog presetAddDialog = (PresetAddDialog) dialog;
                            // The name and picture path are kept in fields before addPreset, so
                            // they remain available after the dialog closes.
                            PreviewDoubleSensorSyncActivity.this.mPresetName = presetAddDialog.getPresetName();
                            PreviewDoubleSensorSyncActivity.this.mPresetPicPath = presetAddDialog.getPresetPicPath();
                            PreviewDoubleSensorSyncActivity.this.addPreset(presetAddDialog.getPresetId(), presetAddDialog.getPresetPicPath(), presetAddDialog.getPresetName(), presetAddDialog.getPresetPosition());
                        }
                    }).show(getSupportFragmentManager(), PresetAddDialog.TAG);
                    // The preset snapshot is requested right after the dialog is shown. Fisheye
                    // devices use their own snapshot call.
                    if (windowController.isDeviceSupportFisheye(windowIndex)) {
                        windowController.snapshotFishEyePreset(windowIndex);
                        break;
                    }
                    windowController.snapshotPreset(windowIndex);
                    break;
                }
            case R.id.preview_motor_pack_up_iv:
                showFunctionPanel(0);
                break;
            case R.id.preview_motor_reset_iv:
                resetMotor();
                break;
            case R.id.preview_motor_tab_cloud_layout:
                if (mMotorTabIndex != 0) {
                    switchMotorTab(0, true);
                }
                break;
            case R.id.preview_motor_tab_cruise_layout:
                if (mMotorTabIndex != 5) {
                    switchMotorTab(5, true);
                }
                break;
            case R.id.preview_motor_tab_preset_layout:
                if (mMotorTabIndex != 1) {
                    switchMotorTab(1, true);
                }
                break;
            case R.id.preview_preset_complete:
                setPresetEditMode(false);
                if (presetFragment != null) {
                    presetFragment.finishEdit();
                }
                break;
            case R.id.preview_preset_delete:
                if (presetFragment != null) {
                    // The orientation listener is disabled before the confirm dialog, so the
                    // screen does not rotate under it.
                    mOrientationEventListener.disable();
                    CustomLayoutDialog deleteDialog = CustomLayoutDialog.newInstance();
                    deleteDialog.setLayoutId(R.layout.preview_delete_preset_confirm).setDialogBinder(new DialogBinder() {
                        @Override
                        public void bind(CommonViewHolder holder, BaseCustomLayoutDialog dialog) {
                            holder.setText(R.id.preview_delete_confirm_tv,
                                    PreviewDoubleSensorSyncActivity.this.getString(R.string.preview_delete_preset_confirm,
                                    Integer.valueOf(presetFragment.getSelectedCount())));
                            holder.setOnClickListener(R.id.preview_delete_confirm_layout, new View.OnClickListener() {
                                @Override
                                public void onClick(View confirmView) {
                                    // Deletion runs only from the dialog's confirm area, and the
                                    // count shown comes from the fragment's current selection.
                                    presetFragment.deleteSelectedPresets();
                                    deleteDialog.dismiss();
                                }
                            });
                        }
                    }).setDimAmount(0.4F).setShowBottom(true).show(getSupportFragmentManager(), "delete_preset_confirm_dialog");
                }
                break;
            case R.id.preview_preset_rename:
                // The local preset is never assigned, so without a preset fragment the rename
                // dialog receives null.
                showRenamePresetDialog(presetFragment != null ? presetFragment.getSelectedPreset() : preset);
                break;
            case R.id.preview_switch_audio_mode_iv:
                {
                    int voiceCallMode;
                    // The mode is reduced to 0 or 1 so that XOR with 1 below requests the opposite
                    // mode. Leaving mode 1 sends operations 141 and then 139; leaving any other
                    // mode sends only 139.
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
                    mVoiceCallRequestId = mIPCAppContext.devReqSetVoiceCallMode(deviceId, windowController.getChannelId(getSelectedWindow()), voiceCallMode ^ 1, mListType);
                    // A request id of 0 or less means the request was not issued, so a failure
                    // toast is shown instead of a loading indicator.
                    if (mVoiceCallRequestId > 0) {
                        showLoading((String) null);
                        break;
                    }
                    showToast(getString(R.string.audio_switch_failure));
                    break;
                }
            case R.id.preview_switch_to_port_iv:
                setRequestedOrientation(1);
                break;
            case R.id.preview_sync_locator_guide_layout:
                dismissGuideLayout("preview_sync_locator_guide", true,
                        new View[]{findViewById(R.id.preview_sync_locator_guide_layout)});
                break;
            case R.id.preview_vad_iv:
                showFunctionPanel(0);
                windowController.doOperation(new int[]{getSyncWindow()}, 141);
                // Operation 141 is sent to the sync window before and operation 139 after, with
                // operation 45 on the selected window between them. The order of these steps is
                // kept as written.
                windowController.doOperation(new int[]{windowIndex}, 45, 100, -1, -1L);
                windowController.doOperation(new int[]{getSyncWindow()}, 139);
                break;
            case R.id.tab_bar_play_iv:
                togglePlay();
                break;
            case R.id.tab_bar_sound_iv:
                {
                    float volume = getCurrentVolume();
                    // The sound button mutes or unmutes the sync window: volume 0 sets level 10,
                    // and any positive volume sets 0. A negative value does nothing.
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
                    // The portrait pager mode is saved before switching to landscape so it can be
                    // restored on return. It is not overwritten when already in landscape.
                    mPortraitPagerMode = ((CellPagerAdapter) mPagerAdapter).getMode();
                }
                setRequestedOrientation(0);
                break;
            case R.id.tab_bar_switch_quality_iv:
                {
                    // Any quality other than 0 or 1 only resets the control bar timer.
                    int quality = getCurrentQuality();
                    if (quality == 1) {
                        showTimedToast(getString(R.string.preview_quality_to_fluency), 2000);
                        windowController.doOperation(new int[]{mMainWindowIndex, mSubWindowIndex}, 6);
                        break;
                    }
                    if (quality == 0) {
                        showTimedToast(getString(R.string.preview_quality_to_clear), 2000);
                        // Going up from quality 0, each window is checked on its own, and
                        // operation 6 goes only to a window whose own quality is still 0. Going
                        // down from quality 1, one operation covers both windows.
                        if (windowController.getPlayerStatus(mMainWindowIndex, false, false).quality == 0) {
                            windowController.doOperation(new int[]{mMainWindowIndex}, 6);
                        }
                        if (windowController.getPlayerStatus(mSubWindowIndex, false, false).quality == 0) {
                            windowController.doOperation(new int[]{mSubWindowIndex}, 6);
                        }
                    }
                    break;
                }
            case R.id.title_bar_fish_layout:
                showFunctionPanel(6);
                break;
            default:
                break;
        }
        // This second pass resets the control bar timer for tab bar buttons after their action has
        // run. tab_bar_switch_window_iv has no case above, so it only gets the timer reset.
        switch (view.getId()) {
            case R.id.tab_bar_play_iv:
            case R.id.tab_bar_sound_iv:
            case R.id.tab_bar_switch_quality_iv:
            case R.id.tab_bar_switch_window_iv:
                resetControlBarTimer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Fishware fragments and the current layout are torn down before initViews2 rebuilds the
        // views. onDataRefresh then looks up the new orientation's views by id, so it has to run
        // after the rebuild.
        hideAllFishEyeWindowFragment();
        onCurrentLayoutHide();

        initViews2();
        updateLayoutMargins();
        // Panels 5 and 8 are closed on rotation. Panel 5 would otherwise keep onDataRefresh from
        // updating the new layout.
        if (mFunctionPanelType == 5) {
            showFunctionPanel(0);
        }

        if (mFunctionPanelType == 8) {
            showFunctionPanel(0);
        }

        dismissPresetListDialog(false, false, true);
        onDataRefresh();

        // Player status is re-applied after the refresh so the rebuilt controls reflect the
        // current playback and microphone state. The selected window and the sync window are
        // handled separately.
        boolean isLogin = windowController.isWindowOccupied(getSelectedWindow());
        IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(getSelectedWindow(), false, false);
        IPCAppBaseConstants.PlayerAllStatus syncStatus = windowController.getPlayerStatus(getSyncWindow(), false, true);
        handlePlayerStatus(getSelectedWindow(), isLogin, status);
        handleMicrophonePlayerStatus(getSyncWindow(), isLogin, syncStatus, true);
    }
}
