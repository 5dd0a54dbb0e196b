package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * The package purchase page; here the 4G flow-card packages of a device channel's card (ICCID),
 * opened from the video screens. fromPreview false: opened from the flow-card page.
 */
public class MealSelectActivity extends BaseActivity {

    public static void start(Activity activity, long deviceId, int channelId, String iccId) {
        start(activity, deviceId, channelId, iccId, true);
    }

    public static void start(Activity activity, long deviceId, int channelId, String iccId, boolean fromPreview) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_iccid", iccId);
        intent.putExtra("extra_from_preview", fromPreview);
        activity.startActivity(intent);
    }
}
