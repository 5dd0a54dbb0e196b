/*
 * The confirm button checks the typed channel, parses it and opens the password screen with
 * deviceId and channel; onActivityResult waits for that screen's request code with RESULT_OK and
 * only then reports success through the DeviceRequestActivity base.
 */
package com.jaltatia.ipc.ui.device.add.cameradisplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.device.add.password.DisplayAddDevPwdActivity;
import com.jaltatia.ipc.ui.deviceSetting.DeviceRequestActivity;

/**
 * Connects a camera to a channel of a camera display: the channel's number here, then the camera's
 * password (DisplayAddDevPwdActivity); success returns result 1.
 */
public class DisplayAddRemoteDevActivity extends DeviceRequestActivity {

    public static void start(Activity activity, long deviceId) {
        // Opened for result under request code 411, so the caller can tell this flow's result
        // apart from others by that code.
        activity.startActivityForResult(deviceIntent(activity, DisplayAddRemoteDevActivity.class, deviceId, 0, -1), 411);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithTitle(R.layout.activity_display_add_remote_dev, R.id.display_add_remote_title_bar,
                getString(R.string.display_add_remote_dev_title));
        final EditText channelEt = findViewById(R.id.display_add_remote_channel_et);
        findViewById(R.id.display_add_remote_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDigitsOnly is true for an empty string, so the length test is what rejects an
                // empty field; a value such as "12a" fails the first test.
                if (!TextUtils.isDigitsOnly(channelEt.getText()) || channelEt.getText().length() == 0) {
                    showToast(getString(R.string.display_add_remote_dev_channel_hint));
                    return;
                }
                long channel;
                // A digit-only string still fails to parse when it is too large for a long, for
                // example twenty nines, so it gets the same hint.
                try {
                    channel = Long.parseLong(channelEt.getText().toString());
                } catch (NumberFormatException e) {
                    showToast(getString(R.string.display_add_remote_dev_channel_hint));
                    return;
                }
                DisplayAddDevPwdActivity.startRemote(DisplayAddRemoteDevActivity.this, deviceId, channel);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 502 is the code DisplayAddDevPwdActivity is started with; a cancelled password screen
        // leaves this screen open, so another channel can be tried.
        if (requestCode == 502 && resultCode == RESULT_OK) {
            onRequestSucceeded(null);
        }
    }
}
