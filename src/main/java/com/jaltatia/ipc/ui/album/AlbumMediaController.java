/*
 * Adds item focus, highlight, dismissal and a query for the displayed item's Point to the prepare
 * and release callbacks.
 */
package com.jaltatia.ipc.ui.album;

import android.graphics.Point;

interface AlbumMediaController extends AlbumViewCallback{

    void focusItem(Point point);

    void highlightItem(Point point);

    void dismiss2();

    /**
     * @return currently displayed item position
     */
    Point getCurrentItem();
}
