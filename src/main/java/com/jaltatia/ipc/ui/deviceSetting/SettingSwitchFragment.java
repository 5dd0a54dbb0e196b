package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MultiSensorLinkageBean;

/**
 * The pages of the settings hub's rows that show a setting as opened or closed: message push (2),
 * the camera's alarm (4: one switch, or sound and light apart where the camera has them),
 * passenger flow counting (16), video message (23), recording to the SD card (26), the linkage of a
 * multi-sensor camera's fisheye sensor (34, opened for that sensor's channel) and audio command
 * (45). A switch is written to the device, and the hub reads the device again on the result.
 */
public class SettingSwitchFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener {

    /** Writes a switch's new state to the device: the request id, or an error code. */
    private interface SwitchSender {
        int send(boolean on);
    }

    private LinearLayout switchLayout;
    private int setReqId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_switch;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        switchLayout = rootView.findViewById(R.id.setting_switch_layout);
        refreshItems();
    }

    private void refreshItems() {
        switchLayout.removeAllViews();
        final long id = deviceBean.getDeviceID();
        int title;
        switch (settingActivity.getModifyType()) {
            case 2:
                title = R.string.setting_msg_push_item_title;
                ChannelBean channel = channelIndex >= 0 ? deviceBean.getChannelBeanByID(channelIndex) : null;
                addSwitch(title, channel != null ? channel.getChannelMessagePushStatus() : deviceBean.isMessagePushOn(),
                        on -> appContext.devReqSetMessagePush(id, on, listType, channelIndex));
                break;
            case 4:
                title = R.string.setting_ipc_alarm_item_title;
                if (!deviceBean.isSupportSeparateSoundAlarm() && !deviceBean.isSupportSeparateLightAlarm()) {
                    addSwitch(title, deviceBean.getDeviceAlarmStatus(), on -> appContext.devReqSetDeviceAlarm(id, listType, channelIndex, on));
                }
                if (deviceBean.isSupportSeparateSoundAlarm()) {
                    addSwitch(R.string.setting_ipc_sound_alarm, deviceBean.isSoundAlarmEnable(),
                            on -> appContext.devReqSetSeparateAlarm(id, listType, channelIndex, true, on));
                }
                if (deviceBean.isSupportSeparateLightAlarm()) {
                    addSwitch(R.string.setting_ipc_light_alarm, deviceBean.isLightAlarmEnable(),
                            on -> appContext.devReqSetSeparateAlarm(id, listType, channelIndex, false, on));
                }
                break;
            case 16:
                title = R.string.setting_passenger_flow_item_title;
                addSwitch(title, appContext.devGetPassengerFlowSetting(id, listType).isEnabled(),
                        on -> appContext.devReqSetPassengerFlowEnable(id, listType, on));
                break;
            case 23:
                title = R.string.setting_video_msg_item_title;
                addSwitch(title, deviceBean.isVideoMsgEnable(), on -> appContext.devReqSetVideoMsgEnable(id, listType, channelIndex, on));
                break;
            case 26:
                // recording to the SD card by the camera's plan, locked where the hub says the camera keeps it
                title = R.string.setting_sd_card_record_item_title;
                final int recordChannel = Math.max(channelIndex, 0);
                addSwitch(title, deviceBean.isRecordPlanEnable(), on -> appContext.devReqSetRecordCustomPlanBeans(
                        appContext.devGetRecordCustomPlanBeans(id, recordChannel, listType), on, id, recordChannel, listType))
                        .setItemEnabled(requireArguments().getBoolean("setting_sdcard_record_enable_status", true));
                break;
            case 34:
                title = R.string.setting_multi_sensor_linkage;
                addSwitch(title, isSensorLinked(id), on -> appContext.devReqSetMultiSensorLinkageEnable(id, listType, channelIndex, 1, on));
                break;
            default:
                title = R.string.setting_audio_command_item_title;
                addSwitch(title, deviceBean.isAudioCommandEnable(), on -> appContext.devReqSetAudioCommandEnable(id, listType, channelIndex, on));
                break;
        }
        titleBar.updateCenterText(getString(title));
    }

    /** Whether a linkage of the whole device that takes in this page's sensor is on. */
    private boolean isSensorLinked(long id) {
        for (MultiSensorLinkageBean linkage : appContext.devGetMultiSensorLinkageBeanList(id, -1, listType, 1)) {
            for (int sensor : linkage.getLinkageSensorIdList()) {
                if (sensor == channelIndex + 1) {
                    return linkage.isEnabled();
                }
            }
        }
        return false;
    }

    private SettingItemView addSwitch(int title, boolean on, SwitchSender sender) {
        SettingItemView item = new SettingItemView(getContext());
        item.setTitleAndSwitch(getString(title), on).setOnItemViewClickListener(this).setTag(sender);
        switchLayout.addView(item);
        return item;
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        onItemSwitchClicked(view);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        setReqId = ((SwitchSender) view.getTag()).send(!view.isSwitchOn());
        if (setReqId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(setReqId));
        }
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id != setReqId) {
            return;
        }
        dismissLoading();
        if (event.param0 == 0) {
            settingActivity.setResult(1);
            deviceBean = settingActivity.getUpdatedDeviceBean();
            refreshItems();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }
}
