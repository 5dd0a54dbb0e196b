package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;

/**
 * A device's cover in a list: its last picture (or the default cover for a camera or an NVR), a play
 * icon, an "offline" text when the device is not online, a Wi-Fi signal mark and an optional dim
 * overlay. Subclasses choose the default covers and the style.
 */
public class DeviceCover extends FrameLayout {

    protected boolean isNvr;
    protected ImageView coverIv;
    protected ImageView playIv;
    protected ImageView wifiIv;
    protected TextView statusTv;
    protected View overlayView;
    private boolean statusVisible = true;
    private boolean playIconVisible = true;

    public DeviceCover(Context context) {
        this(context, null);
    }

    public DeviceCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeviceCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_media_cover, this, true);
        coverIv = findViewById(R.id.media_cover_iv);
        playIv = findViewById(R.id.media_cover_play_iv);
        wifiIv = findViewById(R.id.media_cover_wifi_iv);
        statusTv = findViewById(R.id.media_cover_exception_tv);
        overlayView = findViewById(R.id.media_cover_exception_layout);
        initCoverStyle();
    }

    protected void initCoverStyle() {
    }

    protected int getDefaultIPCCoverResID() {
        return R.drawable.device_cover_s_light;
    }

    protected int getDefaultNVRCoverResID() {
        return R.drawable.nvr_default_channel_grid_cover;
    }

    /** Shows the device: its picture or the default cover, and whether it is offline. */
    public void bindDevice(DeviceBean device) {
        clear();
        if (device == null) {
            return;
        }
        isNvr = device.isNVR();
        String uri = device.getCoverUri();
        if (uri != null && !uri.isEmpty()) {
            coverIv.setImageURI(Uri.parse(uri));
        }
        if (coverIv.getDrawable() == null) {
            coverIv.setImageResource(isNvr ? getDefaultNVRCoverResID() : getDefaultIPCCoverResID());
        }
        boolean online = device.isOnline();
        statusTv.setText(online ? "" : getContext().getString(R.string.media_cover_offline));
        statusTv.setVisibility(statusVisible && !online ? VISIBLE : GONE);
        playIv.setVisibility(playIconVisible && online ? VISIBLE : GONE);
    }

    public void clear() {
        coverIv.setImageDrawable(null);
        statusTv.setText("");
        statusTv.setVisibility(GONE);
        overlayView.setVisibility(GONE);
        wifiIv.setVisibility(GONE);
    }

    /** The Wi-Fi mark: shown or not, with a level from the signal strength in dBm. */
    public void setWifiSignal(boolean visible, int rssi) {
        wifiIv.setVisibility(visible ? VISIBLE : GONE);
        wifiIv.setImageLevel(rssi >= -55 ? 3 : rssi >= -70 ? 2 : rssi >= -85 ? 1 : 0);
    }

    public void setStatusVisible(boolean visible) {
        statusVisible = visible;
        if (!visible) {
            statusTv.setVisibility(GONE);
        }
    }

    public void setPlayIconVisible(boolean visible) {
        playIconVisible = visible;
        playIv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHintSize(int sp) {
        statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? VISIBLE : GONE);
    }
}
