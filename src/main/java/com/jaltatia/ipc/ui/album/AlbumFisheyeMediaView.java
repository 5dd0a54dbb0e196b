package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.graphics.Point;

/**
 * A fisheye recording of the album: its fisheye and viewpoint buttons go to the detail controls,
 * and the display mode chosen there is kept as the item's.
 */
public class AlbumFisheyeMediaView extends AlbumPreviewView {

    public AlbumFisheyeMediaView(Context context, Point point, int chId, AlbumDataSource albumController, AlbumViewListener listener,
                                 AlbumDetailControls.AlbumDetailListener controlListener) {
        super(context, point, chId, albumController, listener);
        this.controlListener = controlListener;
    }

    @Override
    public void setModes(int installMode, int displayMode) {
        this.installMode = installMode;
        this.displayMode = displayMode;
        FisheyeModeHelper.applyFisheyeMode(displayMode, fisheyeText, fisheyeIcon, getContext());
    }

    @Override
    public int getFishEyeMode() {
        return displayMode;
    }

    @Override
    public int getInstallMode() {
        return installMode;
    }
}
