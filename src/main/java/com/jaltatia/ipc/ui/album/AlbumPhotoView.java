/*
 * A photo item: it keeps AlbumPreviewView's still frame and OSD display unchanged and stores the
 * detail-controls listener in the inherited controlListener field.
 */
package com.jaltatia.ipc.ui.album;

import android.content.Context;
import android.graphics.Point;

/**
 * A photo of the album.
 */
public class AlbumPhotoView extends AlbumPreviewView {

    public AlbumPhotoView(Context context, Point point, int chId, AlbumDataSource albumController, AlbumViewListener listener,
                          AlbumDetailControls.AlbumDetailListener controlListener) {
        super(context, point, chId, albumController, listener);
        this.controlListener = controlListener;
    }
}
