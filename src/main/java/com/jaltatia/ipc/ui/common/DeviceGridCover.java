package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A device's cover in the grid list: the large cover with a larger status text.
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
}
