/*
 * Shows two tracking switches, motion and sound, and hides each one where the device lacks
 * support. A flipped switch is written to the device through one request, whose sound flag picks
 * the mode. Only the latest write is tracked, through setReqId. When its event arrives, success
 * sets the activity's result to 1 and takes the updated device from the setting activity; in every
 * case the rows are redrawn from deviceBean, so a refused write shows the old state again.
 * getTrackModeText is static and builds its text from the application instance, so it needs no
 * attached page.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Page 36: the tracking modes of a camera, following a moving target and turning to a sound, each
 * a switch shown when the device supports it.
 */
public class SettingTargetTrackFragment extends BaseModifyDeviceSettingInfoFragment implements SettingItemView.OnItemViewClickListener {

    private SettingItemView targetTrackItem;
    private SettingItemView soundTrackItem;
    /**
     * Id of the latest write; a newer tap overwrites it, and the answer to the earlier write is
     * then ignored.
     */
    private int setReqId;

    /**
     * The modes that are on, joined by the separator, or "closed" when none is.
     */
    public static String getTrackModeText(DeviceBean device, String separator) {
        // The application instance supplies the strings, so this works with no fragment attached.
        android.content.Context context = com.jaltatia.ipc.app.IPCApplication.INSTANCE;
        List<String> modes = new ArrayList<>();
        if (device.isSupportTargetTrack() && device.isTargetTrackEnable()) {
            modes.add(context.getString(R.string.setting_target_track_motion));
        }
        if (device.isSupportSoundTrack() && device.isSoundTrackEnable()) {
            modes.add(context.getString(R.string.setting_target_track_sound));
        }
        // Example: with both modes on and the separator ", ", the result is the motion text, a
        // comma and space, then the sound text. A mode that is unsupported is left out even if its
        // enable flag is on.
        return modes.isEmpty() ? context.getString(R.string.setting_closed) : android.text.TextUtils.join(separator, modes);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_target_track;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleBar.updateCenterText(getString(R.string.setting_target_track_title));
        targetTrackItem = rootView.findViewById(R.id.setting_target_track_motion_item);
        soundTrackItem = rootView.findViewById(R.id.setting_target_track_sound_item);
        targetTrackItem.setOnItemViewClickListener(this);
        soundTrackItem.setOnItemViewClickListener(this);
        refreshItems();
    }

    @Override
    protected void onAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id != setReqId) {
            return;
        }
        dismissLoading();
        if (event.param0 == 0) {
            settingActivity.setResult(1);
            // Replacing deviceBean before refreshItems is what makes the rows show the accepted
            // state.
            deviceBean = settingActivity.getUpdatedDeviceBean();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
        refreshItems();
    }

    private void refreshItems() {
        targetTrackItem.setTitleAndSwitch(getString(R.string.setting_target_track_motion), deviceBean.isTargetTrackEnable())
                .setVisibility(deviceBean.isSupportTargetTrack() ? View.VISIBLE : View.GONE);
        soundTrackItem.setTitleAndSwitch(getString(R.string.setting_target_track_sound), deviceBean.isSoundTrackEnable())
                .setVisibility(deviceBean.isSupportSoundTrack() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemViewClicked(SettingItemView view) {
        onItemSwitchClicked(view);
    }

    @Override
    public void onItemSwitchClicked(SettingItemView view) {
        // Any view other than the sound row is treated as the motion row.
        boolean sound = view == soundTrackItem;
        setReqId = appContext.devReqSetTrackEnable(deviceBean.getDeviceID(), listType, channelIndex, sound, !view.isSwitchOn());
        // Only a positive id counts as sent; zero or a negative code goes to the error toast.
        if (setReqId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(setReqId));
        }
    }
}
