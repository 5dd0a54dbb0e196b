/*
 * Loads the stored install style for deviceId and checks the matching radio button, then confirm
 * writes the checked button's style back under the same id. Any stored value other than 1 or 2
 * shows as ceiling. Only a list type of 2 that did not come from settings opens the Wi-Fi direct
 * device list afterwards; every confirm then finishes.
 */
package com.jaltatia.ipc.ui.device.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectDeviceListActivity;

/**
 * How a fisheye camera being added is mounted (ceiling 0, wall 1, desk 2), kept for the device;
 * a device of the Wi-Fi direct list then goes on to that list, others finish the add.
 */
public class DeviceAddFishSetInstallActivity extends DeviceAddBaseActivity {

    /**
     * Is -1 when the intent carries no device id.
     */
    private long deviceId;

    public static void start(Activity activity, int listType, long deviceId, boolean fromSetting) {
        Intent intent = new Intent(activity, DeviceAddFishSetInstallActivity.class);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_from_setting", fromSetting);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add_fish_set_install);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        ((TitleBar) findViewById(R.id.fish_install_title_bar)).updateCenterText(getString(R.string.device_add_fish_install_title));
        final RadioGroup styles = findViewById(R.id.fish_install_style_rg);
        int style = appContext.AppConfigGetFishEyeIPCInstallStyle(deviceId);
        // For example, a stored 2 checks desk, while a stored 5 or 0 checks ceiling.
        styles.check(style == 1 ? R.id.fish_install_wall_rb : style == 2 ? R.id.fish_install_desk_rb : R.id.fish_install_ceiling_rb);
        findViewById(R.id.fish_install_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = styles.getCheckedRadioButtonId();
                // Any checked id other than wall or desk is saved as 0, ceiling.
                appContext.AppConfigUpdateFishEyeIPCInstallStyle(checked == R.id.fish_install_wall_rb ? 1
                        : checked == R.id.fish_install_desk_rb ? 2 : 0, deviceId);
                // When opened from settings, confirm only saves the style and returns.
                if (listType == 2 && !getIntent().getBooleanExtra("extra_from_setting", false)) {
                    WiFiDirectDeviceListActivity.start(DeviceAddFishSetInstallActivity.this);
                }
                setResult(1);
                finish();
            }
        });
    }
}
