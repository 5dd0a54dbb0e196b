package com.jaltatia.ipc.ui.message;

/**
 * Told when the picture of a detail page is tapped once (not zoomed or dragged), so the page can
 * show or hide its bars.
 */
public interface MessageDetailSingleTapListener {
    void onSingleTap();
}
