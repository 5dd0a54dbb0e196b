package com.jaltatia.ipc.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import app.foundation.image.loader.ImageLoader;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PresetBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity2;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.CountdownTimer;
import com.jaltatia.ipc.common.DragableLocator;
import com.jaltatia.ipc.common.JoyStick;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.common.VideoCellView;
import com.jaltatia.ipc.common.VolumeSeekBar;
import com.jaltatia.ipc.common.image.ImageLoadCallback;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;
import com.jaltatia.media.jni.TPPlayerDisplayUtils;

// Preview screen that plays both sensors of a dual-sensor device in sync.
public class PreviewDoubleSensorSyncActivity extends BaseActivity2 implements FeatureController.FeatureClickListener,
        TouchButton.TouchButtonListener, PermissionUtils.PermissionCallback,
        PreviewPresetFragment.PresetCallback, JoyStick.JoyStickListener, PreviewCloudFragment.CloudFragmentListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        MultipleZoomSeekBar.ZoomChangeListener {

    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private int normalWindowIndex;
    private boolean cloudCommandPending;
    private int selectedWindowIndex;
    private int activeWindowIndex;
    private int addMotorRequestId;
    private FeatureController featureController;
    private int subtractMotorRequestId;
    private ViewGroup gotoPlaybackLayout;
    TouchButton focusingAddButton;
    TouchButton focusingSubtractButton;
    private ImageView fishIconLand;
    private TextView fishTextLand;
    private TextView infoTextView;
    private TouchButton actionButton;
    private View overlayView;
    private ImageView iconImageView;
    private TextView labelTextView;
    private ConstraintLayout snapshotLayout;
    private int cloudPendingId;
    private int addPresetRequestId;
    private int eventRequestId;
    private int pendingRequestId;
    private boolean isAddingPreset;
    private CountdownTimer alarmHelper;
    private int fishEyeWindowIndex;
    /**
     * Keyed by motor request id.
     */
    private SparseArray<PendingAction> pendingCommands = new SparseArray<>();

    @Override
    public void onFocusChanged(VideoCellView v, boolean isFocus) {
        super.onFocusChanged(v, isFocus);
        if (isFocus) {
            if (isSwapAllowed() && videoPagerAdapter.indexOfCell(v) == getOtherWindowIndex()) {
                VideoCellView activeCell = videoPagerAdapter.getCell(activeWindowIndex);
                VideoCellView otherCell = videoPagerAdapter.getCell(getOtherWindowIndex());

                if (activeCell == null || otherCell == null) {
                    return;
                }

                // Swapping the two cells' layout params exchanges their positions and sizes. If
                // either cell or either params object is missing, nothing is swapped and the
                // selection update below is skipped too.
                ViewGroup.LayoutParams activeParams = activeCell.getLayoutParams();
                ViewGroup.LayoutParams otherParams = otherCell.getLayoutParams();
                if (activeParams == null || otherParams == null) {
                    return;
                }
                otherCell.setLayoutParams(activeParams);
                activeCell.setLayoutParams(otherParams);

                otherCell.setBackgroundResource(R.drawable.selector_videocellview_single_window_border);
                activeCell.setBackgroundResource(R.drawable.selector_videocellview_small_window_border);
                // The previously active cell becomes the inside window. It is raised above the
                // full-size cell and its video view is reattached after the move.
                otherCell.setIsInsideCellView(false);
                activeCell.setIsInsideCellView(true);
                activeCell.bringToFront();
                activeCell.reattachVideoView();

                // Any motor movement is stopped once the windows have swapped.
                onStopMotor(0);
            }

            // activeWindowIndex holds a cell index and selectedWindowIndex holds the matching
            // window index. Both change together, and only when focus moves to a different window.
            if (getSelectedWindow() != toWindowIndex(videoPagerAdapter.indexOfCell(v))) {
                activeWindowIndex = videoPagerAdapter.indexOfCell(v);
                selectedWindowIndex = toWindowIndex(activeWindowIndex);
                onDataRefresh();

                IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(selectedWindowIndex, false, false);
                handlePlayerStatus(selectedWindowIndex, windowController.isWindowOccupied(selectedWindowIndex), playerStatus);
                // The window index returned here is the one that receives operation 139.
                int windowIndex = stopPlaybackSession();
                windowController.doOperation(new int[]{windowIndex}, 139);
            }
        }
    }

    @Override
    public void onDisplayParamsChanged(final VideoCellView cell, final float l, final float t, final float w, final float h) {
        super.onDisplayParamsChanged(cell, l, t, w, h);
        // Window index and fish mode are read on the calling thread. Only the view work is posted
        // to the UI thread.
        final int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        final int fishMode = getFishEyeMode(windowIndex);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cell != null) {
                    IPCAppBaseConstants.PlayerAllStatus playerStatus = windowController.getPlayerStatus(windowIndex, false, false);
                    // The locator is shown only for fisheye-capable windows in mode 7 or 8 and
                    // only while swapping is not allowed. Every other case hides it.
                    if (windowController.isDeviceSupportFisheye(windowIndex)
                            && (fishMode == 7 || fishMode == 8)
                            && !isSwapAllowed()) {
                        // While a locator move request is outstanding, the locator is left where
                        // the user dragged it instead of being repositioned from the device
                        // region.
                        if (cloudCommandPending) {
                            return;
                        }
                        // Maps the region center from the device's 0..10000 range onto -1..1
                        // before the screen transform. For example, 5000 gives 0, 0 gives -1 and
                        // 10000 gives 1.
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
        final int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        if (windowController.isDeviceSupportFisheye(windowIndex)) {
            IPCAppBaseConstants.PlayerAllStatus status = windowController.getPlayerStatus(windowIndex, false, false);
            // playTime is multiplied as a long, so large second counts do not overflow int before
            // the date formatting.
            String timeStr = DisplayUtils.formatDisplayTime(IpcCommonUtils.createDateFormat(getString(R.string.video_osd_formatter)),
                    status.playTime * 1000L)
                    .replace(getResources().getString(R.string.common_week), getResources().getString(R.string.common_week_alias));
            // The text-size flag is set only for the cell at the other window index.
            cell.setOsdTextWithSize(timeStr, videoPagerAdapter.indexOfCell(cell) == getOtherWindowIndex());
        }
    }

    @Override
    public void onLocatorMoved(VideoCellView cell, DragableLocator locator, float l, float t) {
        super.onLocatorMoved(cell, locator, l, t);
        int windowIndex = toWindowIndex(videoPagerAdapter.indexOfCell(cell));
        int fishMode = getFishEyeMode(windowIndex);

        if (windowController.isDeviceSupportFisheye(windowIndex) && cell != null && windowController != null) {
            // The drop point is divided by the locator's own width and height before conversion to
            // device coordinates.
            float[] deviceLocatorCenter = windowController.getFishEyeLocatorDevCoordinates(windowIndex, fishMode == 8, l / locator.getWidth(), t / locator.getHeight(), cell.getLocatorHeightOverWidthRatio());
            if (deviceLocatorCenter != null) {
                cloudPendingId = windowController.devReqSetPanoramaCloseUpAbsoluteMove(windowIndex, (int) deviceLocatorCenter[0], (int) deviceLocatorCenter[1]);
                // A non-positive id means no request went out, so the pending flag is cleared.
                // When a request is sent, the flag is left unchanged.
                if (cloudPendingId <= 0) {
                    cloudCommandPending = false;
                }
                return;
            }
        }
        // Every path that sends no request clears the pending flag.
        cloudCommandPending = false;
    }

    @Override
    protected void showSnapshotImage(final boolean isRecord, final String type) {
        // Panorama close-up devices get a 0.36 guideline with a square fisheye image. All others
        // get a 0.5 guideline with a 16:9 image.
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
        if (isRecord) {
            String normalRecordPath = windowController.getPlayerStatus(normalWindowIndex, false, false).recordUrl;
            String fishRecordPath = windowController.getPlayerStatus(fishEyeWindowIndex, false, false).recordUrl;

            ImageLoader.getInstance().load(this, ImageLoader.Source.FILE.toPath(normalRecordPath),
                    (ImageView) findViewById(R.id.snapshot_picture_normal_iv), new ImageLoadCallback(), null);
            ImageLoader.getInstance().load(this, ImageLoader.Source.FILE.toPath(fishRecordPath),
                    (ImageView) findViewById(R.id.snapshot_picture_fish_iv), new ImageLoadCallback(), null);
            // Record thumbnails are shown after 300 ms. Snapshots use a delay of 0, which still
            // runs only after the current message.
            delay = 300;
        } else {
            String normalSnapshotPath = windowController.getPlayerStatus(normalWindowIndex, false, false).snapshotUrl;
            String fishSnapshotPath = windowController.getPlayerStatus(fishEyeWindowIndex, false, false).snapshotUrl;

            ImageLoader.getInstance().load(this, ImageLoader.Source.FILE.toUri(normalSnapshotPath),
                    (ImageView) findViewById(R.id.snapshot_picture_normal_iv), null);
            ImageLoader.getInstance().load(this, ImageLoader.Source.FILE.toUri(fishSnapshotPath),
                    (ImageView) findViewById(R.id.snapshot_picture_fish_iv), null);
        }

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
        Logger.d(TAG, "onShortPress: direction = " + direction);
        sendPtzMove(direction, false);
    }

    private void sendPtzMove(JoyStick.Direction direction, boolean longPress) {
        // Click mode is used only for a short press on a device without PTZ support. Long presses
        // always use step moves.
        boolean isClickMode = !windowController.isDeviceSupportPTZ(getSelectedWindow()) && !longPress;
        long deviceId = windowController.getDeviceId(getSelectedWindow());
        int channelId = windowController.getChannelId(getSelectedWindow());
        final int moveMode = isClickMode ? 0 : 1;
        // Long presses use a step delay of 1000 and short presses use 500.
        final int stepDelay = longPress ? 1000 : 500;
        int result = -1;
        switch (direction) {
            case UP:
                // Step moves take an angle: 90 for up, 270 for down, 180 for left and 0 for right.
                // Click moves take x/y offsets of ±10.
                result = moveMode != 0 ? IPCApplication.INSTANCE.getAppContext().devReqMotorMoveStep(deviceId, 90, listType, channelId, stepDelay) : IPCApplication.INSTANCE.getAppContext().devReqMotorMoveBy(deviceId, 0, 10, listType, channelId);
                break;
            case DOWN:
                result = moveMode != 0 ? IPCApplication.INSTANCE.getAppContext().devReqMotorMoveStep(deviceId, 270, listType, channelId, stepDelay) : IPCApplication.INSTANCE.getAppContext().devReqMotorMoveBy(deviceId, 0, -10, listType, channelId);
                break;
            case LEFT:
                result = moveMode != 0 ? IPCApplication.INSTANCE.getAppContext().devReqMotorMoveStep(deviceId, 180, listType, channelId, stepDelay) : IPCApplication.INSTANCE.getAppContext().devReqMotorMoveBy(deviceId, -10, 0, listType, channelId);
                break;
            case RIGHT:
                result = moveMode != 0 ? IPCApplication.INSTANCE.getAppContext().devReqMotorMoveStep(deviceId, 0, listType, channelId, stepDelay) : IPCApplication.INSTANCE.getAppContext().devReqMotorMoveBy(deviceId, 10, 0, listType, channelId);
                break;
        }
        // Only accepted requests (id >= 0) are tracked. They are keyed by request id so a later
        // result can find its device, channel and direction.
        if (result >= 0) {
            pendingCommands.put(result, new PendingAction(deviceId, channelId, direction));
        }
    }

    @Override
    protected void hideViewsWithFlag(String flagText, boolean writeToPrefs, View... removeViews) {
        ViewUtils.setViewsVisibility(View.GONE, removeViews);
        if (writeToPrefs) {
            AppPrefs.setFlag(this, flagText, false);
        }
    }

    private void updateVolumeIcon(boolean enable, boolean available) {
        ImageView volumeIcon = (ImageView) findViewById(R.id.preview_adjust_volume_btn);
        // When the control is unavailable, the disabled icon is shown whatever the value of
        // enable.
        if (available) {
            ViewUtils.setImageResource(volumeIcon, enable ? R.drawable.volume_adjust_btn_active
                    : R.drawable.volume_adjust_btn_nor);
        } else {
            ViewUtils.setImageResource(volumeIcon, R.drawable.volume_adjust_btn_disable);
        }
    }

    private void setVolumeProgressLater(final VolumeSeekBar seekBar, final int newProgress) {
        // Posted to the seek bar so the progress is set on a later pass of the UI queue rather
        // than during the current call.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(newProgress);
            }
        });
    }

    private void showModifyPresetDialog(final PresetBean preset) {
        // A null preset opens the dialog with an empty name. Confirming it then reports failure
        // without sending any request.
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
                    pendingRequestId = appManager.devReqModifyPreset(windowController.getDeviceId(getSelectedWindow()),
                            preset.getPresetID(), dialog.getEditText().getText(), listType, windowController.getChannelId(getSelectedWindow()), windowController.isDeviceSupportFisheye(getSelectedWindow()));
                    // Only a positive request id counts as sent.
                    if (pendingRequestId > 0) {
                        showError((String) null);
                    } else {
                        showError(getString(R.string.preset_send_request_fail));
                    }
                } else {
                    showError(getString(R.string.preset_send_request_fail));
                }
            }
        }).show(getSupportFragmentManager(), CommonWithPicEditTextDialog.TAG);
    }

    private void addPresetForDevice(long deviceId, String name, String reqTime, int channelId) {
        boolean supportFishEye = windowController.isDeviceSupportFisheye(getSelectedWindow());
        // The flag is set before either path. In the shown code it is cleared only when
        // addPresetRequest fails.
        isAddingPreset = true;
        // For fisheye devices no add request is sent here. Operation 47 is issued on the selected
        // window instead.
        if (supportFishEye) {
            windowController.doOperation(new int[]{getSelectedWindow()}, 47);
            showError((String) null);
        } else {
            addPresetWithDefaults(deviceId, channelId, name, reqTime);
        }
    }

    private void addPresetWithDefaults(long deviceId, int channelId, String name, String reqTime) {
        // Adds a preset without SD card channel, start time, period or enable settings.
        addPresetRequest(deviceId, channelId, name, reqTime,
                -1, 0L, 0, false);
    }

    private void addPresetRequest(long deviceId, int channelId, String name, String reqTime,
            int sdcardCh, long startTime, int period, boolean enable) {
        addPresetRequestId = appManager.devReqAddPreset(deviceId, name, reqTime,
                listType, channelId, sdcardCh, startTime, period, enable);
        // On success the orientation listener is disabled and any visible add dialog is closed. On
        // failure the adding flag is reset and a toast is shown.
        if (addPresetRequestId > 0) {
            orientationListener.disable();
            PresetAddDialog dialog = findPresetAddDialog();
            if (null != dialog) {
                if (dialog.isVisible()) {
                    dialog.setDismissable(true);
                    dialog.dismiss();
                }
            }
            showError((String) null);
        } else {
            isAddingPreset = false;
            showToast(getString(R.string.preset_add_preset_fail));
        }
    }

    private void dismissPresetDialogs(boolean dismissAdd, boolean reload, boolean dismissDelete) {
        // Editing is turned off on the preset fragment whenever it exists, whatever the flags say.
        PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(PreviewPresetFragment.TAG);
        if (fragment != null) {
            fragment.setEditable(false);
            if (reload) {
                fragment.reload();
            }
        }

        DialogFragment addDialog = (PresetAddDialog) getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        if (addDialog != null && dismissAdd) {
            addDialog.dismiss();
        }

        CustomLayoutDialog deleteDialog = (CustomLayoutDialog) getSupportFragmentManager().findFragmentByTag("delete_preset_confirm_dialog");
        // The delete confirmation is dismissed only when it is visible and dismissDelete is true.
        if (deleteDialog != null && deleteDialog.isVisible() && dismissDelete) {
            deleteDialog.dismiss();
        }
    }

    private void updateFishModeView(boolean enabled, int mode) {
        IpcCommonUtils.setViewImagesByState(enabled, new int[]{getFishIconRes(mode, false)}, new int[]{getFishIconRes(mode, true)}, new View[]{fishIconLand});
        ViewUtils.setText(fishTextLand, getFishModeName(mode));
        ViewUtils.setTextColor(fishTextLand, getResources().getColor(enabled ? R.color.white : R.color.light_gray_1_60));
    }

    private void startCountdown(long millisInFuture, long countDownInterval) {
        // The countdown is configured before it is started.
        alarmHelper.setCountdown(millisInFuture, countDownInterval);
        alarmHelper.start();
    }

    /**
     * Fields not given to a constructor stay false.
     */
    class BoolPair {
        boolean first = false;
        boolean second = false;
        public BoolPair (boolean first, boolean second) {
            this.first = first;
            this.second = second;
        }
        public BoolPair () {}
        public BoolPair (boolean first) {
            this.first = first;
        }
    }

    public static void startPreviewActivityForResult(Activity context, long deviceId, int listType, int shareInfoId, VideoConfigureBean videoConfigureBean) {
        Intent i = new Intent(context, PreviewDoubleSensorSyncActivity.class);
        // Two slots are used, one per sensor. The log below prints only the first.
        long[] deviceIds = {0, 0};
        int[] channelIds = {0, 0};
        // If the ids cannot be filled, no activity is started.
        if (!IpcCommonUtils.fillDeviceChannelIds(deviceIds, channelIds, deviceId, listType)) return;
        i.putExtra("extra_device_id", deviceIds);
        i.putExtra("extra_channel_id", channelIds);
        i.putExtra("extra_list_type", listType);
        i.putExtra("extra_share_info_id", shareInfoId);
        i.putExtra("extra_video_config", videoConfigureBean);
        i.putExtra("extra_is_sycn_play", true);
        Logger.log(TAG, "### deviceID = " + deviceIds[0] + "; channelID = " + channelIds[0] + "; listType = " + listType);
        // All three launchers use request code 302 and set the sync-play extra.
        context.startActivityForResult(i, 302);
    }

    public static void startPreviewActivity(Activity context, long deviceId, int listType, int shareInfoId, VideoConfigureBean videoConfigureBean, boolean isLandscape) {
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
        // This launcher is not for result. It adds the landscape extra and clears activities above
        // an existing instance.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public static void startPreviewFromFragment(Fragment fragment, long deviceId, int listType, int shareInfoId, VideoConfigureBean videoConfigureBean) {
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
        int windowIndex = getSelectedWindow();
        long deviceId = windowController.getDeviceId(windowIndex);
        int channelId = windowController.getChannelId(windowIndex);
        // The device reports that the zoom limit has been reached
        if (0 != event.param0 && (event.lparam == -64304L)) {
            showToast(getString(isAdd ? R.string.preview_feature_focusing_zoom_max : R.string.preview_feature_focusing_zoom_min));
            if (!isSwapAllowed()) {
                if (isAdd) {
                    // The window index is converted back to a cell index to find the cell.
                    videoPagerAdapter.getCell(toDeviceIndex(windowIndex)).setFocusAddIcon(R.drawable.focal_add_red_normal);
                } else {
                    videoPagerAdapter.getCell(toDeviceIndex(windowIndex)).setFocusSubtractIcon(R.drawable.focal_subtract_red_normal);
                }
            } else {
                if (isAdd) {
                    focusingAddButton.setImageResource(R.drawable.focal_add_red_normal);
                } else {
                    focusingSubtractButton.setImageResource(R.drawable.focal_subtract_red_normal);
                }
            }
        } else if (isAdd) {
            addMotorRequestId = appManager.devReqMotorZoom(deviceId, listType, channelId, 1);
        } else {
            subtractMotorRequestId = appManager.devReqMotorZoom(deviceId, listType, channelId, -1);
        }
    }

    private boolean showAuthDialog(int idx) {
        // Always true; idx is not read.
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
     * Records which device, channel and direction a motor request was sent for.
     */
    private class PendingAction {
        long deviceId;
        int channelId;
        JoyStick.Direction direction;

        public PendingAction(long deviceId, int channelId, JoyStick.Direction action) {
            this.deviceId = deviceId;
            this.channelId = channelId;
            this.direction = action;
        }
    }
}
