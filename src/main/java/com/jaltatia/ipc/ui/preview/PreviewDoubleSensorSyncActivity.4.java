package com.jaltatia.ipc.ui.preview;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.bean.PtzZoomMultipleBean;
import com.jaltatia.ipc.common.JoyStick;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.common.BaseActivity2;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.common.StretchPagerAdapter;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.util.PermissionUtils;

import app.log.AnimationFactory;
import app.log.Logger;
import app.log.DisplayUtils;
import app.log.ViewUtils;
import java.util.List;

public class PreviewDoubleSensorSyncActivity extends BaseActivity2 implements FeatureController.FeatureClickListener, TouchButton.TouchButtonListener,
        PermissionUtils.PermissionCallback, PreviewPresetFragment.PresetCallback, JoyStick.JoyStickListener, PreviewCloudFragment.CloudFragmentListener,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomChangeListener {

    public static final String TAG33 = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private int fallbackMode;
    private ImageView mAudioIvLand;
    private ImageView mFisheyeFormatIv;
    private View mMoreAlarmLayout;
    private int mSyncDeviceIndex;
    private View moreShaderLayout;

    private FeatureController mFeatureController;

    private ViewGroup mGotoPlaybackLayout;
    private TextView mTipsTv;

    private PtzZoomMultipleBean mZoomMultipleBean;
    private MultipleZoomSeekBar mZoomSeekBar;
    private boolean mIsInitialized;
    private TextView mZoomMultipleTv;

    private ImageView motorPanelIcon;
    private TextView audioNoticeText;
    private ImageView mAudioModeIv;
    private ImageView mVadIv;
    private TouchButton mBalanceSpeakButton;
    private boolean mNeedRefreshOtherCell;

    private View mVolumeTipsLayout;
    private View mCruiseTabLayout;
    private ImageView mBackIv;

    private int mCruiseRequestId;
    private int mPtzRequestId;
    private int mVadOpenRequestId;

    private TextView mAlarmTimeTv;
    private TPSettingCheckBox mOtherAlarmCb;
    private TPSettingCheckBox mVolumeCb;
    private TPSettingCheckBox mCruiseCb;
    private TPSettingCheckBox mCoverCb;

    private String mPresetCruiseDevID;
    private ImageView mMotorAdjustIv;
    private int mFisheyeWindowIndex;
    private boolean mIsAlarmCountingDown = false;
    private int halfHeight = 0;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        initPreviewState(bundle);
        initViews2();
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on its first call, so each addOnGlobalLayoutListener(this)
        // in onStopMotor yields exactly one layout pass here. Panels shown or hidden there rely on
        // that re-registration to resize the pager.
        videoPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if(!isAnimationDisabled()){
            // halfHeight is fixed on the first pass and then kept. Later passes only report the
            // new total height to the adapter.
            if (halfHeight == 0){
                halfHeight = videoPager.getHeight()/2;
                if(getCurrentDeviceBean().isPanoramaCloseupDevice()){
                    // Panorama close-up devices take a 16:9 height from the first screen dimension
                    // instead of half the pager, e.g. 1080 * 9 / 16 = 607.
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

    private boolean focusingActive;
    TouchButton focusingAddButton;
    TouchButton focusingSubtractButton;
    private int audioCloseEventId;
    private int addMotorRequestId;

    /**
     * Both flags default to false, and the one-argument constructor sets only first.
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
        showPermissionRationale(getString(R.string.permission_go_setting_content_microphone));
    }

    @Override
    public void onPermissionGranted(List<String> permissionList) {
        // The record permission is checked again, so talking starts only when it is actually held.
        if (PermissionUtils.hasPermissions(this, "android.permission.RECORD_AUDIO")) {
            startTalkMicrophone();
        }
    }


    @Override
    public void onReleaseButton(View btn) {
        int windowIndex = getSelectedWindow();
        switch (btn.getId()) {
            case R.id.preview_half_duplex_iv:
                windowController.doOperation(new int[]{stopPlaybackSession()}, 141);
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
                switchFishMode(windowIndex);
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
        mIsAlarmCountingDown = isManualAlarmCountingDown();
        if (mIsAlarmCountingDown) {
            // The remaining time is in seconds and the timer takes milliseconds, e.g. 30 s ->
            // 30000 ms, ticking every 1000 ms.
            startCountDownTimer(getManualAlarmCountdownRemaining() * 1000L, 1000L);
        }
    }

    @Override
    public int onStatusChange(int windowIndex, int deviceIndex, boolean isActive,
                              IPCAppBaseConstants.PlayerAllStatus status, boolean isSecondary) {
        if (!isSecondary) {
            updateWindowStatus(windowIndex, isActive, status);
        }
        VideoCellView cell = videoPagerAdapter.getCell(toDeviceIndex(windowIndex));
        if (cell != null) {
            cell.updatePlayStatus(isSecondary, isActive, status);
            if (isAnimationDisabled() && toDeviceIndex(windowIndex) == mSyncDeviceIndex) {
                // Refresh the other cell once each time this one gets back to status 2
                if (status.channelStatus == 2 && mNeedRefreshOtherCell) {
                    videoPagerAdapter.getCell(getOtherWindowIndex()).refreshView();
                    mNeedRefreshOtherCell = false;
                }
                // This runs after the refresh check, so a status of 2 never re-arms the flag. One
                // refresh happens per return to 2.
                if (status.channelStatus != 2) {
                    mNeedRefreshOtherCell = true;
                }
            }
        } else {
            logWarning("videoCellView is null when windowIndex = " + windowIndex + ", deviceIndex = " + deviceIndex);
        }
        if (!isSecondary && isActive && status.statusChangeModule > 0) {
            handleStatusChangeModule(windowIndex, status);
        }
        if (isSecondary) {
            handleMicrophonePlayerStatus(windowIndex, isActive, status, false);
        }
        // Always 0 for every status change.
        return 0;
    }

    @Override
    public void onTouchButton(View btn) {
        int windowIndex = getSelectedWindow();
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        switch (btn.getId()) {
            case R.id.preview_half_duplex_iv:
                // Pressing sends operation 140 and releasing sends 141, so the half-duplex talk
                // state follows how long the button is held.
                windowController.doOperation(new int[]{stopPlaybackSession()}, 140);
                ViewUtils.setText(audioNoticeText, getString(R.string.audio_notice_half_duplex_playing));
                break;
            case R.id.preview_focusing_add_iv:
                if (isAnimationDisabled() && (optionMode != 2 && optionMode != 1)) {
                    removeControlView(true, findViewById(R.id.preview_focusing_container));
                    focusingActive = false;
                }
                // Direction 1 zooms in and -1 below zooms out. The motor keeps moving until
                // onReleaseButton calls switchFishMode.
                addMotorRequestId = appContext.devReqMotorZoom(deviceId, listType, channelId, 1);
                break;
            case R.id.preview_focusing_subtract_iv:
                if (isAnimationDisabled() && (optionMode != 2 && optionMode != 1)) {
                    removeControlView(true, findViewById(R.id.preview_focusing_container));
                    focusingActive = false;
                }
                // The subtract zoom request id is kept in audioCloseEventId, and switchFishMode
                // cancels it together with addMotorRequestId.
                audioCloseEventId = appContext.devReqMotorZoom(deviceId, listType, channelId, -1);
                break;
        }
    }

    @Override
    protected Boolean isSnapshotSaveEnabled() {
        // Snapshot saving is always disabled for this screen.
        return false;
    }

    @Override
    protected void onPreviewHook() {
        super.onPreviewHook();
        // Leaving preview while in mode 1 closes the audio panel by switching back to mode 0.
        if (optionMode == 1) {
            onStopMotor(0);
        }
    }

    //update other items
    private void setLandscapeFeatureViews(boolean enable) {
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
        // With enable true, only the "at more" views that are visible get rebound. Fields for
        // hidden ones keep their previous view. The index checks depend on the order of the array
        // above.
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
                // The alarm checkbox and countdown text are looked up by id because views[4] is
                // only their container.
                mOtherAlarmCb = (TPSettingCheckBox) findViewById(R.id.feature_controller_alarm_at_more_iv_land);
                mAlarmTimeTv = (TextView) findViewById(R.id.feature_controller_alarm_countdown_time_at_more_tv_land);
            }
            if (views[5].getVisibility() == View.VISIBLE) {
                mAudioIvLand = (ImageView) views[5];
            }
            if (views[6].getVisibility() == View.VISIBLE) {
                mFisheyeFormatIv = (ImageView) views[6];
            }
        }else {
            mMotorAdjustIv = (ImageView) findViewById(R.id.feature_controller_motor_iv_land);
            mCruiseCb = (TPSettingCheckBox) findViewById(R.id.feature_controller_cruise_iv_land);
            mVolumeCb = (TPSettingCheckBox) findViewById(R.id.feature_controller_audio_iv_land);
            mCoverCb = (TPSettingCheckBox) findViewById(R.id.feature_controller_cover_iv_land);
            mMoreAlarmLayout = findViewById(R.id.feature_controller_alarm_layout_land);
            mOtherAlarmCb = (TPSettingCheckBox) findViewById(R.id.feature_controller_alarm_iv_land);
            mAlarmTimeTv = (TextView) findViewById(R.id.feature_controller_alarm_countdown_time_tv_land);
            mAudioIvLand = (ImageView) findViewById(R.id.feature_controller_chart_iv_land);
            mFisheyeFormatIv = (ImageView) findViewById(R.id.feature_controller_focusing_iv_land);
        }
    }

    private int mPresetRequestId;

    private void requestPresetList(boolean needUpdateThumb){
        mPresetRequestId = appContext.devReqGetAllPreset(windowController.getDeviceId(getSelectedWindow()), listType,
                windowController.getChannelId(getSelectedWindow()), needUpdateThumb);
        // A positive id means the request was sent. Zero or a negative id shows the failure toast
        // and no loading dialog.
        if(mPresetRequestId > 0) {
            showLoading((String) null);
        } else {
            showToast(getString(R.string.preset_send_request_fail));
        }
    }

    private void setZoomSeekBarVisible(boolean isVisible) {
        if(isVisible){
            ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.zoom_multiple_seekbar));
            // Guards against adding the seek bar to the control views twice when it is shown
            // repeatedly.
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
        // With animations disabled the text uses the white press selector whatever is selected.
        // Otherwise the color dims to black_40 when a normal window is not selected.
        if(isAnimationDisabled()) {
            tv.setTextColor(getResources().getColorStateList(R.color.selector_white_press_text_color));
        }else {
            tv.setTextColor(getResources().getColor(normalWindowSelected ? R.color.black : R.color.black_40));
        }

        // The playback entry is enabled only while a normal window is selected.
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
        RelativeLayout.LayoutParams cruiseLayoutParams = (RelativeLayout.LayoutParams) mCruiseTabLayout.getLayoutParams();
        RelativeLayout.LayoutParams volumeLayoutParams = (RelativeLayout.LayoutParams) mVolumeTipsLayout.getLayoutParams();
        // removeRule exists only from API 24. On older versions the addRule calls below still
        // replace the RIGHT_OF anchor, because rules are stored per verb.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            cruiseLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
            volumeLayoutParams.removeRule(RelativeLayout.RIGHT_OF);
        }
        // On the cloud tab the cruise tab follows the cloud tab and the volume tab follows cruise.
        // Otherwise the volume tab follows cloud and cruise follows preset.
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

    private void switchFishMode(int windowIndex) {
        // Cancels both pending zoom requests, the add id and the subtract id, before sending the
        // stop. The -1 values mark that none is pending.
        appContext.appCancelHandlerTask(new int[]{addMotorRequestId, audioCloseEventId});
        addMotorRequestId = -1;
        audioCloseEventId = -1;
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        appContext.devReqMotorStop(deviceId, listType, channelId);
    }

    private void updateAudioMode(int curAudioMode) {
        if (optionMode != 1) {
            return;
        }

        // Voice call mode 1 is half duplex: the VAD icon is shown and the balance speak button is
        // hidden. Any other mode reverses this.
        boolean isHalfDuplexMode = curAudioMode == 1;
        if (isHalfDuplexMode) {
            if(isAnimationDisabled()){
                ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.preview_audio_pack_up_iv));
                ViewUtils.setImageResource(mVolumeCb, R.drawable.selector_feature_controller_audio_vad_dark);
            }else {
                ViewUtils.setImageResource(mAudioModeIv, R.drawable.preview_audio_mode_half_duplex);
            }
            ViewUtils.setViewsVisibility(View.VISIBLE, mVadIv);
            ViewUtils.setViewsVisibility(View.INVISIBLE, mBalanceSpeakButton);
        } else {
            if(isAnimationDisabled()){
                ViewUtils.setImageResource(mVolumeCb, R.drawable.selector_feature_controller_audio_half_duplex_dark);
                ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_audio_pack_up_iv));
            }else {
                ViewUtils.setImageResource(mAudioModeIv, R.drawable.preview_audio_mode_vad);
            }
            ViewUtils.setViewsVisibility(View.INVISIBLE, mVadIv);
            ViewUtils.setViewsVisibility(View.VISIBLE, mBalanceSpeakButton);
        }

        if(mFeatureController != null) {
            // Feature 4 mirrors the half-duplex state in the feature controller.
            mFeatureController.setFeatureChecked(4, isHalfDuplexMode).refresh();
        }
    }

    private void updateAudioNoticeLayout(int audioNoticeResId) {
        if(!isAnimationDisabled()){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)audioNoticeText.getLayoutParams();
        // Resource ids above 4 get wrap-content width with a right margin. Others get a fixed
        // width aligned to the half-duplex button.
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
        // -1 is passed as both the device lookup and the launch argument, along with an empty
        // extra.
        DeviceSettingActivity.launch(this, appContext.devGetDeviceBeanById(windowController.getDeviceId(getSelectedWindow()), listType, -1).getDeviceID(),
                listType, -1, "");
    }

    @Override
    public int getScaleMode(VideoCellView videoCellView) {
        if(getCurrentDeviceBean().isPanoramaCloseupDevice()){
            // On panorama close-up devices only the first cell uses scale mode 1, and only when
            // animations are enabled. All other cells use 0.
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
        // Window mFisheyeWindowIndex maps to device slot 1 and every other window maps to slot 0,
        // so only two cells are ever addressed. toWindowIndex below is its inverse only for slot
        // 1; any other slot maps back to fallbackMode.
        return windowIndex == mFisheyeWindowIndex ? 1 : 0;
    }

    @Override
    protected int toWindowIndex(int deviceIndex) {
        return deviceIndex == 1 ? mFisheyeWindowIndex : fallbackMode;
    }

    @Override
    public void onStopMotor(int targetOptionMode) {
        Logger.log(TAG33, "!!! switchOptionMode: targetMode = " + targetOptionMode);
        switch (targetOptionMode) {
            case 0:
                // Modes 2 and 8 share the motor panel teardown in the else branch. Among the other
                // modes only 1, 5 and 6 have teardown work, and any other current mode just falls
                // to the final assignment.
                int currentMode = optionMode;
                if(currentMode != 2 && currentMode != 8) {
                    switch (currentMode) {
                        case 1:
                            if(isAnimationDisabled()){
                                optionMode = 0;
                                ViewUtils.setViewsVisibility(View.GONE, motorPanelIcon, findViewById(R.id.preview_vad_iv), audioNoticeText,
                                        findViewById(R.id.preview_half_duplex_iv), findViewById(R.id.preview_audio_pack_up_iv));
                                setZoomControlsVisible(false);
                                refreshControlsVisibility();
                            }else {
                                findViewById(R.id.preview_volume_adjust_layout).clearAnimation();
                                ViewUtils.setViewsVisibility(View.GONE, findViewById(R.id.sync_preview_audio_layout));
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
                                mFeatureController.setVisibility(View.VISIBLE);
                            }
                            videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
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
                        dismissPresetDialogs(true, true, true);
                    }
                    selectMotorTab(-1, true);
                    if (isPresetMoving) {
                        setPresetMoving(false);
                    }

                }
                break;
            case 1:
                if(isAnimationDisabled()){
                    setZoomControlsVisible(true);
                    // When the fisheye layout is visible, controls are refreshed with mode 0
                    // before the audio panel is shown.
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
                // Set before updateAudioMode, which returns at once unless optionMode is already
                // 1.
                optionMode = targetOptionMode;
                updateAudioMode(windowController.getDeviceVoiceCallMode(stopPlaybackSession()));
                break;
            case 2:
                if(isAnimationDisabled()){
                    setZoomControlsVisible(true);
                }
                if(getCurrentDeviceBean().isPanoramaCloseupDevice() && !isAnimationDisabled()){
                    if(getFishDisplayIcon(getFishEyeMode(mFisheyeWindowIndex)) == 6){
                        showMotorTipsDialog();
                    }else {
                        showMotorOriginDialog();
                    }
                    // This return skips the final optionMode assignment, so the mode stays
                    // unchanged while the motor dialog is shown.
                    return;
                }
                // Mode 2 shares the motor panel setup with mode 8
            case 8:
                boolean isSupportCruise = windowController.isDeviceSupportPreset(getSelectedWindow());
                boolean isSupportFisheye = windowController.isDeviceSupportFisheye(getSelectedWindow());
                // These checks read the mode that was active before this call, so an open mode 2
                // panel does not reload tours or presets.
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
                    if (windowController.isDeviceSupportManualCalibrate(getSelectedWindow())) {
                        ViewUtils.setViewsVisibility(View.VISIBLE, findViewById(R.id.preview_motor_reset_iv));
                    }
                } else {
                    // The starting motor tab follows the current fisheye mode, 1 or 5. Without
                    // either, fisheye support picks tab 5 and anything else picks tab 0.
                    if (mCurFishEyeMode == 1) {
                        selectMotorTab(1, true);
                    } else if (mCurFishEyeMode == 5) {
                        selectMotorTab(5, true);
                    } else if (windowController.isDeviceSupportFisheye(getSelectedWindow())) {
                        selectMotorTab(5, true);
                    } else {
                        selectMotorTab(0, true);
                    }
                    ViewUtils.setViewsVisibility(View.GONE,
                            findViewById(R.id.preview_feature_controller),
                            findViewById(R.id.preview_goto_playback_layout));
                }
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
                    // The shader layout slides in from the right each time mode 5 is entered.
                    moreShaderLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.view_right_in));
                }
                break;
            case 6:
                if (isAnimationDisabled()) {
                    refreshControlsVisibility();
                    // With animations disabled, mode 6 slides the title bar. Otherwise it only
                    // hides the feature controller.
                    ViewUtils.startViewAnimation(AnimationFactory.getSlideAnimation(this, false), titleBarView);
                } else {
                    mFeatureController.setVisibility(View.GONE);
                }
                videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
                updateFishTabs();
                break;
        }
        // Every case except the early return in case 2 ends here, so the temporary optionMode = 0
        // writes above only last while refreshControlsVisibility runs.
        optionMode = targetOptionMode;
    }



}
