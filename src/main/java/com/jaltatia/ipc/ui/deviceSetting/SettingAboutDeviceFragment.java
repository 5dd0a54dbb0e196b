/*
 * A read-only page listing five facts from deviceBean, each in its own SettingItemView. onInit
 * sets the title and passes each row's id, title and value to show.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;

import com.jaltatia.ipc.R;

/**
 * Page 12: what the device is: its name, model, firmware version, serial number and address.
 */
public class SettingAboutDeviceFragment extends BaseModifyDeviceSettingInfoFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_about_device;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleBar.updateCenterText(getString(R.string.setting_about_device_title));
        show(R.id.setting_about_name_item, R.string.setting_about_device_name, deviceBean.getAlias());
        show(R.id.setting_about_model_item, R.string.setting_about_device_model, deviceBean.getModel());
        show(R.id.setting_about_firmware_item, R.string.setting_about_device_firmware, deviceBean.getFirmwareVersion());
        show(R.id.setting_about_serial_item, R.string.setting_about_device_serial, deviceBean.getSerialNumber());
        show(R.id.setting_about_address_item, R.string.setting_about_device_address, deviceBean.getIP());
    }

    /**
     * A null value is shown as empty text, and the row's next arrow is hidden.
     */
    private void show(int itemId, int titleRes, String value) {
        ((SettingItemView) rootView.findViewById(itemId)).setTitle(getString(titleRes))
                .setRightText(value == null ? "" : value)
                .setNextIconVisible(false);
    }
}
