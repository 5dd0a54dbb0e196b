package com.jaltatia.ipc.ui.preview;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.PtzZoomMultipleBean;
import com.jaltatia.ipc.common.BaseActivity2;
import com.jaltatia.ipc.common.JoyStick;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

public class PreviewDoubleSensorSyncActivity extends BaseActivity2 implements FeatureController.OnFeatureClickListener,
        TouchButton.OnTouchButtonListener, PermissionUtils.PermissionListener,
        PreviewPresetFragment.OnPresetListener, JoyStick.OnJoyStickListener, PreviewCloudFragment.OnCloudListener,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.OnZoomChangeListener {
    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private int lensMaskRequestId;
    private int alarmOperationResult;
    private int manualCalibrateResult;
    private int joyStickEventId;
    private long lastActionTime;
    private int pendingDeviceId;

    private ImageView cloudIcon;
    private ImageView snapshotIcon;

    private ImageView audioVadIcon;

    private ImageView focusingIcon;
    private ImageView moreIcon;
    private TPSettingCheckBox cruiseCheckBox;
    private TPSettingCheckBox alarmCheckBox;
    private TPSettingCheckBox qualityCheckBox;
    private TPSettingCheckBox playCheckBox;
    private TPSettingCheckBox soundCheckBox;

    private boolean alarmRunning = false;

    private TPSettingCheckBox recordCheckBox;
    private TPSettingCheckBox coverCheckBox;
    private TPSettingCheckBox audioCheckBox;
    private ImageView addPresetIcon;
    private JoyStick joyStick;

    private PtzZoomMultipleBean zoomMultipleBean;
    private boolean audioEnabled;
    TouchButton focusingSubtractButton;
    private boolean focusingActive;

    private View audioAdjustLayout;

    private View cruiseLayout;
    private TouchButton halfDuplexButton;
    private TextView audioNoticeText;
    private FeatureController featureController;
    private boolean fishEyeEnabled;
    private int fallbackMode;
    private int fishEyeWindowIndex;

    // Enabled (first) and checked (second) state of a control.
    class BoolPair {
        boolean first = false;
        boolean second = false;

        /**
         * The single-argument form leaves second false and the empty form leaves both false, so
         * "enabled" pairs built that way are always unchecked.
         */
        public BoolPair(boolean first, boolean second) {
            this.first = first;
            this.second = second;
        }

        public BoolPair(boolean first) {
            this.first = first;
        }

        public BoolPair() {
        }
    }

    private void initVolumeAdjustLayout(DeviceBean deviceBean) {
        // Exactly one of microphone and speaker volume is supported here, so the layout gets a
        // 72dp height. When both or neither are supported, the height is left as it is.
        if (deviceBean.isSupportMicrophoneVolume() ^ deviceBean.isSupportSpeakerVolume())
            ((findViewById(R.id.preview_volume_adjust_layout))).getLayoutParams().height = DisplayUtils.dpToPx(72, this);
        ViewUtils.setViewsVisibility(deviceBean.isSupportMicrophoneVolume() ? View.VISIBLE : View.GONE, findViewById(R.id.volume_adjust_microphone_layout));
        ViewUtils.setViewsVisibility(deviceBean.isSupportSpeakerVolume() ? View.VISIBLE : View.GONE, findViewById(R.id.volume_adjust_speaker_layout));
        // audioEnabled chooses between the audio mode transition and the plain volume layout.
        if (audioEnabled)
            showAudioModeTransition();
        else
            showVolumeAdjustLayout();
    }

    @Override
    public void onDoubleTapAt(VideoCellView videoCellView, int i, int i2) {
        // A double tap first clamps a zoom multiple above the range maximum back to that maximum;
        // for example, 8 with a maximum of 4 becomes 4. The bean may be null, in which case
        // nothing is clamped.
        if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindow()) && zoomMultipleBean != null && zoomMultipleBean.getZoomMultiple() > zoomMultipleBean.getZoomMultipleRangeMax()) {
            zoomMultipleBean.setZoomMultiple(zoomMultipleBean.getZoomMultipleRangeMax());
            updateZoomMultipleUi();
        }
        super.onDoubleTapAt(videoCellView, i, i2);
    }

    @Override
    protected void handlePlayerStatus(int windowIndex, boolean isMessageBehindVideoList, IPCAppBaseConstants.PlayerAllStatus allStatus) {
        super.handlePlayerStatus(windowIndex, isMessageBehindVideoList, allStatus);
        // Runs before the selected-window check, so the fish-eye window gets operation 47 even
        // while another window is selected. Only the channel statuses 2 and 3 combined with one of
        // the three listed change modules trigger it.
        if ((allStatus.channelStatus == 3 || allStatus.channelStatus == 2)
                && windowIndex == fishEyeWindowIndex && (allStatus.statusChangeModule == 134217728
                || allStatus.statusChangeModule == 2 || allStatus.statusChangeModule == 524288))
            windowController.doOperation(new int[]{windowIndex}, 47);
        // Everything below updates the shared tab bar and feature icons, so only the selected
        // window may drive it.
        if (getSelectedWindow() != windowIndex)
            return;

        int mRecordState = getDoubleSensorRecordState();
        float mVolume = getPlayVolume();
        int mQuality = getDoubleSensorQuality();
        boolean isDeviceSupportPlayback = windowController.isDeviceSupportPlayback(getSelectedWindow());

        boolean isOpenLensMask = isLensMaskEnabled();

        boolean isPTZTurning = allStatus.isCruising;

        // The no-argument BoolPair is disabled and unchecked; any combined status not listed below
        // leaves all three that way.
        BoolPair playState = new BoolPair();
        BoolPair snapshotState = new BoolPair();
        BoolPair recordState = new BoolPair();

        // The combined status fills these pairs, but the switch below branches on this window's
        // own status. The two can differ, so a pair may stay at its default where it is used.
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
                // Record shows as checked only when the record state is exactly 1.
                recordState.second = (mRecordState == 1);
                break;
            // Status 3 enables play but leaves it unchecked, which shows the play icon rather than
            // pause.
            case 3:
                playState.first = true;
                break;
            case 6:
                playState.first = false;
                playState.second = false;
                break;
        }

        // Feature arguments are, in order: playback, snapshot, record, cloud, audio, fish display,
        // cruise, lens mask, more, alarm, focusing. Any status not listed here (for example 4 or
        // 7) leaves every icon unchanged.
        switch (allStatus.channelStatus) {
            case 1:
                applyTabBarIcons(playState, new BoolPair(false, mVolume == 0.0f), new BoolPair(true, mQuality == 1));

                applyFeatureControllers(new BoolPair(isDeviceSupportPlayback), new BoolPair(), new BoolPair(), new BoolPair(),
                        new BoolPair(), new BoolPair(), new BoolPair(), new BoolPair(false, isOpenLensMask), new BoolPair(true),
                        new BoolPair(true, alarmRunning), new BoolPair());

                updateZoomFocusView(false, windowIndex, false);
                break;
            case 2:
                // Starting playback ends any adjusting mode that is currently shown.
                if (ifAdjusting && adjustingShown) {
                    setAdjustingMode(false);
                    showAdjustingView(false);
                }
                // With the lens mask on, everything except playback, lens mask, more and alarm is
                // disabled. Record and cruise still carry their checked state, so their disabled
                // icons keep showing recording or cruising.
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
                // The flag is cleared before initFishEyeStatus, so that call runs once per time
                // the flag is set, not on every playing update.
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
                // Option modes 0, 5 and 6 survive status 3; any other mode is reset to 0.
                if (optionMode != 0 && optionMode != 6 && optionMode != 5)
                    setOptionMode(0);
                updateZoomFocusView(false, windowIndex, true);
                break;
            case 0:
            case 5:
            case 6:
                applyTabBarIcons(playState, new BoolPair(false, mVolume == 0.0f), new BoolPair(true, mQuality == 1));
                // Unlike the other statuses, the alarm entry here is disabled, although its
                // checked state still follows alarmRunning.
                applyFeatureControllers(new BoolPair(isDeviceSupportPlayback), new BoolPair(), new BoolPair(),
                        new BoolPair(), new BoolPair(), new BoolPair(),
                        new BoolPair(), new BoolPair(false, isOpenLensMask), new BoolPair(true), new BoolPair(false, alarmRunning),
                        new BoolPair());
                // For statuses 0, 5 and 6 the option mode is always reset, whatever it was.
                setOptionMode(0);
                updateZoomFocusView(false, windowIndex, false);
                break;
            default:
                break;
        }
        // This runs after the switch, so it overrides the sound icon that applyTabBarIcons just
        // set whenever the device has no microphone.
        if (!windowController.isDeviceSupportMicrophone(windowIndex)) {
            IpcCommonUtils.setImageResources(new int[]{R.drawable.tabbar_sound_dark_dis}, soundCheckBox);
        }

        // Because of short-circuiting, showLocatorGuideIfNeeded is called only for fish-eye modes
        // 7 and 8 on a playing fish-eye window. The margin is updated only when it returns true.
        if (allStatus.channelStatus == 2 && windowIndex == fishEyeWindowIndex && ((getFishEyeMode(fishEyeWindowIndex) == 8
                || getFishEyeMode(fishEyeWindowIndex) == 7) && ((showLocatorGuideIfNeeded())))) {
            updateLocatorGuideMargin();
        }
    }

    @Override
    protected void handleMicrophonePlayerStatus(int windowIndex, boolean isMessageBehindVideoList, IPCAppBaseConstants.PlayerAllStatus allStatus, boolean isFirstCheck) {
        if (!isMessageBehindVideoList) {
            return;
        }
        // After the first check, a status is handled only if bit 2 of the change module is set.
        // For example, a module of 6 passes (6 & 2 = 2), while 4 and 0 return here.
        if (!isFirstCheck && (allStatus.statusChangeModule <= 0
                || (allStatus.statusChangeModule & 2) <= 0)) {
            return;
        }
        int microphoneMode = windowController.getDeviceVoiceCallMode(windowIndex);
        boolean isVadMode = microphoneMode == 1;
        Logger.log(TAG, "handleMicrophonePlayerStatus::" + allStatus.channelStatus + "; isVadMode = " + isVadMode);
        // The audio mode is applied before the switch so the branches below act on the current VAD
        // or half-duplex mode.
        updateAudioMode(microphoneMode);
        switch (allStatus.channelStatus) {
            case 1:
                ViewUtils.setText(audioNoticeText, getString(R.string.audio_notice_loading, windowController.getDeviceAlias(windowIndex)));
                updateVolumeIcon(audioEnabled, false);
                if (isVadMode) {
                    ViewUtils.setViewsEnabled(false, audioVadIcon);
                    ViewUtils.setImageResource(audioVadIcon, R.drawable.preview_audio_vad_button_prs);
                } else {
                    ViewUtils.setViewsEnabled(false, halfDuplexButton);
                    ViewUtils.setImageResource(halfDuplexButton, R.drawable.preview_audio_half_duplex_button_dis);
                }
                break;
            case 2:
                if (windowController.isMicrophoneRecorderCreateFailure()) {
                    setOptionMode(0);
                    showToast(getString(R.string.audio_toast_failure));
                } else {
                    if (isVadMode) {
                        Logger.log(TAG, "microphone start speech auto in vad mode");
                        // In VAD mode, speech is started without user input by issuing 140 and
                        // then 45 on the audio window, in that order.
                        windowController.doOperation(new int[]{getAudioWindowIndex()}, 140);
                        windowController.doOperation(new int[]{getAudioWindowIndex()}, 45, 50, -1, -1L);

                        updateVolumeIcon(audioEnabled, true);
                        ViewUtils.setText(audioNoticeText, getString(R.string.audio_notice_vad_playing));
                        ViewUtils.setViewsEnabled(true, audioVadIcon);
                        ViewUtils.setImageResource(audioVadIcon, R.drawable.selector_preview_audio_vad_button);
                    } else {
                        updateVolumeIcon(audioEnabled, true);
                        // The notice depends on whether the half-duplex button is held at the
                        // moment this status arrives.
                        ViewUtils.setText(audioNoticeText, halfDuplexButton.isPressed() ? getString(R.string.audio_notice_half_duplex_playing) : getString(R.string.audio_notice_half_duplex_waiting));
                        ViewUtils.setViewsEnabled(true, halfDuplexButton);
                        ViewUtils.setImageResource(halfDuplexButton, R.drawable.selector_preview_audio_half_duplex_button);
                    }
                }
                break;
            case 6:
                Logger.log(TAG, "microphone failure: " + allStatus.channelFinishReason);
                if (optionMode == 1) {
                    setOptionMode(0);
                }
                // On the first check a failure only resets the mode; the toasts and dialog are
                // reserved for later status changes.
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
                                    // Only button 2 ("known") dismisses the dialog.
                                    if (id == 2) {
                                        tipsDialog.dismiss();
                                    }
                                }
                            });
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
            // Status 7 leaves the option mode and icons as they are.
            case 7:
                break;
            default:
                if (optionMode == 1) {
                    setOptionMode(0);
                }
                break;
        }
        // Runs after every branch, including the early break for status 7, so the notice layout
        // always matches the current text length.
        updateAudioNoticeLayout(audioNoticeText.length());
    }

    /**
     * In each pair, first means enabled and second means checked. The disabled icon is chosen by
     * the checked state. Sound is checked when muted (volume 0), and quality is checked when the
     * quality value is 1, which shows the clear icon.
     */
    private void applyTabBarIcons(BoolPair isPlayActive, BoolPair isMuteActive, BoolPair isClearActive) {
        IpcCommonUtils.updateCheckBoxIcons(isPlayActive.first, isPlayActive.second,
                new int[]{isPlayActive.second ? R.drawable.tabbar_pause_dark_dis : R.drawable.tabbar_play_dark_dis},
                new int[]{R.drawable.selector_tabbar_play_dark},
                new int[]{R.drawable.selector_tabbar_pause_dark}, playCheckBox);

        IpcCommonUtils.updateCheckBoxIcons(isMuteActive.first, isMuteActive.second,
                new int[]{isMuteActive.second ? R.drawable.tabbar_mute_dark_dis : R.drawable.tabbar_sound_dark_dis},
                new int[]{R.drawable.selector_tabbar_sound_dark},
                new int[]{R.drawable.selector_tabbar_mute_dark}, soundCheckBox);

        IpcCommonUtils.updateCheckBoxIcons(isClearActive.first, isClearActive.second,
                new int[]{isClearActive.second ? R.drawable.tabbar_quality_clear_dark_dis : R.drawable.tabbar_quality_fluency_dark_dis},
                new int[]{R.drawable.selector_tabbar_quality_fluency_dark},
                new int[]{R.drawable.selector_tabbar_quality_clear_dark}, qualityCheckBox);
    }

    /**
     * There are two outputs. With animation disabled, icons are set directly. Otherwise the
     * feature controller is set by feature id, and nothing is updated if it is null. playbackState
     * is used only by the controller and moreState only by the icons. Audio's checked state always
     * comes from VAD mode, never from audioState.second.
     */
    private void applyFeatureControllers(BoolPair playbackState, BoolPair snapshotState, BoolPair recordState,
                                         BoolPair cloudState, BoolPair audioState, BoolPair fishDisplayState,
                                         BoolPair cruiseState, BoolPair lensMaskState, BoolPair moreState, BoolPair alarmState, BoolPair focusingState) {

        // Voice call mode 1 is VAD. It decides the audio icon's checked state in both paths.
        boolean isVadMode = windowController.getDeviceVoiceCallMode(getSelectedWindow()) == 1;
        int mode = getFishEyeMode(getSelectedWindow());
        if (isAnimationDisabled()) {
            IpcCommonUtils.updateIconEnabled(snapshotState.first,
                    new int[]{R.drawable.feature_controller_snapshot_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_snapshot_dark},
                    snapshotIcon);
            IpcCommonUtils.updateCheckBoxIcons(recordState.first, recordState.second,
                    new int[]{R.drawable.feature_controller_record_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_record_dark},
                    new int[]{R.drawable.feature_controller_recording_dark}, recordCheckBox);
            IpcCommonUtils.updateIconEnabled(cloudState.first, new int[]{R.drawable.feature_controller_cloud_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_cloud_dark},
                    cloudIcon);
            IpcCommonUtils.updateCheckBoxIcons(audioState.first, isVadMode,
                    new int[]{isVadMode ? R.drawable.feature_controller_audio_vad_dark_dis : R.drawable.feature_controller_audio_half_duplex_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_audio_half_duplex_dark},
                    new int[]{R.drawable.selector_feature_controller_audio_vad_dark}, audioCheckBox);

            IpcCommonUtils.updateCheckBoxIcons(cruiseState.first, cruiseState.second,
                    new int[]{R.drawable.feature_controller_fish_cruise_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_fish_cruise_dark},
                    new int[]{R.drawable.feature_controller_fish_cruising_dark}, cruiseCheckBox);

            IpcCommonUtils.updateCheckBoxIcons(lensMaskState.first, lensMaskState.second,
                    new int[]{lensMaskState.second ? R.drawable.feature_controller_shelter_on_dark_dis : R.drawable.feature_controller_shelter_off_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_shelter_off_dark},
                    new int[]{R.drawable.selector_feature_controller_shelter_on_dark}, coverCheckBox);

            IpcCommonUtils.updateIconEnabled(moreState.first,
                    new int[]{R.drawable.feature_controller_more_dark_dis},
                    new int[]{R.drawable.selector_feature_controller_more_dark},
                    moreIcon);

            IpcCommonUtils.updateCheckBoxIcons(alarmState.first, alarmState.second,
                    new int[]{R.drawable.feature_controller_alarm_dark_prs},
                    new int[]{R.drawable.selector_feature_controller_alarm_dark},
                    new int[]{R.drawable.selector_feature_controller_alarming_dark}, alarmCheckBox);
            updateFishDisplayView(fishDisplayState.first, mode);
            IpcCommonUtils.updateIconEnabled(focusingState.first,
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

    /**
     * isLive enables zoom or focusing on the cell, and isPreviewing decides whether the control is
     * added or removed. With animation disabled, the activity's own control is shown only while
     * focusingActive is set. It is registered only outside option modes 1 and 2, and the cell's
     * copy is kept hidden.
     */
    private void updateZoomFocusView(boolean isLive, int deviceIndex, boolean isPreviewing) {
        VideoCellView cellContainer = videoPagerAdapter.getCellView(toDeviceIndex(deviceIndex));
        boolean isDeviceSupportZoom = windowController.isDeviceSupportZoom(getSelectedWindow());
        boolean isDeviceSupportSwitchZoomMultiple = windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindow());
        // If the cell is missing or the device has no zoom, controls are hidden only when
        // animation is disabled; otherwise nothing changes.
        if (cellContainer != null && isDeviceSupportZoom) {
            if (isAnimationDisabled()) {
                if (isDeviceSupportSwitchZoomMultiple) {
                    // The contains-checks make adding and removing idempotent, so repeated status
                    // updates do not register the same view twice.
                    if (!containsControlView(true, findViewById(R.id.zoom_multiple_seekbar)) && isPreviewing && focusingActive) {
                        ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.zoom_multiple_seekbar));
                        if (optionMode != 2 && optionMode != 1)
                            addControlViews(true, findViewById(R.id.zoom_multiple_seekbar));
                    }
                    if (containsControlView(true, findViewById(R.id.zoom_multiple_seekbar)) && !isPreviewing) {
                        ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.zoom_multiple_seekbar));
                        removeControlView(true, findViewById(R.id.zoom_multiple_seekbar));
                    }
                    cellContainer.setZoomMultipleEnabled(isLive);
                    cellContainer.showMultipleZoomSeekBar(false, (MultipleZoomSeekBar.OnZoomChangeListener) null);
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
                    cellContainer.showFocusingLayout(false, (TouchButton.OnTouchButtonListener) this);
                }
            } else {
                if (isDeviceSupportSwitchZoomMultiple) {
                    if (!containsControlView(false, cellContainer.getMultipleZoomSeekBar()) && isPreviewing) {
                        cellContainer.showMultipleZoomSeekBar(true, (MultipleZoomSeekBar.OnZoomChangeListener) this);
                        addControlViews(false, cellContainer.getMultipleZoomSeekBar());
                    }
                    if (containsControlView(false, cellContainer.getMultipleZoomSeekBar()) && !isPreviewing) {
                        cellContainer.showMultipleZoomSeekBar(false, (MultipleZoomSeekBar.OnZoomChangeListener) null);
                        removeControlView(false, cellContainer.getMultipleZoomSeekBar());
                    }
                    cellContainer.setZoomMultipleEnabled(isLive);
                } else {
                    if (!containsControlView(false, cellContainer.getFocusingLayout()) && isPreviewing) {
                        cellContainer.showFocusingLayout(true, (TouchButton.OnTouchButtonListener) this);
                        addControlViews(false, cellContainer.getFocusingLayout());
                    }
                    if (containsControlView(false, cellContainer.getFocusingLayout()) && !isPreviewing) {
                        cellContainer.showFocusingLayout(false, (TouchButton.OnTouchButtonListener) this);
                        removeControlView(false, cellContainer.getFocusingLayout());
                    }
                    cellContainer.setFocusingEnabled(isLive);
                }
            }
        } else if (isAnimationDisabled()) {
            ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.preview_focusing_container));
            removeControlView(true, findViewById(R.id.preview_focusing_container));
            setZoomSeekBarVisible(false);
        }
    }

    @Override
    public void onFeatureClick(FeatureController.ClickEvent clickEvent) {
        // The status is read once per click, so the lens mask toggle below uses the state at click
        // time.
        IPCAppBaseConstants.PlayerAllStatus allStatus = windowController.getPlayerStatus(getSelectedWindow(), false, false);
        long deviceId = windowController.getDeviceId(getSelectedWindow());
        windowController.getChannelId(getSelectedWindow());
        // Only press events act; releases are ignored.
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
                    setOptionMode(2);
                    break;
                case 4:
                    checkMicrophonePermission();
                    break;
                // All of these fish display ids open the same option mode.
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 17:
                    setOptionMode(6);
                    break;
                case 12:
                    setOptionMode(8);
                    break;
                case 13:
                    // The request asks for the opposite of the current state. For example,
                    // lensMaskEnabled 1 sends false and shows the "disabling" loading text.
                    int isEnable = (1 == allStatus.lensMaskEnabled) ? 1 : 0;
                    lensMaskRequestId = appManager.devReqSetLensMask(deviceId, listType, windowController.getChannelId(getSelectedWindow()), isEnable != 1);
                    // A non-positive id means the request was not issued, so no loading is shown.
                    if (lensMaskRequestId > 0) {
                        showLoading(getString((isEnable == 1) ? R.string.preview_disable_lens_mask_loading : R.string.preview_enable_lens_mask_loading));
                    }
                    break;
                case 15:
                    toggleDeviceAlarm();
                    break;
            }
    }
}
