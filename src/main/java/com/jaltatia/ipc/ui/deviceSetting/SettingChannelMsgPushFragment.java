/*
 * Lists a switch row per channel of the device and turns each channel's message push on or off
 * through the app context. A switch click requests the opposite of the channel's stored status.
 * The reply with the matching id ends the loading, marks result 1 on success, and rebuilds every
 * row from the activity's updated device.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.IPCAppEvent;

/**
 * Page 204: the message push of each channel of an NVR whose push is on (the hub's switch sets them
 * all), one switch a channel as a channel's own settings send it.
 */
public class SettingChannelMsgPushFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener {
    private LinearLayout channelsLayout;
    /**
     * Id of the last request sent; onAppEvent ignores events with any other id.
     */
    private int pushReqId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_channel_msg_push;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleBar.updateCenterText(getString(R.string.setting_channel_msg_push_item_title));
        channelsLayout = rootView.findViewById(R.id.setting_channel_msg_push_layout);
        showChannels();
    }

    private void showChannels() {
        deviceBean = settingActivity.getUpdatedDeviceBean();
        // Cleared first because each reply rebuilds the list, and the old rows would otherwise
        // stay beside the new ones.
        channelsLayout.removeAllViews();
        for (ChannelBean channel : deviceBean.getChannelList()) {
            SettingItemView item = new SettingItemView(getContext());
            item.setTitleAndSwitch(channel.getAlias(), channel.getChannelMessagePushStatus()).setOnItemViewClickListener(this);
            // The row carries its channel, which onItemSwitchClicked reads back to know which
            // channel it toggles and from which status.
            item.setTag(channel);
            channelsLayout.addView(item);
        }
    }

    @Override
    public void onItemViewClicked(SettingItemView settingItemView) {
    }

    @Override
    public void onItemSwitchClicked(SettingItemView settingItemView) {
        ChannelBean channel = (ChannelBean) settingItemView.getTag();
        // The row is not flipped here. A negative id means nothing was sent, so only a toast shows
        // and the switch keeps its state.
        pushReqId = appContext.devReqSetMessagePush(deviceBean.getDeviceID(), !channel.getChannelMessagePushStatus(), listType,
                channel.getChannelID());
        if (pushReqId < 0) {
            showToast(appContext.getErrorMessage(pushReqId));
        } else {
            showLoading("");
        }
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id != pushReqId) {
            return;
        }
        dismissLoading();
        if (event.param0 == 0) {
            settingActivity.setResult(1);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
        // Runs after a failure too, so the switch returns to the channel's stored status.
        showChannels();
    }
}
