package com.jaltatia.ipc.ui.preview;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PtzZoomMultipleBean;
import com.jaltatia.ipc.common.DragableLocator;
import com.jaltatia.ipc.common.JoyStick;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.common.VolumeSeekBar;
import com.jaltatia.ipc.common.CountdownTimer;
import com.jaltatia.ipc.common.PlayerWindowView;
import com.jaltatia.ipc.common.BaseActivity2;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.ipc.util.CoverLoader;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewDoubleSensorSyncActivity extends BaseActivity2
        implements PreviewPresetFragment.PresetCallback, PreviewCloudFragment.CloudFragmentListener,
        PermissionUtils.PermissionCallback, MultipleZoomSeekBar.ZoomChangeListener, ViewTreeObserver.OnGlobalLayoutListener, TouchButton.TouchButtonListener,
        JoyStick.JoyStickListener, FeatureController.FeatureClickListener {
    public static final String TAG33 = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private int fallbackMode;
    private boolean cloudCommandPending;
    private ImageView titleBarRightIv;
    private int currentChannelId;
    private int activeWindowIndex;
    private int addMotorRequestId;
    private FeatureController featureController;
    private int audioCloseEventId;
    TouchButton focusingAddButton;
    private boolean focusingActive;
    private PtzZoomMultipleBean zoomMultipleBean;
    private TextView audioNoticeLabel;
    private int joyStickEventId;
    private TextView titleTv;
    private int switchZoomReqId;
    private float playVolume;
    private float lastZoomScale;
    private VolumeSeekBar microphoneVolumeBar;
    private VolumeSeekBar speakerVolumeBar;
    private boolean isMicrophoneMuted;
    private View ptzPanelView;
    private View focusPanelView;
    private View cruisePanelView;
    private ImageView presetAddIv;
    private ImageView presetEditIv;
    private TextView presetRenameText;
    private TextView presetDeleteText;
    private TextView presetEditDoneText;
    private int[] selectedWindowIds;
    private boolean isBufferRequested;
    private CustomLayoutDialog customDialog;
    private TPSettingCheckBox featureCheckBox;
    private TextView alarmCountdownText;
    private TPSettingCheckBox alarmCheckBox;
    private Timer countdownTimer;
    private TPSettingCheckBox cruiseCheckBox;
    private CountdownTimer alarmHelper;
    private String cachedDeviceId;
    private String cachedChannelName;
    private ImageView titleBarLeftIv;
    private int fishEyeWindowIndex;

    /**
     * 窗口释放时解除聚焦与变焦控件
     */
    @Override
    protected void onWindowReleased(final VideoCellView cellView) {
        // switchFishMode runs only when one of these ids is not -1. Callbacks and controls are
        // then detached so the released cell no longer receives focusing or zoom input.
        if (addMotorRequestId != -1 || audioCloseEventId != -1) {
            switchFishMode(toWindowIndex(videoPagerAdapter.indexOfCell(cellView)));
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
        int windowIndex = getSelectedWindow();
        // A false argument adds the zoom controls and true removes them. Switch-zoom support takes
        // priority over plain zoom, and the contains check keeps a control from being added twice.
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
        setVolumeProgressLater(microphoneVolumeBar, deviceBean.getMicrophoneVolume());
        ((TextView) findViewById(R.id.preview_microphone_volume_progress_tv)).setText(String.valueOf(deviceBean.getMicrophoneVolume()).concat("%"));
        setVolumeProgressLater(speakerVolumeBar, deviceBean.getSpeakerVolume());
        ((TextView) findViewById(R.id.preview_speaker_volume_progress_tv)).setText(String.valueOf(deviceBean.getSpeakerVolume()).concat("%"));
    }

    @Override
    public void onLongPress(JoyStick.Direction direction) {
        Logger.d(TAG33, "onLongPress: direction = " + direction);
        // The true flag starts continuous movement, which runs until the long-press release stops
        // the motor.
        sendPtzMove(direction, true);
    }

    /**
     * 预置点截图完成后更新添加对话框
     */
    @Override
    protected void handleDepositReturn(String requestType) {
        PresetAddDialog addFragment = findPresetAddDialog();
        // The snapshot path is applied only while the add-preset dialog is open.
        if (addFragment != null) {
            Logger.log(TAG33, "### presetSnapshotted: " + requestType);
            addFragment.setSnapshotPath(requestType);
        }
    }

    /**
     * 请求切换变焦倍数，请求失败时恢复当前倍数显示
     */
    private void applySwitchZoom(float multiple) {
        switchZoomReqId = appContext.devReqPtzSwitchZoom(windowController.getDeviceId(getSelectedWindow()), listType, windowController.getChannelId(getSelectedWindow()), multiple);
        // A request id of 0 or less means nothing was sent, so the display is reset to the
        // device's current multiple instead of the requested one.
        if (switchZoomReqId <= 0 && windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindow())) {
            zoomMultipleBean = getPtzZoomMultipleBean();
            updateZoomMultipleUi();
        }
    }

    private void setAlarmCountDownEndTime(long endTime) {
        int selectedWindow = windowController.getSelectedWindow();
        appContext.AppConfigUpdateManualAlarmCountDownEndTime(endTime, windowController.getDeviceId(selectedWindow),
                windowController.getChannelId(selectedWindow));
    }

    /**
     * 手动报警是否正在倒计时
     */
    private boolean alarmRunning = false;

    /**
     * 切换预置点编辑状态时显示或隐藏对应控件
     */
    @Override
    public void setPresetEditMode(boolean editing) {
        // Edit-mode toggling is skipped entirely in this layout.
        if (isAnimationDisabled()) {
            return;
        }
        boolean showFocusPanel = !windowController.isDeviceSupportFisheye(getSelectedWindow());
        boolean supportTour = windowController.isDeviceSupportScanTour(getSelectedWindow())
                || windowController.isDeviceSupportMultiPointTour(getSelectedWindow())
                || windowController.isDeviceSupportFisheye(getSelectedWindow())
                || windowController.isDeviceSupportPathTour(getSelectedWindow());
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
        customDialog = CustomLayoutDialog.newInstance();
        customDialog.setLayoutId(R.layout.dialog_preview_preset_reset).setBinder(new DialogBinder() {

            @Override
            public void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog dialog) {
                holder.setClickById(R.id.preview_preset_reset_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog field is cleared on both buttons so a later call builds a
                        // fresh dialog.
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
    @Override
    public boolean isCellSelectable(VideoCellView cellView) {
        // In one layout the other window cannot be selected. Otherwise cell 0 never can.
        if (isAnimationDisabled()) {
            return videoPagerAdapter.indexOfCell(cellView) != getOtherWindowIndex();
        } else {
            return videoPagerAdapter.indexOfCell(cellView) != 0;
        }
    }

    @Override
    public float getScaleRatio(VideoCellView cellView) {
        // On panorama close-up devices cell 0 uses a 0.5625 (9:16) ratio and every other cell uses
        // 1.0.
        if (getCurrentDeviceBean().isPanoramaCloseupDevice()) {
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

    @Override
    public void onWindowOpened(VideoCellView cellView) {
        operateDoubleSensorState();
    }

    @Override
    protected void refreshCoverBitmaps(boolean withLoading) {
        // Ids are collected on the calling thread before the background task runs, so later window
        // changes do not alter which covers are loaded.
        final List<Long> deviceIds = new ArrayList<>();
        final List<Integer> channelIds = new ArrayList<>();
        final List<Integer> deviceIndexes = new ArrayList<>();

        deviceIds.add(windowController.getDeviceId(fishEyeWindowIndex));
        channelIds.add(windowController.getChannelId(fishEyeWindowIndex));
        deviceIndexes.add(toDeviceIndex(fishEyeWindowIndex));

        deviceIds.add(windowController.getDeviceId(fallbackMode));
        channelIds.add(windowController.getChannelId(fallbackMode));
        deviceIndexes.add(toDeviceIndex(fallbackMode));

        IpcCommonUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Clearing and refilling happen under the coverBitmaps lock so no reader sees a
                // half-filled map.
                synchronized (coverBitmaps) {
                    coverBitmaps.clear();
                    for (int i = 0; i < deviceIds.size(); i++) {
                        String coverUri = appContext.devGetCoverUri(deviceIds.get(i), channelIds.get(i));
                        // A channel without a cover URI keeps no entry after the clear.
                        if (!TextUtils.isEmpty(coverUri)) {
                            final Bitmap bitmap = CoverLoader.loadBitmap(coverUri, 160, 120, true);
                            coverBitmaps.put(deviceIndexes.get(i), bitmap);
                            final VideoCellView cellView = videoPagerAdapter.getCell(deviceIndexes.get(i));
                            if (cellView != null) {
                                // The bitmap is decoded on the executor thread, but set on the
                                // cell through post so the view is touched on its own thread.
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
        // The multiple label shown while zooming is hidden once the change is final.
        if (isAnimationDisabled()) {
            ViewUtils.setViewsVisibility(View.GONE, audioNoticeLabel);
        } else {
            ViewUtils.setViewsVisibility(View.GONE, videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindow())).getSwitchZoomScaleTv());
        }
        applyZoomMultiple(multiple);
    }

    /**
     * 切换变焦倍数事件响应
     */
    private void onSwitchZoomEvent(final IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindow())) {
                PtzZoomMultipleBean newBean = getPtzZoomMultipleBean();
                // The stored multiple still holds the user's target. If it exceeds what the device
                // reached, the remainder is applied digitally: a target of 8x with the device at
                // 4x simulates a 2x pinch.
                if (zoomMultipleBean.getZoomMultiple() > newBean.getZoomMultipleRangeMax()) {
                    simulateZoomTouch(zoomMultipleBean.getZoomMultiple() / newBean.getZoomMultiple());
                    updateZoomMultipleUi();
                }
            }
        } else {
            showToast(getString(R.string.preview_switch_zoom_fail));
            if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindow())) {
                zoomMultipleBean = getPtzZoomMultipleBean();
                updateZoomMultipleUi();
            }
        }
    }

    /**
     * 用户操作 应用缩放倍数
     */
    private void applyZoomMultiple(float multiple) {
        // The old multiple must be read before the bean is refreshed, because the refresh replaces
        // the object that held it.
        float oldZoomMultiple = zoomMultipleBean.getZoomMultiple();
        zoomMultipleBean = getPtzZoomMultipleBean();
        zoomMultipleBean.setZoomMultiple(multiple);
        // Without a hybrid range every multiple goes straight to the switch request.
        if (zoomMultipleBean.isNotHybridZoomRange()) {
            applySwitchZoom(multiple);
            return;
        }

        // Above the range max the zoom is digital, and at or below it the switch-zoom request
        // handles it. With a max of 4, moving from 6x to 8x simulates a 8/6 ≈ 1.33 pinch. Moving
        // from 3x to 8x first switches to 4x, and the rest is applied when the switch succeeds.
        if (multiple > zoomMultipleBean.getZoomMultipleRangeMax()) {
            if (oldZoomMultiple > zoomMultipleBean.getZoomMultipleRangeMax()) {
                // 电子变焦变焦倍数
                simulateZoomTouch(multiple / oldZoomMultiple);
            } else {
                applySwitchZoom(zoomMultipleBean.getZoomMultipleRangeMax());
            }
        } else {
            // Coming down out of the digital range, sendMotorReset runs before the switch request.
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
        fishTabs = new PlayerWindowView[6];
        fishMode = -1;
        // Both entries start at 1.
        selectedWindowIds = new int[2];
        for (int index = 0; index < selectedWindowIds.length; index++) {
            selectedWindowIds[index] = 1;
        }
        windowController = IPCApplication.INSTANCE.getAppContext().getPreviewWindowController();
        windowController.setWindowControllerListener(this);
        windowController.setPreviewType(2);
        joyStickEventId = -1;
        appContext.AppConfigSetListType(listType);
        // STEP LANDSCAPE ACTIVITY
        if (getIntent().getBooleanExtra("extra_is_landscape", false)) {
            isSingleWindow = previewSettings.isDefaultSingleWindow();
            if (!isAnimationDisabled()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // Countdown state is read before the helper is built, so the first tick shows the right
        // check state.
        alarmRunning = isManualAlarmCountingDown();

        alarmHelper = new CountdownTimer() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isAnimationDisabled()) {
                    alarmCheckBox.setChecked(alarmRunning);
                    // Remaining time is shown in whole seconds, truncated: 2500 ms shows "2".
                    alarmCountdownText.setText(String.valueOf(millisUntilFinished / 1000));
                } else if (featureController != null) {
                    featureController.updateCheckStateWithText(15, true, alarmRunning,
                            String.valueOf(millisUntilFinished / 1000)).refresh();
                }
            }

            @Override
            public void onFinish() {
                // On finish the end time is stored as the current time in seconds, so a restart
                // reads the countdown as over.
                setAlarmCountDownEndTime(IpcCommonUtils.getGmt8Calendar().getTimeInMillis() / 1000);
                alarmRunning = false;
                if (isAnimationDisabled()) {
                    alarmCheckBox.setChecked(alarmRunning);
                    alarmCountdownText.setText("");
                } else if (featureController != null) {
                    featureController.updateCheckStateWithText(15, true, alarmRunning, "").refresh();
                }
            }
        };
        isBufferRequested = false;
        startDoubleSensorPreview();

        // The selected window comes from stopPlaybackSession. It must be set on the controller
        // after the preview starts.
        currentChannelId = stopPlaybackSession();

        activeWindowIndex = toDeviceIndex(currentChannelId);

        windowController.setSelectedWindow(currentChannelId);

        focusingActive = true;
        isMicrophoneMuted = true;

        cloudDeviceId = getCurrentDeviceBean().getCloudDeviceID();
    }

    /**
     * 播放状态改变时，按鱼眼、显示参数和巡航状态的变化更新界面。
     */
    @Override
    protected void handleStatusChange(int windowIndex, IPCAppBaseConstants.PlayerAllStatus status) {
        super.handleStatusChange(windowIndex, status);
        // Only the selected window's status changes drive these controls.
        if (getSelectedWindow() != windowIndex) return;
        // Each statusChangeModule bit gates one update: 0x80000 fisheye state, 0x800000 display
        // parameters, 0x100000 cruise state. Channel status 2 or 3 counts as live.
        if (windowController.isDeviceSupportFisheye(getSelectedWindow()) && (status.statusChangeModule & 0x80000) > 0) {
            boolean isLiving = (status.channelStatus == 2) || (status.channelStatus == 3);
            int fishMode = getFishEyeMode(getSelectedWindow());
            if (isAnimationDisabled()) {
                boolean isCruising = status.isCruising;
                updateVolumeView(isLiving, fishMode);
                IpcCommonUtils.setCheckBoxViews(showAuthDialog(fishMode) && isLiving, isCruising,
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

            // Display parameters are used only while a preset add is waiting for them. They go to
            // addPresetRequest with the cached names.
            if (isBufferRequested) {
                hideLoadingDialog();
                addPresetRequest(windowController.getDeviceId(getSelectedWindow()), windowController.getChannelId(getSelectedWindow()), cachedChannelName, cachedDeviceId, fishEyeMode, pointer, size, true);
            }
        }

        if ((status.statusChangeModule & 0x100000) > 0) {
            int fishEyeMode = getFishEyeMode(getSelectedWindow());
            boolean isLiving = (status.channelStatus == 2) ||
                    (status.channelStatus == 3);
            boolean isCruising = status.isCruising;
            if (isAnimationDisabled()) {
                IpcCommonUtils.setCheckBoxViews(showAuthDialog(fishEyeMode) && isLiving, isCruising,
                        new int[]{R.drawable.feature_controller_fish_cruise_dark_dis},
                        new int[]{R.drawable.selector_feature_controller_fish_cruise_dark},
                        new int[]{R.drawable.feature_controller_fish_cruising_dark}, cruiseCheckBox);
            } else {
                featureController.updateCheckState(12, showAuthDialog(fishEyeMode) && isLiving,
                        isCruising);
            }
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
        // The joystick event id is cleared on every result, success or failure.
        joyStickEventId = -1;
        if (event.param0 == 0) {
            if (windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindow())) {
                // The zoom bean is loaded lazily on the first successful result.
                if (zoomMultipleBean == null) {
                    zoomMultipleBean = getPtzZoomMultipleBean();
                }
                updateZoomMultipleUi();

                if (!isAnimationDisabled()) {
                    VideoCellView cellView = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindow()));
                    if (cellView == null) return;
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cellView.getMultipleZoomSeekBar().getLayoutParams();
                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.common_distance);
                    cellView.getMultipleZoomSeekBar().setLayoutParams(layoutParams);
                    cellView.getMultipleZoomSeekBar().requestLayout();
                }
            }
        } else if (!windowController.isSharedDevice(getSelectedWindow())) {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    @Override
    public void onZoomChanging(int screen, float multiple) {
        if (isAnimationDisabled()) {
            scheduleHideControls();
            ViewUtils.setViewsVisibility(View.VISIBLE, audioNoticeLabel);
            // Uses the default locale, so the decimal separator can be a comma. 1.5 shows "1.5x".
            ViewUtils.setText(audioNoticeLabel, String.format("%.1fx", multiple));
        } else {
            VideoCellView cellView = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindow()));
            ViewUtils.setViewsVisibility(View.VISIBLE, cellView.getSwitchZoomScaleTv());
            ViewUtils.setText(cellView.getSwitchZoomScaleTv(), String.format("%.1fx", multiple));
        }
    }

    @Override
    public void onLocatorPressed(VideoCellView cellView, DragableLocator locator, float xFraction, float yFraction) {
        super.onLocatorPressed(cellView, locator, xFraction, yFraction);
        cloudCommandPending = true;
    }

    @Override
    public void onLongPressUp(JoyStick.Direction direction) {
        Logger.d(TAG33, "onLongPressUp: direction = " + direction);
        stopMotorAndCancelTasks();
    }

    /**
     * 以窗口中心的双指触摸模拟电子变焦
     */
    private void simulateZoomTouch(float multiple) {
        FrameLayout cellView = videoPagerAdapter.getCell(toDeviceIndex(getSelectedWindow()));
        if (cellView == null) {
            return;
        }
        Rect rect = new Rect();
        cellView.getGlobalVisibleRect(rect);
        int centerX = (rect.left + rect.right) / 2;
        int centerY = (rect.top + rect.bottom) / 2;
        // Both touches start as the same 50 px horizontal pair centred on the cell. The first call
        // sets the starting span and the second sets the stretched span.
        int left1 = centerX - 25, right1 = centerX + 25, top1 = centerY;
        int left2 = centerX - 25, right2 = centerX + 25, top2 = centerY;
        // Each side of the second touch moves out by offset so the finger span scales by about
        // multiple. For 2.0 the offset is 25 and the span grows from 50 to 100 px. For 0.5 the
        // cast truncates -12.5 to -12, giving a span of 26 px. Any multiple between 0.96 and 1.04
        // truncates to 0, and no touch is sent.
        int offset = (int) (multiple * 25.0F - 25.0F);
        if (offset != 0) {
            int windowIndex = getSelectedWindow();
            windowController.doubleTouch(windowIndex, 0, left1, top1, right1, top1);
            windowController.doubleTouch(windowIndex, 1, left2 - offset, top2, right2 + offset, top2);
        }
    }

    private int audioRequestId;

    /**
     * 获取配置的音量大小
     */
    private void requestAudioConfigVolume(DeviceBean deviceBean, int channelId) {
        audioRequestId = appContext.devReqGetAudioConfigVolume(deviceBean.getDeviceID(), channelId, listType);
        // A positive id means the request was sent. Otherwise the returned value is passed as the
        // error code.
        if (audioRequestId > 0) {
            onTransferSucceeded("");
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
        // Integer squares are summed before the root: (0,0) to (3,4) gives 5.
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private int pendingDeviceId;
    private long lastActionTime;


    @Override
    public void onDoubleTouch2(VideoCellView cellView, int action, int x1, int y1, int x2, int y2) {
        // Without switch-zoom support or a loaded zoom bean, pinches fall back to the default
        // handling.
        if (!windowController.isDeviceSupportSwitchZoomMultiple(getSelectedWindow()) || zoomMultipleBean == null) {
            super.onDoubleTouch2(cellView, action, x1, y1, x2, y2);
            return;
        }
        switch (action) {
            // Action 0 records the baseline: playVolume holds the starting finger distance here,
            // not a volume.
            case 0:
                lastZoomScale = zoomMultipleBean.getZoomMultiple();
                lastActionTime = System.currentTimeMillis();
                playVolume = calcTouchDistance(x1, y1, x2, y2);
                break;
            case 1:
                // Action 1 updates are throttled to one every 300 ms so the device gets at most
                // about three switch-zoom requests per second while the fingers move.
                if (System.currentTimeMillis() - lastActionTime < 300) {
                    break;
                }
                // New multiple is the current finger distance over the starting distance, times
                // the multiple at touch start. From 200 px at 1.5x, fingers at 300 px give 2.25x.
                float pieceVolume = (calcTouchDistance(x1, y1, x2, y2) * lastZoomScale / playVolume);
                applyZoomMultiple(pieceVolume);
                updateZoomMultipleUi();
                lastActionTime = System.currentTimeMillis();
                break;
            // Action 2 always applies the last distance, even inside the 300 ms window, so the
            // final multiple is never dropped.
            case 2:
                applyZoomMultiple(calcTouchDistance(x1, y1, x2, y2) * lastZoomScale / playVolume);
                updateZoomMultipleUi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShortPressUp(JoyStick.Direction direction) {
        Logger.d(TAG33, "onShortPressUp: direction = " + direction);
        if (windowController.isDeviceSupportPTZ(getSelectedWindow())) {
            // Device and channel are captured at press time, so the stop sent 500 ms later reaches
            // the same motor even if the selection changes.
            final long deviceId = windowController.getDeviceId(getSelectedWindow());
            final int channelId = windowController.getChannelId(getSelectedWindow());

            // Only one delayed stop is pending at a time. A new short press cancels the previous
            // timer before scheduling.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }

            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    appContext.devReqMotorStop(deviceId, listType, channelId);
                }
            }, 500);
        }
    }
}
