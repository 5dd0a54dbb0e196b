/*
 * Shows a full-screen action sheet with up to three switches (notification, alarm, lens mask) that
 * apply to a list of group cameras, and reports the user's choice when it closes. The constructor
 * derives each switch's starting state from the cameras and then builds the views. Item clicks
 * flip local flags. Closing through the mask or the complete button sets confirmed, and onDismiss
 * then hands the shown type codes, the cameras and the flags to the callback. An app-context event
 * listener is registered at construction and removed on dismiss. When the event matching
 * pendingEventId arrives, it hides the activity's loading indicator and either refreshes the
 * protect-mode list or reverts the last toggle and shows an error.
 */
package com.jaltatia.ipc.ui.devicegroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.GroupCameraBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActionSheetPopupWindow;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

import java.util.LinkedList;
import java.util.List;

public class BatchSettingPopupWindow extends BaseActionSheetPopupWindow
        implements SettingItemView.OnItemViewClickListener, View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Set by onClick just before dismiss: true only for the complete button, false for the mask,
     * and false from initState if neither was pressed.
     */
    boolean confirmed;
    private boolean batchMode;
    private TextView hintView;
    private SettingItemView motionItem;
    private SettingItemView alarmItem;
    private SettingItemView lensMaskItem;
    /**
     * Id of the app event this window waits for; set to -1 once matched, so a later event with the
     * same id is ignored.
     */
    private int pendingEventId;

    /**
     * Code of the most recently toggled switch (1 motion, 2 alarm, 4 lens mask), used by
     * handleEvent to undo that toggle on failure; it stays 0 if nothing was toggled, and then
     * nothing is reverted.
     */
    private int lastItemType;
    private boolean hasMotionDetect;
    private boolean hasAlarm;
    private boolean hasLensMask;
    /**
     * These start true and are ANDed across online cameras, so a switch shows on only when every
     * online camera supports the feature and has it on.
     */
    private boolean motionEnabled;
    private boolean alarmEnabled;
    private boolean lensMaskEnabled;
    private List<GroupCameraBean> cameras;
    /**
     * Codes of the items actually shown, appended in the order motion, alarm, lens mask and passed
     * to the callback.
     */
    private List<Integer> selectedTypes;
    private BatchConfirmCallback callback;
    private IPCAppContext appContext;
    private BaseActivity activity;

    public BatchSettingPopupWindow(BaseActivity activity, List<GroupCameraBean> cameras, boolean batchMode,
                                   int pendingEventId, String hint) {
        super(LayoutInflater.from(activity)
                .inflate(R.layout.device_group_mode_batch_pop_up_window, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        this.cameras = cameras;
        this.batchMode = batchMode;
        this.pendingEventId = pendingEventId;
        // initState must run before initViews, because the item setup reads the has and enabled
        // flags and appends to selectedTypes, which initState creates.
        initState();
        initViews();
    }

    private void initState() {
        selectedTypes = new LinkedList<>();
        confirmed = false;
        appContext = IPCApplication.INSTANCE.getAppContext();
        // The listener stays registered until onDismiss, so the window has to be dismissed to
        // release it.
        appContext.registerEventListener(eventHandler);

        hasMotionDetect = false;
        hasAlarm = false;
        hasLensMask = false;

        motionEnabled = true;
        alarmEnabled = true;
        lensMaskEnabled = true;

        boolean allOffline = true;

        // Example: two online cameras that both support alarm push, one with push on and one off,
        // give hasMotionDetect true and motionEnabled false. A third online camera without support
        // would also force it false. Offline cameras are skipped entirely.
        for (GroupCameraBean camera : cameras) {
            // online device
            if (camera.isOnline()) {
                if (camera.isSupportAlarmPush()) {
                    hasMotionDetect = true;
                    motionEnabled = motionEnabled && camera.isAlarmPush();
                } else {
                    // An online camera lacking the feature forces that switch off, even if every
                    // other camera has it on.
                    motionEnabled = false;
                }

                if (camera.isSupportAlarm()) {
                    hasAlarm = true;
                    alarmEnabled = alarmEnabled && camera.isAlarm();
                } else {
                    alarmEnabled = false;
                }

                if (camera.isSupportLensMask()) {
                    hasLensMask = true;
                    lensMaskEnabled = lensMaskEnabled && camera.isLenMask();
                } else {
                    lensMaskEnabled = false;
                }

                allOffline = false;
            }
        }

        // if all devices offline, show all buttons off
        if (allOffline) {
            motionEnabled = false;
            alarmEnabled = false;
            lensMaskEnabled = false;
        }
    }

    private void initViews() {
        setOnDismissListener(this);
        getContentView().findViewById(R.id.mask_view).setOnClickListener(this);
        getContentView().findViewById(R.id.batch_complete).setOnClickListener(this);
        hintView = (TextView) getContentView().findViewById(R.id.batch_hint);
        // In batchMode the hint is the first camera's name, so the list must not be empty there;
        // otherwise a fixed label for all devices is used.
        if (batchMode) {
            hintView.setText(cameras.get(0).getName());
        } else {
            hintView.setText(IPCApplication.INSTANCE.getText(R.string.devicegroup_batch_setting_all));
        }

        initMotionItem();
        initAlarmItem();
        initLensMaskItem();
    }

    private void initMotionItem() {
        motionItem = (SettingItemView) getContentView().findViewById(R.id.batch_motion_detect_item);
        // Outside batchMode the item is always shown, even if no camera supports the feature; in
        // batchMode it is hidden when no online camera supports it.
        if (hasMotionDetect || !batchMode) {
            // Code 1 identifies this item in selectedTypes, lastItemType and handleEvent.
            selectedTypes.add(1);
            motionItem.setIcon(R.drawable.ipc_notification);
            motionItem.setTitleAndSwitch(IPCApplication.INSTANCE.getString(R.string.setting_msg_notification), motionEnabled);
            motionItem.setOnItemViewClickListener(this);
        } else {
            motionItem.setVisibility(View.GONE);
        }
    }

    private void initAlarmItem() {
        alarmItem = (SettingItemView) getContentView().findViewById(R.id.batch_alarm_item);
        if (hasAlarm || !batchMode) {
            // Code 2 marks the alarm item.
            selectedTypes.add(2);
            alarmItem.setIcon(R.drawable.ipc_alert);
            alarmItem.setTitleAndSwitch(IPCApplication.INSTANCE.getString(R.string.setting_ipc_warning_title), alarmEnabled);
            alarmItem.setOnItemViewClickListener(this);
        } else {
            alarmItem.setVisibility(View.GONE);
        }
    }

    private void initLensMaskItem() {
        lensMaskItem = (SettingItemView) getContentView().findViewById(R.id.batch_len_mask_item);
        if (hasLensMask || !batchMode) {
            // Code 4 marks the lens-mask item.
            selectedTypes.add(4);
            lensMaskItem.setIcon(R.drawable.ipc_shelter);
            lensMaskItem.setTitleAndSwitch(IPCApplication.INSTANCE.getString(R.string.preview_feature_cover_off), lensMaskEnabled);
            lensMaskItem.setOnItemViewClickListener(this);
        } else {
            lensMaskItem.setVisibility(View.GONE);
        }
    }

    /**
     * The mask returned here is also wired in initViews to close the sheet without confirming.
     */
    @Override
    @Nullable
    protected View getMaskView() {
        return getContentView().findViewById(R.id.mask_view);
    }

    @NonNull
    @Override
    protected View getContentContainer() {
        return getContentView().findViewById(R.id.bat_content_container);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView v) {
        // do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mask_view:
                confirmed = false;
                dismiss();
                break;
            case R.id.batch_complete:
                confirmed = true;
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        appContext.unregisterEventListener(eventHandler);
        if (callback != null) {
            callback.onBatchConfirm(confirmed, selectedTypes, cameras, motionEnabled, alarmEnabled, lensMaskEnabled);
        }
    }

    public void setCallback(BatchConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemViewClicked(SettingItemView v) {
        // Flips the local flag and the shown switch and records which item changed, so that
        // handleEvent can flip the same one back.
        switch (v.getId()) {
            case R.id.batch_motion_detect_item:
                lastItemType = 1;
                motionEnabled = !motionEnabled;
                motionItem.updateSwitchStatus(motionEnabled);
                break;
            case R.id.batch_alarm_item:
                lastItemType = 2;
                alarmEnabled = !alarmEnabled;
                alarmItem.updateSwitchStatus(alarmEnabled);
                break;
            case R.id.batch_len_mask_item:
                lastItemType = 4;
                lensMaskEnabled = !lensMaskEnabled;
                lensMaskItem.updateSwitchStatus(lensMaskEnabled);
                break;
            default:
                break;
        }
    }

    /**
     * Reacts only to the event whose id equals pendingEventId; the first match sets it to -1.
     */
    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == pendingEventId) {
                pendingEventId = -1;
                handleEvent(event);
            }
        }
    };

    /**
     * A param0 of 0 means success and refreshes the list when the host is
     * GroupProtectModeActivity. Any other value flips the last toggled item again, restoring its
     * previous state, and shows the error message for param1.
     */
    private void handleEvent(IPCAppEvent.AppEvent event) {
        activity.dismissLoading();
        if (event.param0 == 0) {
            if (activity instanceof GroupProtectModeActivity) {
                ((GroupProtectModeActivity) activity).refreshList(false);
            }
        } else {
            // request failed: revert the last toggled item
            switch (lastItemType) {
                case 1:
                    motionEnabled = !motionEnabled;
                    motionItem.updateSwitchStatus(motionEnabled);
                    break;
                case 2:
                    alarmEnabled = !alarmEnabled;
                    alarmItem.updateSwitchStatus(alarmEnabled);
                    break;
                case 4:
                    lensMaskEnabled = !lensMaskEnabled;
                    lensMaskItem.updateSwitchStatus(lensMaskEnabled);
                    break;
            }
            activity.showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Receives the outcome on dismissal: whether it was confirmed, the shown type codes, the
     * cameras and the three switch states.
     */
    interface BatchConfirmCallback {
        void onBatchConfirm(boolean confirm, List<Integer> types, List<GroupCameraBean> cameras,
                            boolean motionDetect, boolean alarm, boolean lensMask);
    }
}
