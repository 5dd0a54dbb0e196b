/*
 * A fisheye variant of AlbumPreviewView that hands every constructor argument to the superclass
 * and keeps its point update behaviour unchanged.
 */
package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.graphics.Point;

/**
 * 相册 鱼眼视角View
 *
 */

public class AlbumFisheyeView extends AlbumPreviewView {

    public AlbumFisheyeView(Context context,
                            Point point,
                            int videoIndex,
                            AlbumDataSource dataSource,
                            AlbumDetailView.AlbumViewListener listener) {
        super(context, point, videoIndex, dataSource, listener);
    }

    @Override
    protected void updatePoint(Point point) {
        super.updatePoint(point);
    }
}
