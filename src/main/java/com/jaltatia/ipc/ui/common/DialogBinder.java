/*
 * Callback that wires up a custom-layout dialog's views through a CommonViewHolder.
 */
package com.jaltatia.ipc.ui.common;

public interface DialogBinder {
    void bindDialog(CommonViewHolder holder, BaseCustomLayoutDialog dialog);
}
