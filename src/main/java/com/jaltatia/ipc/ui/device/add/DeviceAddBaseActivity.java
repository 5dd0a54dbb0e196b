package com.jaltatia.ipc.ui.device.add;

import android.content.Intent;
import android.net.Uri;

import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * Base of the add-device flow's screens: the list type of the device being added (read by each
 * screen from its extras), the screen's title bar, and opening a link or a phone number.
 */
public class DeviceAddBaseActivity extends BaseActivity {
    protected int listType;
    private TitleBar titleBar;

    protected void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    protected TitleBar getTitleBar() {
        return titleBar;
    }

    /** Whether the screen may be closed by a swipe; screens of the flow say so themselves. */
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /** Opens uri (a web link, or "tel:" and a number for the dialer) in the app that takes it. */
    protected void openUri(String uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
