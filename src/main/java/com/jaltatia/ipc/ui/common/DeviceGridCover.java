package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;

/**
 * The large cover of the device list's grid mode: a device, or one channel of an NVR in the row
 * of channel covers under it.
 */
public class DeviceGridCover extends DeviceCover {

    public DeviceGridCover(Context context) {
        super(context);
    }

    public DeviceGridCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceGridCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initCoverStyle() {
        setHintSize(14);
    }

    @Override
    protected int getDefaultIPCCoverResID() {
        return R.drawable.device_cover_m_light;
    }

    /** Shows an NVR channel: its picture or the default channel cover, and whether it is offline. */
    public void bindChannel(ChannelBean channel) {
        clear();
        if (channel == null) {
            return;
        }
        updateCover(channel.getCoverUri());
        boolean online = channel.isOnline();
        setStatusVisible(true);
        statusTv.setText(online ? "" : getContext().getString(R.string.media_cover_offline));
        statusTv.setVisibility(online ? GONE : VISIBLE);
        playIv.setVisibility(online ? VISIBLE : GONE);
    }

    /** Replaces the picture with the one at coverUri; the default channel cover when there is none. */
    public void updateCover(String coverUri) {
        coverIv.setImageDrawable(null);
        if (coverUri != null && !coverUri.isEmpty()) {
            coverIv.setImageURI(Uri.parse(coverUri));
        }
        if (coverIv.getDrawable() == null) {
            coverIv.setImageResource(getDefaultNVRCoverResID());
        }
    }
}
