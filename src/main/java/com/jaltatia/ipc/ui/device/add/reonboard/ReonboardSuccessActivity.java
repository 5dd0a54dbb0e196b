/*
 * Shows the success screen after a device is onboarded again, reusing the base add-success screen
 * with a Wi-Fi connection message. launch passes the device id and list type as extras, and
 * onCreate reads them through loadDeviceFromIntent before the layout is inflated and initViews
 * runs. Only the finish button is handled, and it finishes with the device or with none.
 */
package com.jaltatia.ipc.ui.device.add.reonboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessBaseActivity;

public class ReonboardSuccessActivity extends DeviceAddSuccessBaseActivity {

    public static void launch(Activity activity, long deviceID, int listType) {
        Intent intent = new Intent(activity, ReonboardSuccessActivity.class);
        intent.putExtra("device_id", deviceID);
        intent.putExtra("list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The base has already set this view's text, so this message replaces the default one.
        TextView reonboardSuccessTV = findViewById(R.id.success_tip_tv);
        reonboardSuccessTV.setText(R.string.wifi_connect_success);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_add_finish_btn:
                DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
                // The device is handed back only when it is found and does not support multiple
                // sensors; a missing device or a multi-sensor one finishes with null.
                if (deviceBean != null && !deviceBean.isSupportMultiSensor()) {
                    finishWithDevice(deviceBean);
                } else {
                    finishWithDevice((DeviceBean) null);
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device must be loaded before initViews, because the base builds its model text from
        // deviceBean.
        loadDeviceFromIntent();
        setContentView(R.layout.activity_device_add_success);
        initViews();
    }
}
