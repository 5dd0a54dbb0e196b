/*
 * Fills a fisheye feature panel built from the merge_fish_wall_func layout with buttons for the
 * supported function codes. The constructor taking a code array passes it to applyFeatures, which
 * sets up the feature controller, adds buttons for codes 8 and 4 in that fixed order when
 * supported, and then applies the current displayMode; everything else comes from
 * AlbumFishControlViewGroup.
 */
package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.common.FeatureController;

import app.log.DisplayUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumFishControlDesktopMountedViewGroup extends AlbumFishControlViewGroup {

    public AlbumFishControlDesktopMountedViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumFishControlDesktopMountedViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getMergeID() {
        return R.layout.merge_fish_wall_func;
    }

    public AlbumFishControlDesktopMountedViewGroup(Context context, int[] supportFishFunc) {
        super(context);
        applyFeatures(supportFishFunc);
    }


    @Override
    void applyFeatures(int[] supportFishFuncs) {
        featureController = findViewById(R.id.fish_wall_mounted_feature_controller);
        // Tablets get a fixed item layout from the dimension resource and skip the refresh below;
        // phones refresh instead.
        if (DisplayUtils.isTablet(getContext())) {
            featureController.setItemLayout(2, (int) getResources().getDimension(R.dimen.playback_fish_eye_item_width));
        }
        featureController.setFeatureClickListener(this).setItemColor(R.color.white_87);
        // 按固定顺序记录每种功能是否支持
        Map<Integer, Boolean> avaliblePluginTypes = new LinkedHashMap<>();
        avaliblePluginTypes.put(8, false);
        avaliblePluginTypes.put(4, false);
        for (int type : supportFishFuncs) {
            switch (type) {
                case 4:
                    avaliblePluginTypes.put(4, true);
                    break;
                case 8:
                    avaliblePluginTypes.put(8, true);
                    break;
            }
        }

        for (Map.Entry<Integer, Boolean> entry : avaliblePluginTypes.entrySet()) {
            if (entry.getValue()) {
                switch (entry.getKey()) {
                    case 4:
                        featureController.addFeatures(new int[]{4});
                        break;
                    case 8:
                        featureController.addFeatures(new int[]{8});
                        break;
                }
            }
        }
        if (!DisplayUtils.isTablet(getContext())) {
            featureController.refresh();
        }
        // Applies the inherited displayMode to the freshly filled controller.
        applyDisplayMode(displayMode);
    }


    /**
     * Callback for the panel's visibility and haptic-feedback state changes.
     */
    public interface FishControlListener {
        abstract void onVisibilityChanged(boolean isFishFuncContainerShowing);
        abstract void onStateChanged(boolean isHapticFeedbackEnabled);
    }
}
