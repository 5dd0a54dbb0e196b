package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * Finds cameras to add to a camera display (subType 3): opened after the display is added with no
 * active channel, with the display's device id and the list type.
 */
public class DisplayDevDiscoverActivity extends BaseActivity {

    public static void start(Activity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, DisplayDevDiscoverActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        activity.startActivity(intent);
    }
}
