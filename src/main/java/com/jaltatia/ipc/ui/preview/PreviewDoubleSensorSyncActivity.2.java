package com.jaltatia.ipc.ui.preview;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseActivity2;
import com.jaltatia.ipc.common.CountdownTimer;
import com.jaltatia.ipc.common.JoyStick;
import com.jaltatia.ipc.common.PlayerWindowView;
import com.jaltatia.ipc.common.SingleWindowPagerAdapter;
import com.jaltatia.ipc.common.StretchPagerAdapter;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.common.VideoPager;
import com.jaltatia.ipc.common.VolumeSeekBar;
import com.jaltatia.ipc.ui.album.AlbumActivity;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;
import app.log.ViewUtils;
import java.util.Timer;

public class PreviewDoubleSensorSyncActivity extends BaseActivity2 implements
        FeatureController.FeatureClickListener, TouchButton.TouchButtonListener,
        PermissionUtils.PermissionCallback, PreviewPresetFragment.PresetCallback,
        JoyStick.JoyStickListener, PreviewCloudFragment.CloudFragmentListener,
        ViewTreeObserver.OnGlobalLayoutListener, MultipleZoomSeekBar.ZoomChangeListener {

    private int fishEyeWindowIndex;
    private int fishEyeStatus;
    private int halfHeight = 0;
    private boolean isBufferRequested;
    private int activeWindowIndex;
    private String cachedDeviceId;
    private String cachedChannelName;
    private int alarmDuration;
    private int alarmOperationResult;
    private Timer countdownTimer;
    private FeatureController featureController;
    private TPSettingCheckBox audioCheckBox2;
    private TPSettingCheckBox cruiseCheckBox;
    private TPSettingCheckBox coverCheckBox;
    private ImageView cloudIcon;
    private ImageView alarmIv;
    private ImageView audioIv;
    private ImageView fisheyeIconView;
    private ImageView leftArrowIcon;
    private TPSettingCheckBox lightCheckBox;
    private ConstraintLayout snapshotLayout;
    private boolean alarmRunning = false;
    private CountdownTimer alarmHelper;
    private ViewGroup fishEyeLayout2;
    private ImageView fishIconLand;
    private TextView fishTextLand;
    private TextView alarmCountdownText;
    private TPSettingCheckBox alarmCheckBox;
    private View alarmLayout;
    private View moreShaderLayout;
    private ImageView extraIv;
    private TextView gotoPlaybackText;
    private ViewGroup gotoPlaybackLayout;

    private MultipleZoomSeekBar zoomSeekBar;
    private TextView audioNoticeLabel;
    private TextView audioNoticeText;
    TouchButton focusingAddButton;
    TouchButton focusingSubtractButton;
    private VolumeSeekBar microphoneVolumeBar;
    private VolumeSeekBar speakerVolumeBar;
    private View audioAdjustLayout;
    private View cloudTabLayout;
    private View cruiseLayout;
    private JoyStick joyStick;
    private ImageView recordIcon;
    private ImageView addPresetIcon;
    private TextView presetRenameText;
    private TextView deletePresetText;
    private TextView presetCompleteText;
    private TouchButton halfDuplexButton;
    private CustomLayoutDialog customDialog;
    private int[] selectedWindowIds;
    private TPSettingCheckBox play;
    private TPSettingCheckBox sound;
    private TPSettingCheckBox quality;
    private TPSettingCheckBox orientation;

    private void initFishEyeStatus() {
        DeviceBean currentBean = getCurrentDeviceBean();
        boolean isFisheyeAttached = windowController.isDeviceSupportFisheye(getSelectedWindow());
        // For devices of type 1, the sub-type comes from the device bound to the selected channel;
        // for other devices it is the device's own sub-type. A channel bean is expected to exist
        // for the selected channel id.
        int subType = currentBean.getType() == 1
                ? currentBean.getChannelBeanByID(windowController.getChannelId(getSelectedWindow())).getChannelBindedDevSubType()
                : currentBean.getSubType();
        // Fisheye display applies only when the window supports fisheye and the sub-type is not 4.
        boolean isNeedFisheye = isFisheyeAttached && subType != 4;
        if (isNeedFisheye) {
            // The status is read now and captured as final. The delayed task applies this value
            // even if the selection changes during the 300 ms wait.
            final int status = appContext.AppConfigGetFishEyeStatus(windowController.getDeviceId(getSelectedWindow()),
                    windowController.getChannelId(getSelectedWindow()));
            // Posting to the decor view runs the mode change on the UI thread after 300 ms, not
            // inside this call.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFisheyeDisplayMode(status);
                }
            }, 300L);
        }
    }

    private void initLandFeatureViews() {
        featureController = (FeatureController) findViewById(R.id.sync_preview_feature_controller);
        if (featureController != null) {
            // The animation disabled and enabled flags are both set from the same check, so they
            // stay opposite.
            featureController.setFeatureClickListener(this).setAnimationDisabled(isAnimationDisabled())
                    .setAnimationEnabled(!isAnimationDisabled()).setFeatureEnabled(true).setMode(1);
        }

        // These two fields are only looked up when animation is disabled; otherwise they remain
        // null in the click list below.
        if (isAnimationDisabled()) {
            lightCheckBox = (TPSettingCheckBox) findViewById(R.id.feature_controller_record_iv_land);
            leftArrowIcon = (ImageView) findViewById(R.id.feature_controller_snapshot_iv_land);
        }
        fishEyeLayout2 = (ViewGroup) findViewById(R.id.title_bar_fish_layout);
        fishIconLand = (ImageView) findViewById(R.id.title_bar_fish_iv);
        fishTextLand = (TextView) findViewById(R.id.title_bar_fish_tv);
        audioCheckBox2 = (TPSettingCheckBox) findViewById(R.id.feature_controller_audio_iv_land);
        cruiseCheckBox = (TPSettingCheckBox) findViewById(R.id.feature_controller_cruise_iv_land);
        coverCheckBox = (TPSettingCheckBox) findViewById(R.id.feature_controller_cover_iv_land);
        cloudIcon = (ImageView) findViewById(R.id.feature_controller_motor_iv_land);
        alarmIv = (ImageView) findViewById(R.id.feature_controller_more_iv_land);
        audioIv = (ImageView) findViewById(R.id.feature_controller_chart_iv_land);
        fisheyeIconView = (ImageView) findViewById(R.id.feature_controller_focusing_iv_land);
        alarmCheckBox = (TPSettingCheckBox) findViewById(R.id.feature_controller_alarm_iv_land);
        alarmCountdownText = (TextView) findViewById(R.id.feature_controller_alarm_countdown_time_tv_land);
        alarmLayout = findViewById(R.id.feature_controller_alarm_layout_land);
        moreShaderLayout = findViewById(R.id.preview_feature_more_shader_layout);
        featureBarLand = findViewById(R.id.preview_feature_bar_land);
        ViewUtils.setOnClickListeners(this, new View[]{leftArrowIcon, lightCheckBox, cloudIcon, audioCheckBox2, alarmIv,
                cruiseCheckBox, coverCheckBox, audioIv, fisheyeIconView, alarmCheckBox, fishEyeLayout2,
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
        // Zoom and focusing views are bound only when animation is disabled. In the other case
        // these fields stay null and no zoom callbacks are registered.
        if (isAnimationDisabled()) {
            focusingAddButton = (TouchButton) findViewById(R.id.preview_focusing_add_iv);
            focusingSubtractButton = (TouchButton) findViewById(R.id.preview_focusing_subtract_iv);
            focusingAddButton.setCallback(this);
            focusingSubtractButton.setCallback(this);
            View resetIv = findViewById(R.id.preview_motor_reset_iv);
            ViewUtils.setOnClickListeners(this, new View[]{resetIv});
            zoomSeekBar = (MultipleZoomSeekBar) findViewById(R.id.zoom_multiple_seekbar);
            audioNoticeLabel = (TextView) findViewById(R.id.zoom_multiple_tv);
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
        // Only slots 0, 1 and 5 of fishTabs are filled here. Other indexes keep whatever they held
        // before.
        fishTabs[0] = tabCloud; //云台控制页的布局
        fishTabs[5] = tabTour; //全景页的布局
        fishTabs[1] = tabPreset; //预置点页的布局

        audioAdjustLayout = findViewById(R.id.preview_motor_tab_preset_layout);
        cloudTabLayout = findViewById(R.id.preview_motor_tab_cloud_layout);
        cruiseLayout = findViewById(R.id.preview_motor_tab_cruise_layout);

        joyStick = (JoyStick) findViewById(R.id.preview_motor_joystick);
        recordIcon = (ImageView) findViewById(R.id.preview_motor_pack_up_iv);
        addPresetIcon = (ImageView) findViewById(R.id.preview_motor_add_preset_iv);
        presetRenameText = (TextView) findViewById(R.id.preview_preset_rename);
        deletePresetText = (TextView) findViewById(R.id.preview_preset_delete);
        presetCompleteText = (TextView) findViewById(R.id.preview_preset_complete);

        ViewUtils.setOnClickListeners(this, new View[]{cloudTabLayout, audioAdjustLayout, cruiseLayout,
                recordIcon, addPresetIcon, presetCompleteText, deletePresetText, presetRenameText});

        // The joystick may be absent from the layout, so its mode and listener are set only when
        // it was found.
        if (joyStick != null) {
            joyStick.setJoyStickOptMode(0);
            joyStick.setIDirectionEventListener(this);
        }
    }

    private void initSnapshotLayout() {
        snapshotLayout = (ConstraintLayout) findViewById(R.id.sync_snapshot_picture_layout);
        snapshotLayout.setBackground(getResources().getDrawable(R.drawable.background_video_snapshot));
        // Tapping the snapshot preview opens the album from this activity.
        snapshotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.start(PreviewDoubleSensorSyncActivity.this);
            }
        });
    }

    private void initTabBarViews() {
        play = (TPSettingCheckBox) findViewById(R.id.tab_bar_play_iv);
        sound = (TPSettingCheckBox) findViewById(R.id.tab_bar_sound_iv);
        quality = (TPSettingCheckBox) findViewById(R.id.tab_bar_switch_quality_iv);
        orientation = (TPSettingCheckBox) findViewById(R.id.tab_bar_switch_orientation_iv);
        tabBarLandLayout = findViewById(R.id.preview_tab_bar_layout_land);
        ViewUtils.setOnClickListeners(this, new View[]{play, sound, quality, orientation});
    }

    private void initTitleBar() {
        if (isAnimationDisabled()) {
            // A ViewStub can be inflated only once, so this method must run only once per content
            // view.
            ViewStub rightStub = (ViewStub) findViewById(R.id.title_bar_right_stub);
            rightStub.setLayoutResource(R.layout.view_preview_title_bar_right_item);
            rightStub.inflate();
        }
        titleBar = (TitleBar) findViewById(R.id.sync_preview_title_bar);
        titleBar.setDividerVisibility(View.GONE)
                .setBackgroundRes(R.drawable.shape_gradient_title_bar)
                .setLeftImage(R.drawable.selector_titlebar_back_dark, (view) -> onBackPressed());
        if (isAnimationDisabled()) {
            titleBar.setCenterText(getCurrentDeviceBean().getAlias(), getResources().getColor(R.color.white));
        } else {
            titleBar.setLeftText(getCurrentDeviceBean().getAlias(), getResources().getColor(R.color.white))
                    .setRightImage(R.drawable.selector_titlebar_setting_icon_dark, (view) -> {
                        // The tap is checked again even though the icon is hidden for devices
                        // without setting support.
                        if (deviceBean.isSupportSetting()) {
                            openDeviceSetting();
                        }
                    });
            titleBar.getRightImage().setVisibility(deviceBean.isSupportSetting() ? View.VISIBLE : View.GONE);
        }
        gotoPlaybackLayout = (ViewGroup) findViewById(R.id.preview_goto_playback_layout);
        gotoPlaybackText = (TextView) findViewById(R.id.preview_goto_playback_tv);
        if (isAnimationDisabled()) {
            gotoPlaybackText.setText(R.string.playback_multi_sensor_sync);
        }
        // The playback entry is shown only when animation is disabled and hidden otherwise.
        ViewUtils.setViewsVisibility(isAnimationDisabled() ? View.VISIBLE : View.GONE, new View[]{gotoPlaybackLayout});
        ViewUtils.setOnClickListeners(this, new View[]{gotoPlaybackLayout});
    }

    private void initVideoPager() {
        videoPager = (VideoPager) findViewById(R.id.sync_preview_video_pager);
        // The layout listener is registered before the adapter exists. getHeight() passed to
        // StretchPagerAdapter is read at this moment, and before the first layout pass it is 0.
        // halfHeight is also still its initial 0 here.
        videoPager.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (isAnimationDisabled()) {
            // A single-window adapter is used when animation is disabled. Otherwise a stretch
            // adapter receives the panorama close-up flag and the current heights.
            videoPagerAdapter = new SingleWindowPagerAdapter(this, false, activeWindowIndex, this, this);
        } else {
            videoPagerAdapter = new StretchPagerAdapter(this,
                    false, getCurrentDeviceBean().isPanoramaCloseupDevice(), true, videoPager.getHeight(), halfHeight, this, this);
        }
        setupVideoPager(2, 2, 1);
        videoPager.setMeasureType(1);
    }

    /**
     * setContentView must come first, because every init step below looks up views in this layout.
     */
    private void initViews2() {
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
        // Data is refreshed only after the title bar, pager, tabs and feature views have been
        // bound.
        onDataRefresh();
        // Volume bars and the unlock tracker are set up only when animation is enabled. Otherwise
        // microphoneVolumeBar and speakerVolumeBar stay null.
        if (!isAnimationDisabled()) {
            setUnLockTracker();
            initVolumeSeekBars();
        }
        showControlViews();
        addControlViews(false, new View[]{findViewById(R.id.title_bar_center_layout),
                findViewById(R.id.concealable_tab_bar_layout), concealableTabBarLayout});
        onStopMotor(optionMode);
        IpcCommonUtils.showFlowRate(extraInfoView, this, windowController.getDataReceivedSpeed(), windowController.getDataReceived());
    }

    private void initVolumeSeekBars() {
        DeviceBean currentBean = getCurrentDeviceBean();
        int channelId = windowController.getChannelId(getSelectedWindow());
        microphoneVolumeBar = (VolumeSeekBar) findViewById(R.id.preview_microphone_volume_seekbar);
        microphoneVolumeBar.setResponseOnTouch(new VolumeSeekBar.VolumeResponseListener() {
            @Override
            public void onVolumeChanged(int value) {
                TextView textView = (TextView) findViewById(R.id.preview_microphone_volume_progress_tv);
                // Shows the raw slider value with a percent sign, for example 45 becomes "45%".
                textView.setText(String.valueOf(value).concat("%"));
            }

            @Override
            public void onVolumeChangeFinished(int value) {
                // The result is stored in alarmDuration. A positive value counts as accepted; zero
                // or negative is passed to getErrorMessage for the toast. The device and channel
                // were captured when the bars were set up, so later window changes do not redirect
                // these requests.
                alarmDuration = appContext.devReqSetMicrophoneVolume(currentBean.getDeviceID(), value,
                        channelId, listType);
                if (alarmDuration > 0) {
                    onTransferSucceeded("");
                } else {
                    showToast(appContext.getErrorMessage(alarmDuration));
                }
            }
        });

        speakerVolumeBar = (VolumeSeekBar) findViewById(R.id.preview_speaker_volume_seekbar);
        speakerVolumeBar.setResponseOnTouch(new VolumeSeekBar.VolumeResponseListener() {
            @Override
            public void onVolumeChanged(int value) {
                TextView textView = (TextView) findViewById(R.id.preview_speaker_volume_progress_tv);
                textView.setText(String.valueOf(value).concat("%"));
            }

            @Override
            public void onVolumeChangeFinished(int value) {
                alarmDuration = appContext.devReqSetSpeakerVolume(currentBean.getDeviceID(), value,
                        channelId, listType);
                if (alarmDuration > 0) {
                    onTransferSucceeded("");
                } else {
                    showToast(appContext.getErrorMessage(alarmDuration));
                }
            }
        });
    }

    /**
     * The stored end time is in seconds, so the current epoch milliseconds are divided by 1000 and
     * truncated. For example, an end time of 1000 and a current time of 999500 ms gives 999, which
     * still counts as counting down. At 1000000 ms the check is false.
     */
    private boolean isManualAlarmCountingDown() {
        int windowIndex = windowController.getSelectedWindow();
        return appContext.AppConfigGetManualAlarmCountDownEndTime(
                windowController.getDeviceId(windowIndex),
                windowController.getChannelId(windowIndex)) > IpcCommonUtils.getGmt8Calendar().getTimeInMillis() / 1000L;
    }

    @Override
    protected void scheduleHideSnapshotIcon() {
        // Removing the pending task first keeps a single hide scheduled. Each call restarts the 2
        // second delay.
        handler2.removeCallbacks(hideTask);
        handler2.postDelayed(hideTask, 2000L);
    }

    @Override
    protected DeviceBean getCurrentDeviceBean() {
        // This always uses the first entry of deviceIds, so deviceIds must hold at least one id.
        return appContext.devGetDeviceBeanById(deviceIds[0], listType);
    }
}
