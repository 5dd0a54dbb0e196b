/*
 * Shows a search row's cover by its type: a group row gets a fixed group picture and no play icon,
 * a channel row its channel's picture or the NVR default with the offline text, and every other
 * row goes through bindDevice. The hint flag hides the offline text and overlay on every kind of
 * row, whether bindDevice or this class drew them.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceSearchBean;

/**
 * The cover of a device-search result: the channel's cover for a channel row, the device's for a
 * device or NVR row, and a group mark for a group row.
 */
public class DeviceSearchCover extends DeviceCover {

    /**
     * Governs the offline text here, apart from DeviceCover's own statusVisible flag.
     */
    private boolean hintVisible = true;

    public DeviceSearchCover(Context context) {
        super(context);
    }

    public DeviceSearchCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceSearchCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initCoverStyle() {
        // Runs inside DeviceCover's constructor, before this class's fields are set, so it may use
        // only the views found there.
        setHintSize(11);
    }

    public void bindBean(DeviceSearchBean bean) {
        // Clearing also hides the Wi-Fi mark and the overlay, so a group row shows only its
        // picture.
        clear();
        if (bean == null) {
            return;
        }
        switch (bean.getType()) {
            case GROUP:
                coverIv.setImageResource(R.drawable.devicelist_search_group_cover);
                playIv.setVisibility(GONE);
                break;
            case CHANNEL:
                // A channel row without a channel bean falls through to the device's cover.
                if (bean.getChannelBean() != null) {
                    String uri = bean.getChannelBean().getCoverUri();
                    if (uri != null && !uri.isEmpty()) {
                        coverIv.setImageURI(android.net.Uri.parse(uri));
                    }
                    if (coverIv.getDrawable() == null) {
                        coverIv.setImageResource(getDefaultNVRCoverResID());
                    }
                    boolean online = bean.getChannelBean().isOnline();
                    statusTv.setText(online ? "" : getContext().getString(R.string.media_cover_offline));
                    // Uses hintVisible, not statusVisible, so setStatusVisible doesn't affect
                    // channel rows.
                    statusTv.setVisibility(hintVisible && !online ? VISIBLE : GONE);
                    playIv.setVisibility(online ? VISIBLE : GONE);
                    break;
                }
                bindDevice(bean.getDeviceBean());
                break;
            default:
                bindDevice(bean.getDeviceBean());
                break;
        }
        // bindDevice shows the offline text by statusVisible, so it is hidden again here when
        // hints are off.
        if (!hintVisible) {
            statusTv.setVisibility(GONE);
            overlayView.setVisibility(GONE);
        }
    }

    /** Shows or hides the offline text and its dim overlay. */
    public void setHintVisible(boolean visible) {
        hintVisible = visible;
        if (!visible) {
            statusTv.setVisibility(GONE);
            overlayView.setVisibility(GONE);
        }
    }
}
