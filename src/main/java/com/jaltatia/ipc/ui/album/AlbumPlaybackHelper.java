/*
 * Playback contract that addresses items by Point for selecting, seeking, starting, stopping and
 * recycling.
 */
package com.jaltatia.ipc.ui.album;

import android.graphics.Point;

/**
 * Interface for album playback
 *
 */

interface AlbumPlaybackHelper {
    void selectItem(Point point);

    void stop();

    void start();

    void seekTo(Point point);

    void recycle();
}
