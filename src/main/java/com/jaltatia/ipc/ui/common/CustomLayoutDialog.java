package com.jaltatia.ipc.ui.common;

/**
 * The plain custom-layout dialog: set a layout and a binder, then show it.
 */
public class CustomLayoutDialog extends BaseCustomLayoutDialog {

    public static CustomLayoutDialog newInstance() {
        return new CustomLayoutDialog();
    }
}
