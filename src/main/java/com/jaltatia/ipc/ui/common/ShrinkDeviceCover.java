/*
 * Small device cover variant. initCoverStyle does nothing, and the default placeholders are the
 * small light drawable, except for NVR grid cells, where the IPC default becomes the grid cover.
 * isNvr is inherited, and only the three-argument constructor sets isGrid.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.ipc.R;

public class ShrinkDeviceCover extends DeviceCover {
    private boolean isGrid = false;

    public ShrinkDeviceCover(Context context, boolean isNvr, boolean isGrid) {
        super(context);
        this.isNvr = isNvr;
        this.isGrid = isGrid;
    }

    @Override
    protected void initCoverStyle() {
        // Intentionally empty
    }

    @Override
    protected int getDefaultIPCCoverResID() {
        // Both flags must be true. Instances inflated from XML keep isGrid false and so always get
        // the light cover here.
        if (isNvr && isGrid) {
            return R.drawable.nvr_default_channel_grid_cover;
        } else {
            return R.drawable.device_cover_s_light;
        }
    }

    @Override
    protected int getDefaultNVRCoverResID() {
        return R.drawable.device_cover_s_light;
    }

    public ShrinkDeviceCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShrinkDeviceCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
