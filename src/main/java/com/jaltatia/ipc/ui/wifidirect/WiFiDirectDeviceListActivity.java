package com.jaltatia.ipc.ui.wifidirect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices joined by Wi-Fi direct (list type 2); a device opens its settings.
 */
public class WiFiDirectDeviceListActivity extends BaseActivity {

    private static final int LIST_WIFI_DIRECT = 2;

    private final List<DeviceBean> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WiFiDirectDeviceListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_direct_device_list);
        ((TitleBar) findViewById(R.id.wifi_direct_device_list_title_bar)).updateCenterText(getString(R.string.wifi_direct_device_list_title))
                .setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ListView list = findViewById(R.id.wifi_direct_device_list_lv);
        list.setEmptyView(findViewById(R.id.wifi_direct_device_list_empty_tv));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceSettingActivity.startDeviceSetting(WiFiDirectDeviceListActivity.this,
                        devices.get(position).getDeviceID(), LIST_WIFI_DIRECT, -1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        devices.clear();
        devices.addAll(appContext.devGetDeviceList(LIST_WIFI_DIRECT));
        adapter.clear();
        for (DeviceBean device : devices) {
            adapter.add(device.getAlias());
        }
    }
}
