package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;

/**
 * A small settings screen of one device (extras extra_device_id, extra_list_type and
 * extra_channel_id) that sends one request at a time: the loading dialog shows while it runs, a
 * failure shows the error, and success returns result 1 unless the screen handles it otherwise.
 */
public abstract class DeviceRequestActivity extends BaseActivity {

    protected long deviceId;
    protected int listType;
    protected int channelId;
    private int requestId;

    private final IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id != requestId) {
                return;
            }
            dismissLoading();
            if (event.param0 == 0) {
                onRequestSucceeded(event);
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    };

    /**
     * The intent that opens such a screen for a device (channel -1: the whole device).
     */
    protected static Intent deviceIntent(Context context, Class<? extends DeviceRequestActivity> screen, long deviceId, int listType, int channelId) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        appContext.registerEventListener(eventHandler);
    }

    /**
     * Shows the layout under a title bar (the view titleBarId) with a back arrow.
     */
    protected TitleBar setContentWithTitle(int layoutId, int titleBarId, CharSequence title) {
        setContentView(layoutId);
        TitleBar titleBar = findViewById(titleBarId);
        titleBar.updateCenterText(title).setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return titleBar;
    }

    /**
     * Sends a request: the id a request method returned, or its error code.
     */
    protected void sendRequest(int reqId) {
        requestId = reqId;
        if (reqId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(reqId));
        }
    }

    protected void onRequestSucceeded(IPCAppEvent.AppEvent event) {
        setResult(1);
        finish();
    }

    @Override
    protected void onDestroy() {
        appContext.unregisterEventListener(eventHandler);
        super.onDestroy();
    }
}
