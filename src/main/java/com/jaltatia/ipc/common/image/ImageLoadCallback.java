package com.jaltatia.ipc.common.image;

import android.widget.ImageView;

import lib.foundation.image.loader.ImageLoader;

/**
 * The album and snapshot previews' image callback: a picture that cannot be loaded leaves its view empty.
 */
public class ImageLoadCallback implements ImageLoader.Callback {

    @Override
    public void onLoadSuccess(ImageView view) {
    }

    @Override
    public void onLoadFailed(ImageView view) {
        view.setImageDrawable(null);
    }
}
