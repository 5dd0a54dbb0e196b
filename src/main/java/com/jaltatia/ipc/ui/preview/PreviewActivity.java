package com.jaltatia.ipc.ui.preview;

import android.app.Activity;
import android.content.Intent;

import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity2;

/**
 * The live preview of device channels in the video grid of BaseActivity2 (its extras), opened
 * in landscape from the playback screen.
 */
public class PreviewActivity extends BaseActivity2 {

    public static void startFromActivity(Activity activity, long[] deviceIds, int[] channelIds, int listType,
                                         int shareInfoId, VideoConfigureBean configureBean) {
        activity.startActivity(buildIntent(activity, deviceIds, channelIds, listType, shareInfoId, configureBean));
    }

    public static void startLandscape(Activity activity, long[] deviceIds, int[] channelIds, int listType,
                                      int shareInfoId, VideoConfigureBean configureBean, boolean animationDisabled) {
        Intent intent = buildIntent(activity, deviceIds, channelIds, listType, shareInfoId, configureBean);
        intent.putExtra("extra_is_landscape", true);
        if (animationDisabled) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        activity.startActivity(intent);
    }

    private static Intent buildIntent(Activity activity, long[] deviceIds, int[] channelIds, int listType,
                                      int shareInfoId, VideoConfigureBean configureBean) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("extra_device_id", deviceIds);
        intent.putExtra("extra_channel_id", channelIds);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_share_info_id", shareInfoId);
        intent.putExtra("extra_video_config", configureBean);
        return intent;
    }
}
