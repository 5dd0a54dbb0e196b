/*
 * Two-method callback for a view's prepare and release events.
 */
package com.jaltatia.ipc.ui.album;

interface AlbumViewCallback {
    void onPrepare();
    void onRelease();
}
