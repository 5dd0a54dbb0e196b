/*
 * Shows the installed firmware version and whether a newer release exists, for the device or, on
 * an NVR channel page, for that channel's camera. onInit draws the cached state, then asks the app
 * context for an upgrade check. A successful check reply redraws the page from the activity's
 * updated device. The upgrade button starts FirmwareUpgradeManager and shows a loading screen.
 * onAppEvent routes events by request id, and only the finished event 164 removes the loading and
 * redraws.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.IPCAppEvent;

import lib.shared.firmware.upgrade.core.FirmwareUpgradeManager;

/**
 * Page 14: the firmware of the device, or of an NVR channel's camera: the version it runs, the
 * cloud's check for a newer one (as the hub's badge reads it) and its upgrade (FirmwareUpgradeManager),
 * whose progress the app context reports: 161 progress, 162 done, 163 failed, 164 finished.
 */
public class SettingFirmwareUpgradeFragment extends BaseModifyDeviceSettingInfoFragment {
    private int checkReqId;
    private int upgradeReqId;
    private SettingItemView versionItem;
    private TextView statusTv;
    private Button upgradeBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_firmware_upgrade;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleBar.updateCenterText(getString(R.string.setting_firmware_item_title));
        versionItem = rootView.findViewById(R.id.setting_firmware_version_item);
        statusTv = rootView.findViewById(R.id.setting_firmware_status_tv);
        upgradeBtn = rootView.findViewById(R.id.setting_firmware_upgrade_btn);
        upgradeBtn.setOnClickListener(v -> upgrade());
        // Drawn before the check so the page shows the last known state while the reply is
        // pending.
        showFirmware();
        checkReqId = appContext.devReqCheckFirmwareUpgrade(deviceBean.getDeviceID(), listType, channelIndex);
        if (checkReqId < 0) {
            showToast(appContext.getErrorMessage(checkReqId));
        }
    }

    /** The channel's camera on a channel page of an NVR (as the hub's badge), else null for the device. */
    private ChannelBean upgradedChannel() {
        // Type 1 with a channel index selects the channel; any other type, or index -1, means the
        // device itself.
        return deviceBean.getType() == 1 && channelIndex != -1 ? deviceBean.getChannelBeanByID(channelIndex) : null;
    }

    private void showFirmware() {
        // Re-read each time because the check and the upgrade update the device held by the
        // activity.
        deviceBean = settingActivity.getUpdatedDeviceBean();
        ChannelBean channel = upgradedChannel();
        boolean needUpgrade = channel != null ? channel.needUpgrade() : deviceBean.needUpgrade();
        versionItem.setRightText(channel != null ? channel.getFirmwareVersion() : deviceBean.getFirmwareVersion())
                .setNextIconVisible(false);
        statusTv.setText(needUpgrade ? R.string.nvr_detect_firmware_has_new_release : R.string.setting_firmware_is_newest);
        // The button shows only while an upgrade is reported.
        upgradeBtn.setVisibility(needUpgrade ? View.VISIBLE : View.GONE);
    }

    private void upgrade() {
        upgradeReqId = FirmwareUpgradeManager.getInstance().startUpgrade(deviceBean.getDeviceID(), listType,
                upgradedChannel() != null ? channelIndex : -1);
        if (upgradeReqId < 0) {
            showToast(appContext.getErrorMessage(upgradeReqId));
        } else {
            showLoading(getString(R.string.nvr_detect_firmware_upgrade_loading));
        }
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == checkReqId) {
            if (event.param0 == 0) {
                showFirmware();
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        } else if (event.id == upgradeReqId) {
            switch (event.param0) {
                case 161:
                    // param1 is put into the progress string; the loading screen stays up.
                    statusTv.setText(getString(R.string.setting_firmware_upgrade_progress, event.param1));
                    break;
                case 162:
                    showToast(getString(R.string.nvr_detect_firmware_upgrade_success));
                    // Success marks result 1 but leaves removing the loading screen to the
                    // finished event.
                    settingActivity.setResult(1);
                    break;
                case 163:
                    showToast(appContext.getErrorMessage(event.param1));
                    break;
                case 164:
                    dismissLoading();
                    showFirmware();
                    break;
                default:
                    break;
            }
        }
    }
}
