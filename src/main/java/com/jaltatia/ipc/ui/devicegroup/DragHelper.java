package com.jaltatia.ipc.ui.devicegroup;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drag-to-reorder for a list, driven by a DragCallback: attach it to the list, and start a drag
 * from a row's handle with startDrag.
 */
public class DragHelper extends ItemTouchHelper {

    public DragHelper(DragCallback callback) {
        super(callback);
    }
}
