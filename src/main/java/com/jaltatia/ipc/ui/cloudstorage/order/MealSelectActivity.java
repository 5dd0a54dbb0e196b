package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * The package purchase page: the packages of a service type for a device channel, or the 4G
 * flow-card packages of a channel's card (ICCID), opened from the video screens (fromPreview false:
 * opened from the flow-card page).
 */
public class MealSelectActivity extends BaseActivity {

    /** The packages of a service type (0 cloud storage, 2 paid share, 5 AI assistant, 6 video upload, ...) for a device channel. */
    public static void start(Activity activity, long deviceId, int channelId, int serviceType) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        activity.startActivity(intent);
    }

    /** The packages of a service type with one package (meal) chosen first. */
    public static void startWithMealId(Activity activity, long deviceId, int channelId, int serviceType, int mealId) {
        Intent intent = new Intent(activity, MealSelectActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_type", serviceType);
        intent.putExtra("extra_meal_id", mealId);
        activity.startActivity(intent);
    }

    /** The packages with no device chosen (buy again from the orders). */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MealSelectActivity.class));
    }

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
