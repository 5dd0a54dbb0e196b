package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.ui.common.FeatureController;

/**
 * The fisheye function bar of the album detail: the display modes the item's mount supports, as
 * features; tapping one makes it the display mode.
 */
public abstract class AlbumFishControlViewGroup extends FrameLayout implements FeatureController.FeatureClickListener {

    protected FeatureController featureController;
    protected int displayMode;

    public AlbumFishControlViewGroup(Context context) {
        this(context, null);
    }

    public AlbumFishControlViewGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumFishControlViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getMergeID(), this, true);
    }

    /** The layout merged into this group, holding its feature controller. */
    protected abstract int getMergeID();

    abstract void applyFeatures(int[] supportFishFuncs);

    void applyDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void onFeatureClick(FeatureController.ClickEvent clickEvent) {
        if (!clickEvent.pressed) {
            applyDisplayMode(clickEvent.featureId);
        }
    }
}
