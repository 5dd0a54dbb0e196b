package com.jaltatia.ipc.ui.preview;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import app.log.Logger;
import app.log.ViewUtils;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity2;
import com.jaltatia.ipc.common.CountdownTimer;
import com.jaltatia.ipc.common.JoyStick;
import com.jaltatia.ipc.common.TPSettingCheckBox;
import com.jaltatia.ipc.common.TouchButton;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.common.MultipleZoomSeekBar;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.PermissionUtils;

/**
 * Preview screen for a dual-sensor device. Results of asynchronous device requests come back
 * through MainThreadEventListener and are matched by the request id stored when each request was
 * sent.
 */
public class PreviewDoubleSensorSyncActivity extends BaseActivity2 implements FeatureController.FeatureClickListener,
        TouchButton.TouchButtonListener, PermissionUtils.PermissionCallback, PreviewPresetFragment.PresetCallback,
        JoyStick.JoyStickListener, PreviewCloudFragment.CloudFragmentListener, ViewTreeObserver.OnGlobalLayoutListener,
        MultipleZoomSeekBar.ZoomChangeListener {
    public static final String TAG = PreviewDoubleSensorSyncActivity.class.getSimpleName();

    private int addMotorRequestId;
    private int joyStickEventId;
    private int alarmDuration;
    private int audioCloseEventId;
    private int secondaryEventId;
    private int voiceCallRequestId;
    private int audioRequestId;
    private int fallbackMode;
    private int lensMaskRequestId;
    private int alarmResult;
    private int manualCalibrateResult;
    private int pendingRequestId;
    private int pendingDeviceId;
    private int alarmOperationResult;
    private int cloudPendingId;
    private int cloudEventIdB;


    private TextView alarmCountdownText;
    private ImageView cloudIcon;

    private boolean audioEnabled;
    private boolean cloudCommandPending;

    private View audioAdjustLayout;
    private View cloudTabLayout;
    private TPSettingCheckBox alarmCheckBox;
    private FeatureController featureController;

    /**
     * Joystick requests waiting for a result, keyed by request id. Each entry is removed once its
     * result event has been handled.
     */
    private SparseArray<PendingAction> pendingCommands = new SparseArray<>();
    private boolean isBufferRequested;
    private ImageView fishIconLand;
    private int fishEyeWindowIndex;
    private TextView audioNoticeText;
    private boolean alarmRunning = false;
    private CountdownTimer alarmHelper;

    class MainThreadEventListener extends AuthenticationEventHandler {

        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            PendingAction action;
            // This check is a separate if, not part of the else-if chain below, so the same event
            // is still tested against the auth and other request ids.
            if(pendingCommands.indexOfKey(event.id)>=0){
                action = pendingCommands.get(event.id);
                // Find the preview window that the joystick command was sent to
                int deviceIndex=-1;
                // Scans window slots 0 to 63 for the device and channel the command targeted. The
                // first match wins. If no slot matches, no direction limit changes, but the entry
                // is still removed.
                for(int i = 0;i < 64;i++){
                    if( windowController.getDeviceId(i)==action.deviceId && windowController.getChannelId(i)== action.channelId){
                        deviceIndex = i;
                        break;
                    }
                }
                if(deviceIndex >= 0){
                    JoyStick.Direction direction = action.direction;
                    // A result of 0 clears the limit for this direction. Only the two listed
                    // param0/lparam pairs have an effect; any other result is only logged.
                    if(event.param0 == 0){
                        videoViewPager.getVideoView(toDeviceIndex(deviceIndex)).setDirectionLimited(direction, false);
                    }else if(event.param0 == -10  && event.lparam == -64304){
                        videoViewPager.getVideoView(toDeviceIndex(deviceIndex)).setDirectionLimited(direction, true);
                    }else if(event.param0 == -10  && event.lparam == -64303){
                        showToastWithFlag(appContext.getErrorMessage(event.param1), true);
                    }

                }
                Logger.log(TAG, new String(event.buffer));
                pendingCommands.remove(event.id);
            }
            if(authRequestId == event.id){
                dismissLoading();
                if(event.param0 == 0){
                    appContext.AppConfigUpdateIsAuthenticationCompleted(true, windowController.getDeviceId(getSelectedWindow()));
                    // Authentication has now succeeded, so the operation that waited on it is
                    // resumed with the saved mode and fish-eye window index.
                    windowController.doOperation(new int[]{fallbackMode, fishEyeWindowIndex}, 0);
                }else{
                    showPasswordErrorDialog();
                }
            }
            if(event.id == voiceCallRequestId){
                dismissLoading();
                if(0 == event.param0){
                    // The voice-call mode is read before the microphone starts. Operation 140 is
                    // sent only when the mode is 1.
                    int mode = windowController.getDeviceVoiceCallMode(stopPlaybackSession());
                    updateAudioMode(mode);
                    windowController.startMicrophone(stopPlaybackSession());
                    if(mode == 1){
                        windowController.doOperation(new int[]{stopPlaybackSession()}, 140);

                    }
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(audioRequestId == event.id){
                dismissLoading();
                if(0 == event.param0){
                    DeviceBean deviceBean = getCurrentDeviceBean();
                    updateVolumeIcon(true, true);
                    handlePermissionChange(deviceBean);
                    updateVolumeViews(deviceBean);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                    // Clearing the flag on failure keeps it consistent with the volume icon, which
                    // is switched off on the next line.
                    audioEnabled = false;
                    updateVolumeIcon(false, true);
                }
            }else if(alarmDuration == event.id){
                dismissLoading();
                if(0 == event.param0){
                    updateVolumeViews(getCurrentDeviceBean());
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(event.id == cloudPendingId){
                // The pending flag is cleared on any result, success or failure, so a later cloud
                // command is not blocked.
                cloudCommandPending = false;
            }else if(event.id == thumbUri){
                // Only param0 values 5 and 6 are acted on. Any other value for this id is ignored.
                if(event.param0 == 5){
                    showSnapshotImage(true, appContext.downloaderGetCachedVideoThumb(thumbDownloadId));
                }else if(event.param0 == 6){
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(pendingDeviceId == event.id){
                dismissLoading();
                // The preset count is read before the result check, but it is used only on a
                // failure with lparam -64306. Tour infos reload only while the count is under 276
                // with PTZ support, or under 8 without it.
                int size = getAllPresets().size();
                if(event.param0 == 0){
                    PreviewPresetFragment fragment = (PreviewPresetFragment) getSupportFragmentManager().findFragmentByTag(PreviewPresetFragment.TAG);
                    if(fragment != null){
                        fragment.updatePresetList(true);
                    }
                    showToast(getString(R.string.preview_preset_add_success));
                }else{
                    if(event.lparam == -64306){
                        if(windowController.isDeviceSupportPTZ(getSelectedWindow())){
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
                // Orientation tracking is re-enabled 200 ms later on both success and failure. The
                // handler is created on the main thread, so the runnable runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orientationListener.enable();
                    }
                }, 200L);
                isBufferRequested = false;
            }else if(event.id == lensMaskRequestId){
                dismissLoading();
                    if(event.param0 != 0){
                        showToast(appContext.getErrorMessage(event.param1));
                    }
            }else if(event.id == manualCalibrateResult){
                // The resetting state is cleared before the result check, so the reset icon and
                // the cloud fragment return to idle whatever the outcome.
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
                if(event.param0 == 0){
                    // The branch follows the state before this result; alarmRunning flips only
                    // after a successful reply. Stopping sets the countdown end time to now.
                    if(alarmRunning){
                        alarmHelper.cancel();
                        setAlarmCountDownEndTime(IpcCommonUtils.getGmt8Calendar().getTimeInMillis()/ 1000L);
                        if(isAnimationDisabled()){
                            alarmCheckBox.setChecked(false);
                            alarmCountdownText.setText("");
                        }else{
                            featureController.setFeatureState(15, true, false, "").apply();
                        }
                    }else{
                        if(isAnimationDisabled()){
                            alarmCheckBox.setChecked(true);
                            alarmCountdownText.setText(String.valueOf(event.param1));
                        }else{
                            featureController.setFeatureState(15, true, true, String.valueOf(event.param1)).apply();
                        }

                        // param1 holds the alarm duration in seconds
                        final long current = IpcCommonUtils.getGmt8Calendar().getTimeInMillis() / 1000L;
                        // For example, if now is 1000 s and param1 is 30, the end time is 1030 s
                        // and the range is 30000 ms, stepping by 1000 ms.
                        setAlarmCountDownEndTime(current + event.param1);
                        setPresetTimeRange(event.param1*1000, 1000);
                    }
                    // On failure the flag is left unchanged, so the switch keeps its previous
                    // state.
                    alarmRunning = !alarmRunning;
                }else{
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }else if(event.id == addMotorRequestId){
                // Both ids go to the same handler; the flag tells the two requests apart.
                handleZoomEvent(event, true);
            }else if(event.id == audioCloseEventId){
                handleZoomEvent(event, false);
            }else if(event.id == joyStickEventId){
                handleZoomEventResult(event);
            }else if(event.id == secondaryEventId){
                onSwitchZoomEvent(event);
            }
        }
    }

    /**
     * Records which device, channel and direction a joystick request targeted, so its result can
     * be applied to the right window.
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

}
