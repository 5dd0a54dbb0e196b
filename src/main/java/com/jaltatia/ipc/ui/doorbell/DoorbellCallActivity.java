/*
 * Carries every call detail as intent extras. start writes them under string keys, and onCreate
 * reads the device, list type, snapshot and ring time to fill the screen. onClick reads the ids,
 * list type, share info and video configuration again to open the preview. The delayed finish is
 * the one task shared by onCreate and onDestroy: it is posted on the hang-up button and removed
 * when the screen is destroyed.
 */
package com.jaltatia.ipc.ui.doorbell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;

import lib.foundation.image.loader.ImageLoader;

/**
 * The doorbell call screen, opened by a doorbell push (BaseActivity.showDoorbellCall) with the
 * bell's device and channel, the ring time left, the push time and its snapshot: the bell's name and
 * snapshot; answer opens the bell's live preview, hang up closes the call, which also ends by itself
 * when the ring time runs out.
 */
public class DoorbellCallActivity extends BaseActivity {

    /**
     * Kept as a field so the same instance can be removed in onDestroy, because a new lambda would
     * not match the posted one.
     */
    private final Runnable ringEnd = this::finish;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_call);
        // Needs at least one device id in the extra, and only the first is looked up. An unknown
        // device leaves the name empty.
        DeviceBean device = appContext.devGetDeviceBeanById(getIntent().getLongArrayExtra("extra_device_id")[0],
                getIntent().getIntExtra("extra_list_type", 0));
        ((TextView) findViewById(R.id.call_caller_name_tv)).setText(device != null ? device.getAlias() : "");
        ImageLoader.getInstance().load(this, getIntent().getStringExtra("extra_snapshot_url"),
                (ImageView) findViewById(R.id.call_snapshot_iv), null);
        findViewById(R.id.call_answer_btn).setOnClickListener(this);
        findViewById(R.id.call_end_btn).setOnClickListener(this);
        // The ring time is in seconds, so 30 gives a delay of 30000 ms. Without the extra the
        // delay is 0, and the screen closes as soon as the message runs.
        findViewById(R.id.call_end_btn).postDelayed(ringEnd, getIntent().getIntExtra("extra_left_ring_time", 0) * 1000L);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending finish when the screen closes early.
        findViewById(R.id.call_end_btn).removeCallbacks(ringEnd);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.call_answer_btn) {
            Intent intent = getIntent();
            PreviewActivity.startFromActivity(this, intent.getLongArrayExtra("extra_device_id"),
                    intent.getIntArrayExtra("extra_channel_id"), intent.getIntExtra("extra_list_type", 0),
                    intent.getIntExtra("extra_share_info_id", 0), intent.getParcelableExtra("extra_video_config"));
            // Finished after starting the preview, so Back from the preview does not return to the
            // call.
            finish();
        } else if (v.getId() == R.id.call_end_btn) {
            finish();
        }
    }
}
