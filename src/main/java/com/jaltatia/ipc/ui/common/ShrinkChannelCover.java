/*
 * Small channel cover whose default placeholder depends on flags given at construction. NVR grid
 * cells get a grid or dual-lens drawable, and every other case gets the small light cover.
 * initCoverStyle is overridden to do nothing. The attribute-based constructors leave isGrid and
 * isDualLens false.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.ipc.R;

public class ShrinkChannelCover extends ChannelCover {
    private boolean isGrid = false;
    private boolean isDualLens = false;

    public ShrinkChannelCover(Context context, boolean isNvr, boolean isGrid, boolean isDualLens) {
        super(context);
        this.isNvr = isNvr;
        this.isGrid = isGrid;
        this.isDualLens = isDualLens;
    }

    @Override
    protected void initCoverStyle() {
        // Intentionally empty
    }

    @Override
    protected int getDefaultIPCCoverResID() {
        // isDualLens matters only when both isNvr and isGrid are true.
        if (isNvr && isGrid)
            if (isDualLens)
                return R.drawable.light_xs_dual_lens;
            else
                return R.drawable.nvr_default_channel_grid_cover;
        return R.drawable.device_cover_s_light;
    }

    @Override
    protected int getDefaultNVRCoverResID() {
        return R.drawable.device_cover_s_light;
    }

    public ShrinkChannelCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShrinkChannelCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
