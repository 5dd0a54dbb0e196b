package com.jaltatia.ipc.ui.doorbell;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;

/**
 * The doorbell call screen, opened by a doorbell push (BaseActivity.showDoorbellCall) with the
 * bell's device and channel, the ring time left, the push time and its snapshot.
 */
public class DoorbellCallActivity extends BaseActivity {

    public static void start(Activity activity, long[] deviceIds, int[] channelIds, int listType, int shareInfoId,
                             VideoConfigureBean configureBean, int leftRingTime, boolean showAnimation,
                             long pushTime, String snapshotUrl) {
        Intent intent = new Intent(activity, DoorbellCallActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_share_info_id", shareInfoId);
        intent.putExtra("extra_video_config", configureBean);
        intent.putExtra("extra_left_ring_time", leftRingTime);
        intent.putExtra("extra_show_animation", showAnimation);
        intent.putExtra("extra_push_time", pushTime);
        intent.putExtra("extra_snapshot_url", snapshotUrl);
        activity.startActivity(intent);
    }
}
