/*
 * Maps an integer fisheye display mode to the album's icon and label. Modes 0, 7 and 8 share the
 * original-image pair, modes 1 and 3 share the cylinder pair, and modes 2, 4 and 6 each have their
 * own pair. Any other mode leaves both views as they were.
 */
package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;

import app.log.ViewUtils;

/**
 * Helper to set ui for fisheye
 *
 */

public abstract class FisheyeModeHelper {

    static void applyFisheyeMode(int mode, TextView tv, ImageView iv, Context context) {
        int icon = 0;
        switch (mode) {
            case 0:
            case 7:
            case 8:
                icon = R.drawable.album_fish_original;
                ViewUtils.setText(tv, context.getString(R.string.preview_feature_origin_image));
                break;
            case 1:
            case 3:
                icon = R.drawable.album_fish_annular;
                ViewUtils.setText(tv, context.getString(R.string.preview_feature_cylinder));
                break;
            case 2:
                icon = R.drawable.album_fish_180;
                ViewUtils.setText(tv, context.getString(R.string.preview_feature_panorama_180));
                break;
            case 6:
                icon = R.drawable.album_fish_fourscreen;
                ViewUtils.setText(tv, context.getString(R.string.preview_feature_four_screen));
                break;
            case 4:
                icon = R.drawable.album_fish_expand;
                ViewUtils.setText(tv, context.getString(R.string.preview_feature_panorama_stretching));
                break;
            default:
                break;
        }

        // The icon stays 0 only when no case matched, so an unknown mode never clears the image,
        // and a null ImageView is skipped.
        if (icon != 0 && iv != null) {
            iv.setImageResource(icon);
        }
    }

}
