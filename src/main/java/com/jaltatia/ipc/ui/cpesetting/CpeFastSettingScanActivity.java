package com.jaltatia.ipc.ui.cpesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatia.ipc.common.BaseActivity;

/**
 * The CPE's scan for an upstream Wi-Fi, opened from the quick setup: a plain page naming the CPE
 * that scans; the scan itself runs on the CPE, which this program does not reach.
 */
public class CpeFastSettingScanActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CpeFastSettingScanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CpePlainPage.show(this, CpeOnboardUtil.getDeviceIp());
    }
}
