package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jaltatia.foundation.input.TPEditTextValidator;
import com.jaltatia.ipc.R;

/**
 * Page 1, the hub's device header: the device's name, or the channel's when the hub is a channel's,
 * checked as the naming after an add checks it (DeviceAddSetNameActivity) and changed through
 * devReqModifyDeviceAlias by Save; the hub reads the device again on the result.
 */
public class SettingDeviceNameFragment extends BaseModifyDeviceSettingInfoFragment {
    private EditText nameEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_device_name;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        titleBar.updateCenterText(getString(R.string.device_add_set_name_title)).setRightText(getString(R.string.common_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        nameEdit = rootView.findViewById(R.id.setting_device_name_et);
        nameEdit.setText(channelIndex != -1 ? deviceBean.getChannelBeanByID(channelIndex).getAlias() : deviceBean.getAlias());
    }

    private void save() {
        String name = nameEdit.getText().toString();
        // NVRs are checked against another field and section than the other devices.
        TPEditTextValidator.SanityCheckResult check = deviceBean.isNVR()
                ? appContext.devSanityCheck(name, "dev_name", "basic", "system")
                : appContext.devSanityCheck(name, "dev_alias", "sys", "system");
        if (check.errorCode < 0) {
            showToast(check.errorMsg);
            return;
        }
        saveAndReturn(appContext.devReqModifyDeviceAlias(deviceBean.getDeviceID(), name, listType, channelIndex, deviceBean.getType(),
                deviceBean.isDepositFromOthers() ? 1 : 0));
    }
}
