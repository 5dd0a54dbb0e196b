package com.jaltatia.ipc.ui.people;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;

/**
 * A setting screen of one device channel: it reads the device, channel and list type from its
 * extras (extra_device_id, extra_channel_id, extra_list_type), shows its layout, and hands the
 * app's events to onAppEvent while it lives.
 */
public abstract class ChannelSettingActivity extends BaseActivity {

    protected DeviceBean deviceBean;
    protected long deviceId;
    protected int channelId;
    protected int listType;

    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            onAppEvent(event);
        }
    };

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void showRecordPlanDisabledDialog();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
        setContentView(getLayoutResId());
        appContext.registerEventListener(appEventHandler);
        initView();
    }

    @Override
    protected void onDestroy() {
        appContext.unregisterEventListener(appEventHandler);
        super.onDestroy();
    }

    protected void onAppEvent(IPCAppEvent.AppEvent event) {
    }

    /** A setting can change only on a device that is online; otherwise that is told. */
    protected boolean checkPreconditions() {
        if (!deviceBean.isOnline()) {
            showToast(getString(R.string.media_cover_offline));
            return false;
        }
        return true;
    }

    /** The device's settings, where its recording plan is set. */
    protected void goToRecordPlanSetting() {
        DeviceSettingActivity.startDeviceSetting(this, deviceId, listType, channelId);
    }
}
