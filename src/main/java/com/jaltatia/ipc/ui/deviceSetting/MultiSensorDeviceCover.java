package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;

/**
 * The settings header cover of a multi-sensor device: the pictures of its sensors side by side,
 * one per channel, each its last picture or the default camera cover.
 */
public class MultiSensorDeviceCover extends LinearLayout {

    public MultiSensorDeviceCover(Context context) {
        this(context, null);
    }

    public MultiSensorDeviceCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDevice(DeviceBean device) {
        removeAllViews();
        if (device == null) {
            return;
        }
        for (ChannelBean channel : device.getChannelList()) {
            ImageView coverIv = new ImageView(getContext());
            coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String uri = channel.getCoverUri();
            if (TextUtils.isEmpty(uri)) {
                coverIv.setImageResource(R.drawable.device_cover_ipc_default);
            } else {
                coverIv.setImageURI(Uri.parse(uri));
            }
            addView(coverIv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
