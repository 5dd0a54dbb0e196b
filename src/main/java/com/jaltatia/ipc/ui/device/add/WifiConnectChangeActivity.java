/*
 * Shows a fixed screen from its layout; the title bar's right item is hidden, and its back icon,
 * routed through onClick to onBackPressed, is the only wired control.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;

public class WifiConnectChangeActivity extends DeviceAddBaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WifiConnectChangeActivity.class));
    }

    private void initTitleBar() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(this);
        titleBar.setRightVisibility(View.GONE);
    }

    private void initViews() {
        initTitleBar();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the title bar back icon fall through with no effect.
        if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPlaceholder();
        setContentView(R.layout.activity_wifi_connect_chnage);
        initViews();
    }

    private void initPlaceholder() {
    }
}
