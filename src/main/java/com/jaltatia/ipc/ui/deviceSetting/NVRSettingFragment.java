/*
 * Backs the settings screen for an NVR, recorder or camera display device, building every setting
 * row from the device bean held by the hosting DeviceSettingActivity and opening sub-pages or
 * sending device requests when rows are tapped. onCreateView runs initData and then initView;
 * initView runs again from refreshView whenever the host reports a change. Asynchronous device
 * requests return an id that is kept in a field. The event handler registered in onCreate matches
 * incoming events against those ids and sends each to its result method, which refreshes the bean
 * and updates the affected row. Deposit actions go through RequestTask callbacks instead of
 * events.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCDisplayConfigInfo;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.account.AccountModifyActivity;
import com.jaltatia.ipc.ui.deposit.DepositMainActivity;
import com.jaltatia.ipc.ui.deposit.DepositSettingActivity;
import com.jaltatia.ipc.ui.deposit.DepositVerifyAccountActivity;
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.CameraDisplayAlbumActivity;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.CameraDisplayModifyPwdActivity;
import app.log.DisplayUtils;
import app.log.Logger;

import java.util.ArrayList;

public class NVRSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {
    private static final String TAG = NVRSettingFragment.class.getSimpleName();
    /**
     * Set to the last entry of the storage list on each refreshStorageStatus pass, or null when
     * the list is null or empty.
     */
    private DeviceStorageInfo storageInfo;
    private IPCAppEvent.AppEventHandler eventHandler;
    private SettingItemView stretchModeItem, ringToneItem, voiceControlItem, displayVolumeItem, displayAlbumItem, offlineAlarmItem, depositItem;
    private SettingItemView screenBrightnessItem, screenPollingItem, smartAwakeItem;
    private IPCDisplayConfigInfo displayConfig;
    private SettingItemView nvrDetectItem, hardDiskItem, rebootItem, aboutRecorderItem, firmwareItem, hideChannelItem, nvrMsgPushItem, channelMsgPushItem, fixDevicePwdItem;
    /**
     * False until onSettingsLoaded runs; refreshStorageStatus reads no storage data while it is
     * false.
     */
    private boolean dataReady;
    /**
     * Ids returned by the appContext request calls. A value above zero means the request was
     * queued, and the event handler uses these ids to route results.
     */
    private int firmwareCheckReqId, messagePushReqId, hideChannelsReqId, addDeviceReqId, removeDeviceReqId, smartAwakeReqId;
    private View rootView;
    private Button deleteDeviceBtn, bindDeviceBtn;
    /**
     * Taken from the activity in initData and from the device bean in refreshView; most rows are
     * hidden while it is false.
     */
    private boolean online;
    /**
     * After showStorageStatus, this holds the index of the lowest set bit from 1 to 6, or 1 for a
     * bare "none" mask, or 0 when no status matched.
     */
    private int storageStatus;

    /**
     * Confirm button 2 queues the add-device request, and cancel button 1 only closes the dialog.
     */
    private void showBindDialog() {
        TipsDialog.newInstance(getString(R.string.device_setting_sure_to_bind), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm))
                .setOnClickListener((which, tipsDialog) -> {
                    switch (which) {
                        case 2:
                            addDevice();
                            tipsDialog.dismiss();
                            break;
                        case 1:
                            tipsDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 refreshes the device here. refreshView then refreshes it again and
        // rebuilds the views whatever the result code.
        if (resultCode == 1) {
            deviceBean = mControlParent.refreshDevice();
        }

        refreshView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_device_to_account_btn:
                onBindClicked();
                break;
            case R.id.delete_device_btn:
                onDeleteClicked();
                break;
            case R.id.nvr_finish_deposit_btn:
                showFinishDepositDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set event handler
        initHandler();
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // torn down and rebuilt between those two calls.
        appContext.registerEventListener(eventHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be inflated before initData and initView, since every row lookup goes through
        // rootView.
        rootView = inflater.inflate(R.layout.fragment_nvr_setting, container, false);
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the firmware check is cancelled here; results for other pending ids are dropped
        // when the handler is unregistered on the next line.
        appContext.appCancelTask(firmwareCheckReqId);
        appContext.unregisterEventListener(eventHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // firmwareItem is set by initView in onCreateView, which runs before onResume. The check
        // is skipped while the row is hidden, which happens when the device is offline or the spec
        // protocol is not supported.
        if (firmwareItem.getVisibility() == View.VISIBLE) {
            requestFirmwareCheck();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onSettingsLoaded() {
        super.onSettingsLoaded();
        // This only marks storage data as readable; the storage row picks it up on the next
        // initView, for example from refreshView.
        dataReady = true;
    }

    @Override
    protected void refreshView() {
        deviceBean = mControlParent.refreshDevice();
        // Unlike initData, the online flag here comes from the refreshed bean rather than from the
        // activity.
        online = deviceBean.isOnline();
        initView();
    }

    private void addDevice() {
        // Sends the bean's own address, credentials and id. The result arrives as an event handled
        // by onAddDeviceResult.
        addDeviceReqId = appContext.devReqAddDevice(deviceBean.getIP(), deviceBean.getHttpPort(), deviceBean.getUserName(), deviceBean.getPassword(),
                deviceBean.getDeviceID(), deviceBean.getType(), 0, 0);
        // A positive id shows a loading spinner until the event arrives; any other value is passed
        // to getErrorMessage as an error code and shown as a toast.
        if (addDeviceReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(addDeviceReqId));
        }
    }

    private void removeDevice() {
        // A non-positive id shows neither loading nor a message here.
        removeDeviceReqId = appContext.devReqRemoveDevice(deviceBean.getDeviceID(), deviceMode);
        if (removeDeviceReqId > 0) {
            showLoading(getString(R.string.setting_delete_device_now));
        }
    }

    private void showDeleteDialog() {
        String title = "";
        String tip = "";
        boolean isOnlineCloudServiceDelete = false;
        // Mode 1 gets only the local-device title with an empty tip, and the cloud storage lookup
        // is skipped.
        if (deviceMode == 1) {
            title = getString(R.string.setting_sure_to_delete_local_device);
        } else {
            if (deviceBean.isSupportCloudStorage()) {
                for (ChannelBean channel : deviceBean.getChannelList()) {
                    // Negative channel ids are queried as channel 0. Any state other than 0 or 3
                    // on any channel stops the loop and selects the cloud-service tips below.
                    int state = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channel.getChannelID() < 0 ? 0 : channel.getChannelID()).getState();
                    if (state != 0 && state != 3) {
                        isOnlineCloudServiceDelete = true;
                        break;
                    }
                }
            }
            title = getString(R.string.setting_delete_device);
            // The tip is chosen in priority order: active cloud service and depositing, then cloud
            // service only, then depositing only, then the generic text with the device alias
            // filled in.
            if (isOnlineCloudServiceDelete && deviceBean.isDepositing()) {
                tip = getString(R.string.deposit_delete_depositing_paid_device_tip);
            } else if (isOnlineCloudServiceDelete) {
                tip = getString(R.string.setting_sure_to_delete_online_cloud_storage_service);
            } else if (deviceBean.isDepositing()) {
                tip = getString(R.string.deposit_delete_depositing_device_tip);
            } else {
                tip = String.format(getString(R.string.setting_sure_to_delete_online_device), deviceBean.getAlias());
            }
        }

        // Button 2 (delete, shown in red) starts removeDevice, and button 1 only dismisses the
        // dialog.
        TipsDialog.newInstance(title, tip, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_delete), R.color.red)
                .setOnClickListener((which, tipsDialog) -> {
                    switch (which) {
                        case 2:
                            removeDevice();
                            tipsDialog.dismiss();
                            break;
                        case 1:
                            tipsDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }).show(getParentFragmentManager(), TAG);

    }

    private void initDisplayAlbumItem() {
        displayAlbumItem = rootView.findViewById(R.id.setting_display_album_item);
        // Enabled only when setting 40 is allowed and storageStatus is 6. With storage statuses 2
        // and 3, for example, the mask is 64|32=96 and the lowest bit is 5, so the row stays
        // disabled.
        displayAlbumItem.setContent(getString(R.string.setting_display_album), getString(R.string.setting_display_album_detail), "", getResources().getColor(R.color.text_black_54))
                .setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(40) && storageStatus == 6)
                .setVisibility(deviceBean.getSubType() == 3 && online ? View.VISIBLE : View.GONE);
    }

    private void initOfflineAlarmItem() {
        offlineAlarmItem = rootView.findViewById(R.id.setting_device_offline_alarm_item);
        // Only mode 0 devices that were not deposited by others get this row and its section;
        // otherwise the layout's own visibility is left unchanged.
        if (deviceMode == 0 && !deviceBean.isDepositFromOthers()) {
            rootView.findViewById(R.id.intelligent_tools_linearLayout).setVisibility(View.VISIBLE);
            DeviceOfflineAlarmBean deviceOfflineAlarmBean = appContext.cloudGetDeviceOfflineAlarmConfig(deviceBean.getCloudDeviceID());
            offlineAlarmItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
            // The right text stays empty until the alarm config reports that its data has been
            // fetched.
            if (deviceOfflineAlarmBean.hasGetData()) {
                offlineAlarmItem.setRightText(getString(deviceOfflineAlarmBean.isEnable() ? R.string.setting_opened : R.string.setting_closed));
            }
        }
    }


    private void refreshDisplayConfig() {
        displayConfig = appContext.devGetDisplayConfig(deviceBean.getDeviceID(), deviceMode);
        // The display and volume sections share the rule used by the display rows: sub type 3 and
        // online.
        rootView.findViewById(R.id.strategy_display_set_linearLayout).setVisibility(deviceBean.getSubType() == 3 && online ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.strategy_display_volume_linearLayout).setVisibility(deviceBean.getSubType() == 3 && online ? View.VISIBLE : View.GONE);
        boolean autoLockingScreen = deviceBean.getSubType() == 3 && deviceMode == 1;
        boolean changePwd = !deviceBean.isOthers() && deviceBean.isSupportVerificationChangePwd();
        // Uses the same condition as initFixPwdItem, so this section and the password row show or
        // hide together.
        rootView.findViewById(R.id.device_safety_linearLayout).setVisibility(online && (autoLockingScreen || changePwd) && !deviceBean.isDepositFromOthers() ? View.VISIBLE : View.GONE);
        smartAwakeItem.updateSwitchStatus(displayConfig.getSmartAwakeSwitch() == 1);
        stretchModeItem.setRightText(getString(displayConfig.getStretchMode() == 1 ? R.string.setting_display_stretch_mode_horizon : R.string.setting_display_stretch_mode_vertical), getResources().getColor(R.color.black_60));
        ringToneItem.setRightText(displayConfig.getSelectedName(), getResources().getColor(R.color.black_60));
        voiceControlItem.setRightText(getString(displayConfig.getVoiceControlSwitch() == 1 ? R.string.setting_open_state : R.string.setting_close_state), getResources().getColor(R.color.black_60));
        // The raw volume gets a percent sign appended, so 80 shows as "80%".
        displayVolumeItem.setRightText(String.valueOf(displayConfig.getVolume()).concat("%"), getResources().getColor(R.color.black_60));
        // Integer division by 20, so a brightness of 100 shows "5" and 59 shows "2".
        screenBrightnessItem.setRightText(String.valueOf(displayConfig.getBrightness() / 20), getResources().getColor(R.color.black_60));
        screenPollingItem.setRightText(getString(displayConfig.getPollingEnable() == 1 ? R.string.setting_display_polling_on : R.string.setting_display_polling_off), getResources().getColor(R.color.black_60));
        // Shows the open state only when both saver mode and saver enabled are 1.
        displayAlbumItem.setRightText(getString(displayConfig.getSaverMode() == 1 && displayConfig.getSaverEnabled() == 1 ? R.string.setting_open_state : R.string.setting_close_state), getResources().getColor(R.color.black_60));
    }

    /**
     * Folds the statuses of every storage device into a bit mask for showStorageStatus. It returns
     * early while the hard disk item is hidden or before onSettingsLoaded has set dataReady, and
     * storageStatus then keeps its previous value.
     */
    private void refreshStorageStatus() {
        if (hardDiskItem.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!dataReady) {
            return;
        }
        // May return null or an empty list; both cases take the else branch below.
        ArrayList<DeviceStorageInfo> storageDevs = appContext.devGetStorageInfos(deviceBean.getDeviceID(), deviceMode, deviceBean.getChannelID());

        // Each storage status sets one bit of the combined status
        int status = 0;
        if (storageDevs != null && !storageDevs.isEmpty()) {
            for (int i = 0; i < storageDevs.size(); i++) {
                DeviceStorageInfo storageDeviceInfo = storageDevs.get(i);
                // Overwritten on every pass, so after the loop it refers to the last storage
                // device.
                storageInfo = storageDeviceInfo;
                switch (storageInfo.getStatus()) {
                    case 0:
                    case 5:
                    case 8:
                        status |= 1;
                        break;
                    case 1:
                        status |= 1 << 1;
                        break;
                    case 2:
                    case 4:
                    case 10:
                        status |= 1 << 6;
                        break;
                    case 3:
                        status |= 1 << 5;
                        break;
                    case 6:
                        status |= 1 << 3;
                        break;
                    case 7:
                        status |= 1 << 4;
                        break;
                    case 9:
                        status |= 1 << 2;
                        break;
                    default:
                        break;
                }
            }
        } else {
            // No storage device at all sets only bit 2, which showStorageStatus shows as the data
            // error text and turns into storageStatus 2.
            storageInfo = null;
            status = 1 << 2;
        }

        showStorageStatus(status);
    }

    private void openModifyPwd() {
        // Sub type 3 with a password opens the display password page. Sub type 3 without one opens
        // the account page with false as the last argument, and every other type passes true.
        if (deviceBean.getSubType() == 3) {
            if (!deviceBean.getPassword().isEmpty()) {
                CameraDisplayModifyPwdActivity.start(mControlParent, deviceBean.getDeviceID(), deviceMode);
            } else {
                AccountModifyActivity.startModifyFromFragment(this, true, deviceBean.getDeviceID(), deviceMode, !deviceBean.getPassword().isEmpty());
            }
        } else {
            AccountModifyActivity.startModifyFromFragment(this, true, deviceBean.getDeviceID(), deviceMode, true);
        }
    }

    private void initFixPwdItem() {
        fixDevicePwdItem = rootView.findViewById(R.id.setting_fix_device_pwd_item);
        // The auto locking screen case (sub type 3 in mode 1) takes priority over the
        // change-password case when choosing the right text.
        boolean autoLockingScreen = deviceBean.getSubType() == 3 && deviceMode == 1;
        boolean changePwd = !deviceBean.isOthers() && deviceBean.isSupportVerificationChangePwd();
        fixDevicePwdItem.setVisibility(online && (autoLockingScreen || changePwd) && !deviceBean.isDepositFromOthers() ? View.VISIBLE : View.GONE);
        if (autoLockingScreen) {
            fixDevicePwdItem.setOnItemViewClickListener(this).setRightText(getString(deviceBean.getPassword().isEmpty() ? R.string.camera_display_dev_pwd_no : R.string.camera_display_dev_pwd_yes));
        } else if (changePwd) {
            fixDevicePwdItem.setOnItemViewClickListener(this).setRightText(getString(deviceBean.getPassword().isEmpty() ? R.string.nvr_detect_chn_security_unencrypted : R.string.camera_display_dev_pwd_yes));
        }
    }

    private void openAboutRecorder() {
        openSettingPage(12);
    }

    private void onBindClicked() {
        showBindDialog();
    }

    private void openChannelMsgPush() {
        openSettingPage(204);
    }

    private void onDeleteClicked() {
        showDeleteDialog();
    }

    private void onDepositClicked() {
        // A depositing device goes straight to the deposit settings page. Otherwise a verification
        // code is requested first, and the verify-account page opens only on success.
        if (deviceBean.isDepositing()) {
            if (getActivity() != null) {
                DepositSettingActivity.start(getActivity(), deviceBean.getDeviceID(), deviceBean.getCloudDeviceID());
            }
        } else {
            // prepare is called before the callback is set and the request executed. onRequest
            // shows loading, and both outcomes dismiss it.
            RequestTask requestVerificationTask = new RequestTask();
            requestVerificationTask.prepare();
            requestVerificationTask.setCallback(new RequestCallback() {
                @Override
                public void onRequest(int taskID) {
                    showLoading("");
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    dismissLoading();
                    if (getActivity() != null) {
                        // Built from the current bean inside the callback, so it reflects the bean
                        // held when the request finishes.
                        DepositDeviceBean cloudDeviceBean = new DepositDeviceBean(deviceBean.getDeviceID(), deviceBean.getCloudDeviceID());
                        cloudDeviceBean.setDeviceAlias(deviceBean.getAlias());
                        DepositVerifyAccountActivity.launchWithDevice(getActivity(), cloudDeviceBean);
                    }
                }

                @Override
                public void onFailure(BaseEvent event) {
                    dismissLoading();
                    showToast(event.errorMsg);
                }
            });
            requestVerificationTask.execute(DepositRepository.INSTANCE.reqGetDevVeriCode());
        }
    }

    private void openOfflineAlarm() {
        openSettingPage(47);
    }

    private void openDisplayAlbum() {
        CameraDisplayAlbumActivity.start(this, deviceBean.getDeviceID(), deviceMode);
    }

    private void showFinishDepositDialog() {
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.deposit_cancel_deposit_attention), null,
                false, false);
        dialog.addButton(1, getString(R.string.common_cancel));
        dialog.addButton(2, getString(R.string.deposit_finish_deposit), R.color.red);
        // Every button dismisses the dialog; only button 2 then starts ending the deposit.
        dialog.setOnClickListener((btnID, tipsDialog) -> {
            dialog.dismiss();
            if (btnID == 2) {
                finishDepositDevice();
            }
        });
        dialog.show(getParentFragmentManager(), TAG);
    }

    private void finishDepositDevice() {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int taskID) {
                showLoading("");
            }

            @Override
            public void onSuccess(BaseEvent event) {
                dismissLoading();
                // Sent on the local broadcast manager with the cloud device id, so app listeners
                // can drop the device from their deposit lists.
                Intent intent = new Intent("broadcast_delete_deposit_device_local");
                intent.putExtra("extra_cloud_device_id", deviceBean.getCloudDeviceID());
                LocalBroadcastManager.getInstance(IPCApplication.INSTANCE).sendBroadcast(intent);
                // If current activity is from deposit page,  back to deposit page.
                for (Activity activity : IPCApplication.INSTANCE.getActivityList()) {
                    if (activity instanceof DepositMainActivity) {
                        if (getActivity() != null) {
                            DepositMainActivity.start(getActivity(), true, 1);
                        }
                        return;
                    }
                }

                // Same result code and extra as a successful removal in onRemoveDeviceResult.
                Intent i = new Intent();
                i.putExtra("setting_delete_success", true);
                mControlParent.setResult(1, i);
                mControlParent.finish();
            }

            @Override
            public void onFailure(BaseEvent event) {
                dismissLoading();
                showToast(event.errorMsg);
            }
        });
        requestTask.execute(DepositRepository.INSTANCE.reqCancelDeposit(deviceBean.getCloudDeviceID(), false));
    }

    private void openFirmware() {
        openSettingPage(14);
    }

    private void openHardDisk() {
        // Sub type 1 opens setting page 9 and every other sub type opens page 7.
        int type = deviceBean.getSubType() == 1
                ?  9
                : 7;
        openSettingPage(type);
    }

    private void requestHideInactiveChannels() {
        // Asks for the opposite of the bean's current hide flag; the switch is updated only when
        // the result event reports success.
        hideChannelsReqId = appContext.devReqSetIsHideInactiveChannels(deviceBean.getDeviceID(), deviceMode, !deviceBean.isHideInactiveChannels());
        if (hideChannelsReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(hideChannelsReqId));
        }
    }

    private void openNvrDetect() {
        NVRDetectActivity.start(getActivity(), deviceBean.getDeviceID(), deviceMode);
    }

    private void requestMessagePush() {
        // Each array has one slot per channel plus one. The extra last slot gets channel id -1.
        int[] channelList = new int[deviceBean.getChannelList().size() + 1];
        int[] onOff = new int[deviceBean.getChannelList().size() + 1];
        for (int i = 0; i < deviceBean.getChannelList().size() + 1; i++) {
            if (i == deviceBean.getChannelList().size()) {
                channelList[i] = -1;
            } else {
                channelList[i] = deviceBean.getChannelList().get(i).getChannelID();
            }
            // Every slot gets the inverse of the current push state. With two channels 0 and 1 and
            // push on, channelList is [0,1,-1] and onOff is [0,0,0].
            onOff[i] = deviceBean.isMessagePushOn() ? 0 : 1;
        }

        // The count passed is the array length, which is the channel count plus one.
        messagePushReqId = appContext.devReqSetMessagePushForChannels(deviceBean.getDeviceID(), onOff, deviceMode, channelList, channelList.length);

        if (messagePushReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(messagePushReqId));
        }
    }

    private void openReboot() {
        openSettingPage(13);
    }

    private void openStretchMode() {
        openSettingPage(31);
    }

    private void openRingTone() {
        openSettingPage(30);
    }

    private void openBrightness() {
        openSettingPage(29);
    }

    private void openPolling() {
        openSettingPage(35);
    }

    private void initMsgPushItems(View v) {
        nvrMsgPushItem = v.findViewById(R.id.setting_nvr_msg_push_item);
        // Visible only for devices that support push, are online, are in mode 0 and were not
        // deposited by others; enabling depends on setting 5.
        nvrMsgPushItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(5))
                .updateSwitchStatus(deviceBean.isMessagePushOn())
                .setVisibility(deviceBean.isSupportMessagePush() && online && deviceMode == 0 && !deviceBean.isDepositFromOthers() ? View.VISIBLE : View.GONE);

        // The section container copies the row's visibility so an empty section is not left on
        // screen.
        v.findViewById(R.id.strategy_nvr_msg_push_linearLayout).setVisibility(nvrMsgPushItem.getVisibility());

        channelMsgPushItem = v.findViewById(R.id.setting_channel_msg_push_item);
        // The channel row needs the device row visible and push switched on.
        channelMsgPushItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(6))
                .setSubTitle("")
                .setVisibility(nvrMsgPushItem.getVisibility() == View.VISIBLE && deviceBean.isMessagePushOn() ? View.VISIBLE : View.GONE);
    }

    private void openVoiceControlPage() {
        openSettingPage(33);
    }

    /**
     * Must run before initView. It resets dataReady so storage is not read until onSettingsLoaded.
     */
    private void initData() {
        // The cast assumes the fragment is hosted by DeviceSettingActivity; mControlParent,
        // deviceBean and deviceMode are all read by every init method.
        mControlParent = (DeviceSettingActivity) this.getActivity();
        deviceBean = mControlParent.refreshDevice();
        deviceMode = mControlParent.getListType();
        // Resets the storage state so a recreated view does not show a stale status before
        // onSettingsLoaded.
        online = mControlParent.isDeviceOnline();
        storageStatus = 0;
        dataReady = false;

    }

    private void initHandler() {
        eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // Events whose id matches none of the pending request ids are ignored without
                // logging.
                if (hideChannelsReqId == event.id || firmwareCheckReqId == event.id || addDeviceReqId == event.id
                    || removeDeviceReqId == event.id || messagePushReqId == event.id || smartAwakeReqId == event.id) {
                    Logger.log(TAG, event.toString());
                } else {
                    return;
                }

                // When several ids match, the first branch in this order handles the event.
                if (hideChannelsReqId == event.id) {
                    onHideChannelsResult(event);
                } else if (firmwareCheckReqId == event.id) {
                    onFirmwareCheckResult((IPCAppEvent) event);
                } else if (addDeviceReqId == event.id) {
                    onAddDeviceResult(event);
                } else if (removeDeviceReqId == event.id) {
                    onRemoveDeviceResult(event);
                } else if (messagePushReqId == event.id) {
                    onMessagePushResult(event);
                } else if (smartAwakeReqId == event.id) {
                    onSmartAwakeResult(event);
                }
            }
        };
    }

    /**
     * Also called from refreshView, so every item is rebuilt from the current device. The order
     * matters: initStorageItem sets storageStatus, which initDisplayAlbumItem reads.
     * refreshDisplayConfig writes into the items created by the calls before it, so it must stay
     * after them.
     */
    private void initView() {
        initHideChannelItem(rootView);
        initNvrDetectItem(rootView);
        initMsgPushItems(rootView);
        initStorageItem(rootView);
        initAboutItem(rootView);
        initFirmwareItem(rootView);
        initRebootItem(rootView);
        initBottomButtons(rootView);
        initSmartAwakeItem(rootView);
        initBrightnessItem(rootView);
        initPollingItem(rootView);
        initStretchItem(rootView);
        initRingToneItem(rootView);
        initVoiceControlItem(rootView);
        initVolumeItem(rootView);
        initFixPwdItem();
        initDisplayAlbumItem();
        refreshDisplayConfig();
        initOfflineAlarmItem();
        initDepositItem(rootView);
        // The bind button is set up only in mode 1 while the app is logged in; otherwise its
        // layout visibility is left unchanged.
        if (deviceMode == 1 && appContext.appIsLogin()) {
            initBindButton(rootView);
        }

        // This overrides the section visibility set in initStorageItem, tying it to whether the
        // hard disk row is shown.
        if (hardDiskItem.getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.strategy_storage_linearLayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.strategy_storage_linearLayout).setVisibility(View.GONE);
        }

        // The general section hides only when all three of its rows are hidden.
        if (aboutRecorderItem.getVisibility() != View.VISIBLE && firmwareItem.getVisibility() != View.VISIBLE
            && rebootItem.getVisibility() != View.VISIBLE) {
            rootView.findViewById(R.id.strategy_general).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.strategy_general).setVisibility(View.VISIBLE);
        }
    }

    private void initPollingItem(View v) {
        screenPollingItem = v.findViewById(R.id.screen_polling_config_item);

        screenPollingItem.setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(41))
                .setVisibility(deviceBean.getSubType() == 3 && online ? View.VISIBLE : View.GONE);
    }

    private void initRebootItem(View v) {
        rebootItem = v.findViewById(R.id.setting_reboot_item);
        // Hidden while offline. The subtitle depends on timed reboot support, and the title on
        // whether the device is a camera display.
        rebootItem.setOnItemViewClickListener(this).setVisibility(online ? View.VISIBLE : View.GONE);
        String title = getString(deviceBean.isCameraDisplay() ? R.string.camera_display_reboot : R.string.setting_reboot_nvr_recorder_main_title);
        if (deviceBean.isSupportTimingReboot()) {
            rebootItem.setContent(title, getString(R.string.setting_reboot_recorder_sub_title), "",
                    0);
        } else {
            rebootItem.setContent(title, getString(R.string.device_setting_reboot_button_text), "",
                    0);
        }
    }

    private void initFirmwareItem(View v) {
        firmwareItem = v.findViewById(R.id.setting_firmware_item);
        firmwareItem.setOnItemViewClickListener(this);
        // When hidden, the badge and title are left untouched; onResume also skips the firmware
        // check while this row is hidden.
        if (deviceBean.isNotSupportModuleSpecProtocol() || !online) {
            firmwareItem.setVisibility(View.GONE);
        } else {
            firmwareItem.setTitle(getString(deviceBean.isCameraDisplay() ? R.string.camera_display_upgrade : R.string.setting_nvr_recorder_firmware_upgrade_main_title))
                    .setBadgeVisible(deviceBean.needUpgrade())
                    .setBadgeBackground(R.drawable.device_setting_badge_view)
                    .setVisibility(View.VISIBLE);
        }
    }

    private void initAboutItem(View v) {
        aboutRecorderItem = v.findViewById(R.id.setting_about_recorder_item);
        String title = getString(deviceBean.isCameraDisplay() ? R.string.camera_display_about : R.string.setting_about_nvr_recorder);
        aboutRecorderItem.setOnItemViewClickListener(this).setTitleAndValue(title, "", 0)
                .setVisibility(View.VISIBLE);
    }


    private void initSmartAwakeItem(View v) {
        // Fetches displayConfig early because this row needs the smart awake switch state.
        // refreshDisplayConfig fetches it again later in initView, and requestSmartAwake reads
        // this field.
        displayConfig = appContext.devGetDisplayConfig(deviceBean.getDeviceID(), deviceMode);
        smartAwakeItem = v.findViewById(R.id.smart_awake_item);
        smartAwakeItem.setSubTitle(getString(R.string.setting_display_smartawake_detail))
                .setTitleAndSwitch(getString(R.string.setting_display_smartawake), displayConfig.getSmartAwakeSwitch() == 1).setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(37))
                .setVisibility(deviceBean.getSubType() == 3 && online ? View.VISIBLE : View.GONE);
    }

    private void initBrightnessItem(View v) {
        screenBrightnessItem = v.findViewById(R.id.screen_brightness_item);
        screenBrightnessItem.setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(36))
                .setVisibility(deviceBean.getSubType() == 3 && online ? View.VISIBLE : View.GONE);
    }

    private void requestSmartAwake() {
        // 1 minus the current value toggles 0 and 1. A non-positive id is treated as failure
        // here.
        smartAwakeReqId = appContext.devReqSetSmartAwake(deviceBean.getDeviceID(), deviceMode, 1 - displayConfig.getSmartAwakeSwitch());
        // Loading is passed null instead of the empty string used by the other requests.
        if (smartAwakeReqId <= 0) {
            showToast(appContext.getErrorMessage(smartAwakeReqId));
        } else {
            showLoading(null);
        }
    }

    private void initStretchItem(View v) {
        stretchModeItem = v.findViewById(R.id.screen_strectch_mode_item);
        // Hidden when the device supports fisheye configuration, even for an online sub type 3
        // device.
        stretchModeItem.setContent(getString(R.string.setting_display_stretch_mode), getString(R.string.setting_display_stretch_mode_detail), "", getResources().getColor(R.color.text_black_54))
                .setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(36))
                .setVisibility(deviceBean.getSubType() == 3 && online && !deviceBean.isSupportSetFishEyeConfig() ? View.VISIBLE : View.GONE);
    }

    private void requestFirmwareCheck() {
        // The -1 argument is passed as is. Failure shows a toast but no loading is shown, so
        // onFirmwareCheckResult dismisses none.
        firmwareCheckReqId = appContext.devReqCheckFirmwareUpgrade(deviceBean.getDeviceID(), deviceMode, -1);
        if (firmwareCheckReqId <= 0) {
            showToast(appContext.getErrorMessage(firmwareCheckReqId));
        }
    }

    private void initBindButton(View v) {
        deviceBean = mControlParent.refreshDevice();
        bindDeviceBtn = v.findViewById(R.id.bind_device_to_account_btn);
        // Uses the freshly refreshed bean's online flag rather than the online field, and is shown
        // only for unbound devices.
        bindDeviceBtn.setVisibility(deviceBean.isOnline() && !deviceBean.isBind() ? View.VISIBLE : View.GONE);
        bindDeviceBtn.setText(getString(R.string.device_setting_bind_to_account));
        bindDeviceBtn.setOnClickListener(this);
    }

    private void initBottomButtons(View v) {
        // A mode 0 device deposited by others gets the finish-deposit button instead of the delete
        // button.
        if (deviceMode == 0 && deviceBean.isDepositFromOthers()) {
            Button finishDeposit = v.findViewById(R.id.nvr_finish_deposit_btn);
            finishDeposit.setVisibility(View.VISIBLE);
            finishDeposit.setOnClickListener(this);
        } else if (deviceMode != 2) {
            deleteDeviceBtn = v.findViewById(R.id.delete_device_btn);
            deleteDeviceBtn.setVisibility(View.VISIBLE);
            deleteDeviceBtn.setText(getString(R.string.setting_delete_device));
            deleteDeviceBtn.setOnClickListener(this);
        }
    }

    private void initVoiceControlItem(View v) {
        voiceControlItem = v.findViewById(R.id.voice_control_item);

        voiceControlItem.setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(39))
                .setVisibility(deviceBean.getSubType() == 3 && online ? View.VISIBLE : View.GONE);
    }

    private void openDisplayVolumePage() {
        openSettingPage(32);
    }

    private void initVolumeItem(View v) {
        displayVolumeItem = v.findViewById(R.id.display_volume_item);

        displayVolumeItem.setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(38))
                .setVisibility(deviceBean.getSubType() == 3 && online ? View.VISIBLE : View.GONE);
    }

    private void initRingToneItem(View v) {
        ringToneItem = v.findViewById(R.id.ring_tone_set_item);
        // Hidden here for every device; its right text is still filled by refreshDisplayConfig.
        ringToneItem.setContent(getString(R.string.setting_display_ringtone_set), getString(R.string.setting_display_ringtone_set_detail), "", getResources().getColor(R.color.text_black_54))
                .setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(38))
                .setVisibility(View.GONE);
    }

    private void onHideChannelsResult(IPCAppEvent event) {
        dismissLoading();
        // param0 of 0 marks success, and on failure param1 is passed to getErrorMessage as the
        // error code. The other result handlers use the same convention.
        if (event.param0 == 0) {
            deviceBean = mControlParent.refreshDevice();
            hideChannelItem.updateSwitchStatus(deviceBean.isHideInactiveChannels());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onRemoveDeviceResult(IPCAppEvent event) {
        dismissLoading();
        // Sets result code 1 with the delete-success extra and closes the host activity.
        if (event.param0 == 0) {
            Intent i = new Intent();
            i.putExtra("setting_delete_success", true);
            mControlParent.setResult(1, i);
            mControlParent.finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onMessagePushResult(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            // Updates only the switch and the channel row. It does not recheck the conditions that
            // made the device row visible.
            deviceBean = mControlParent.refreshDevice();
            nvrMsgPushItem.updateSwitchStatus(deviceBean.isMessagePushOn());
            channelMsgPushItem.setVisibility(deviceBean.isMessagePushOn() ? View.VISIBLE : View.GONE);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
        // Rows are told apart by their layout id; unknown ids do nothing.
        switch (settingItemView.getId()) {
            case R.id.setting_display_album_item:
                openDisplayAlbum();
                break;
            case R.id.setting_device_offline_alarm_item:
                openOfflineAlarm();
                break;
            case R.id.setting_nvr_detect_item:
                openNvrDetect();
                break;
            case R.id.setting_hard_disk_item:
                openHardDisk();
                break;
            case R.id.setting_firmware_item:
                openFirmware();
                break;
            case R.id.setting_device_deposit_item:
                onDepositClicked();
                break;
            case R.id.setting_reboot_item:
                openReboot();
                break;
            case R.id.setting_channel_msg_push_item:
                openChannelMsgPush();
                break;
            case R.id.setting_about_recorder_item:
                openAboutRecorder();
                break;
            case R.id.setting_fix_device_pwd_item:
                openModifyPwd();
                break;
            case R.id.screen_brightness_item:
                openBrightness();
                break;
            case R.id.screen_strectch_mode_item:
                openStretchMode();
                break;
            case R.id.ring_tone_set_item:
                openRingTone();
                break;
            case R.id.screen_polling_config_item:
                openPolling();
                break;
            case R.id.display_volume_item:
                openDisplayVolumePage();
                break;
            case R.id.voice_control_item:
                openVoiceControlPage();
                break;
            // A tap on the smart awake row toggles it as well, the same request as the switch path
            // below.
            case R.id.smart_awake_item:
                requestSmartAwake();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        switch (settingItemView.getId()) {
            case R.id.setting_hide_channel_item:
                requestHideInactiveChannels();
                break;
            case R.id.setting_nvr_msg_push_item:
                requestMessagePush();
                break;
            // Falls into default, which only breaks.
            case R.id.smart_awake_item:
                requestSmartAwake();
            default:
                break;
        }
    }

    private void initDepositItem(View v) {
        depositItem = v.findViewById(R.id.setting_device_deposit_item);
        // Shown only for mode 0 devices that support deposit and were not deposited by others;
        // otherwise the row keeps its layout visibility.
        if (deviceMode == 0 && deviceBean.isSupportDeposit() && !deviceBean.isDepositFromOthers()) {
            v.findViewById(R.id.strategy_device_control_linearLayout).setVisibility(View.VISIBLE);
            // A depositing device with no depositary account shows the waiting text, and one with
            // an account shows the deposited text, in the highlight colour. A device that is not
            // depositing shows the start text in grey.
            depositItem.setOnItemViewClickListener(this).setItemEnabled(true)
                    .setRightText(getString(deviceBean.isDepositing() ? (TextUtils.isEmpty(deviceBean.getDepositaryAccount()) ? R.string.deposit_wait_deposit : R.string.deposit_already_deposit)
                            : R.string.deposit_start_deposit), getResources().getColor(deviceBean.isDepositing() ? R.color.theme_highlight_on_bright_bg : R.color.black_60))
                    .setVisibility(View.VISIBLE);
        }
    }

    private void initStorageItem(View v) {
        hardDiskItem = v.findViewById(R.id.setting_hard_disk_item);
        // Sub type 3 relabels the row for a micro SD card and sets its height to 60 dp.
        if (deviceBean.getSubType() == 3) {
            hardDiskItem.setContent(getString(R.string.setting_micro_sdcard), getString(R.string.camera_display_record_motion), "", getResources().getColor(R.color.text_black_54));
            hardDiskItem.getLayoutParams().height = DisplayUtils.dpToPx(60, getActivity());
            hardDiskItem.requestLayout();
        }
        hardDiskItem.setOnItemViewClickListener(this)
                .setItemEnabled(mControlParent.isSettingEnabled(2))
                .setVisibility(deviceBean.isSupportLocalStorage() && online ? View.VISIBLE : View.GONE);

        // initView later sets this section again from the row's visibility, so this value lasts
        // only until then.
        v.findViewById(R.id.strategy_storage_linearLayout).setVisibility(!deviceBean.isSupportLocalStorage() ? View.GONE : View.VISIBLE);
        // Runs after the row's visibility is set, since refreshStorageStatus returns early while
        // the row is hidden.
        refreshStorageStatus();

    }

    private void initHideChannelItem(View v) {
        hideChannelItem = v.findViewById(R.id.setting_hide_channel_item);
        // Visible for every device, with its switch taken from the bean's hide flag.
        hideChannelItem.setOnItemViewClickListener(this)
                .updateSwitchStatus(deviceBean.isHideInactiveChannels())
                .setVisibility(View.VISIBLE);
    }

    private void initNvrDetectItem(View v) {
        nvrDetectItem = v.findViewById(R.id.setting_nvr_detect_item);
        // Also reveals the intelligent tools section, which initOfflineAlarmItem may show as well.
        if (deviceBean.isSupportDiagnose() && online) {
            v.findViewById(R.id.intelligent_tools_linearLayout).setVisibility(View.VISIBLE);
            nvrDetectItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        }
    }

    private void showStorageStatus(int status) {
        storageStatus = status;
        // A mask of exactly 1 means only "none" statuses were seen; the text depends on whether
        // sub type is 1. If bit 0 is set together with other bits, bit 0 is ignored below.
        if (status == 1) {
            setStorageStatusText(deviceBean.getSubType() == 1 ? getString(R.string.setting_hard_disk_status_none) : getString(R.string.setting_micro_sdcard_status_none),
                    R.color.red,
                    true);
        } else {
            // Every set bit is applied from the highest down, so the lowest one is shown last
            for (int i = 6; i >= 1; i--) {
                // Each set bit overwrites the text and storageStatus. A mask of 10 (bits 3 and 1)
                // first shows the abnormal text and then the unformatted text, leaving
                // storageStatus at 1.
                if ((status >> i & 1) != 0) {
                    storageStatus = i;
                    switch (storageStatus) {
                        case 1:
                            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_unformatted), R.color.red, true);
                            break;
                        case 2:
                            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_data_error), R.color.red, true);
                            break;
                        case 3:
                            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, true);
                            break;
                        case 4:
                            setStorageStatusText(getString(R.string.setting_storage_card_status_full), R.color.red, true);
                            break;
                        case 5:
                            setStorageStatusText(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, true);
                            break;
                        case 6:
                            // Bit 6 clears the status text and uses the normal grey colour. It is
                            // the only value initDisplayAlbumItem accepts for enabling the album
                            // row.
                            setStorageStatusText("", R.color.text_black_54, true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    private void onFirmwareCheckResult(IPCAppEvent event) {
        // Only success updates the upgrade badge from the refreshed bean; failures are not shown.
        if (event.param0 == 0) {
            deviceBean = mControlParent.refreshDevice();
            firmwareItem.setBadgeVisible(deviceBean.needUpgrade());
        }
    }

    private void setStorageStatusText(String statusText, int color, boolean openable) {
        hardDiskItem.setRightText(statusText, getResources().getColor(color));
        // Every call site passes true, so the row stays clickable for every storage state.
        hardDiskItem.setClickable(openable);
    }

    private void onSmartAwakeResult(IPCAppEvent.AppEvent appEvent) {
        IPCAppEvent.AppEvent event = appEvent;
        int errorCode = 0;
        dismissLoading();
        // On success the display config is fetched again so the toast reflects the switch state
        // the device now reports.
        if (event.param0 == errorCode) {
            refreshDisplayConfig();
            showToast(getString(displayConfig.getSmartAwakeSwitch() == 1 ? R.string.setting_display_smartawake_enable_on_tip : R.string.setting_display_smartawake_enable_off_tip));
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void onAddDeviceResult(IPCAppEvent appEvent) {
        IPCAppEvent event = appEvent;
        int errorCode = 0;
        dismissLoading();
        // On success the bind state is refreshed, the bound notice is sent and the bind button is
        // hidden.
        if (event.param0 == errorCode) {
            refreshDeviceBindState();
            notifyDeviceBound();
            bindDeviceBtn.setVisibility(View.GONE);
        } else if (event.lparam == -20506L) {
            showDeviceBoundByOthersTips();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
        // The bean is refreshed after every result, including failures.
        deviceBean = mControlParent.refreshDevice();
    }
}
