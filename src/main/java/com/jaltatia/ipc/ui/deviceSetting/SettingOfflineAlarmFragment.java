/*
 * Shows the device-offline alarm switch from the cloud config the app already holds, asks the
 * cloud for a fresh copy when the page opens, and writes the flipped value back when the switch is
 * tapped. The read and the write are each tracked by a request id. A matching app event ends the
 * loading dialog, reports any failure, and redraws the switch from the held config.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;

/**
 * Page 47: whether the cloud alarms when the device goes offline (the setting DeviceSettingActivity
 * fetches and the hub's row shows), read again from the cloud and switched there.
 */
public class SettingOfflineAlarmFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener {
    private SettingItemView alarmItem;
    /**
     * Ids of the latest read and latest write; onAppEvent drops any event whose id matches
     * neither.
     */
    private int getReqId;
    private int setReqId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_offline_alarm;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleBar.updateCenterText(getString(R.string.setting_device_offline_alarm_item_title));
        alarmItem = rootView.findViewById(R.id.setting_offline_alarm_switch_item);
        alarmItem.setOnItemViewClickListener(this);
        // Drawn first from the config the app already holds, so the switch has a state before the
        // cloud answers.
        showConfig();
        getReqId = appContext.cloudReqGetOfflineMsgConfig(deviceBean.getCloudDeviceID());
        // A negative id means the read was not sent; the toast text comes from that code.
        if (getReqId < 0) {
            showToast(appContext.getErrorMessage(getReqId));
        }
    }

    private void showConfig() {
        alarmItem.updateSwitchStatus(appContext.cloudGetDeviceOfflineAlarmConfig(deviceBean.getCloudDeviceID()).isEnable());
    }

    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        // Sends the opposite of the switch's current state; the switch is redrawn from the config
        // only when the answer arrives.
        setReqId = appContext.cloudReqSetOfflineMsgConfig(deviceBean.getCloudDeviceID(), !alarmItem.isSwitchOn());
        if (setReqId < 0) {
            showToast(appContext.getErrorMessage(setReqId));
        } else {
            showLoading("");
        }
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id != getReqId && event.id != setReqId) {
            return;
        }
        dismissLoading();
        // A failure takes its message from param1. A successful write sets the activity result to
        // 1. In every case the switch is redrawn from the held config.
        if (event.param0 != 0) {
            showToast(appContext.getErrorMessage(event.param1));
        } else if (event.id == setReqId) {
            settingActivity.setResult(1);
        }
        showConfig();
    }
}
