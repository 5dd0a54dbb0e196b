package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseActivity;

/**
 * The status page of a CPE once it is added (extra_device_id, extra_channel_id, extra_list_type):
 * a plain page with the device's name and address; its settings are not part of this program.
 */
public class CpeMainStatusActivity extends BaseActivity {

    public static void start(Activity activity, long deviceId, int channelId, int listType) {
        Intent intent = new Intent(activity, CpeMainStatusActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceBean device = appContext.devGetDeviceBeanById(getIntent().getLongExtra("extra_device_id", -1L),
                getIntent().getIntExtra("extra_list_type", 3), -1);
        CpePlainPage.show(this, device == null ? "" : device.getAlias() + "\n" + device.getIP());
    }
}
