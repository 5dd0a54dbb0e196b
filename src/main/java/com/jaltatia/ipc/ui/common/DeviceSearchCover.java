package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A device's cover in the device search results: the small cover with a smaller status text.
 */
public class DeviceSearchCover extends DeviceCover {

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
        setHintSize(11);
    }
}
