package com.jaltatia.ipc.ui.wifidirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/** Help when no camera Wi-Fi is found for a direct connection: what to check on the camera and the phone. */
public class WiFiDirectHelpActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WiFiDirectHelpActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifidirect_help);
        ((TitleBar) findViewById(R.id.wifidirect_help_titlebar)).setLeftImage(R.drawable.selector_titlebar_back_light, this)
                .updateCenterText(getString(R.string.wifidirect_help_title));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_back_iv) {
            finish();
        }
    }
}
