/*
 * Concrete success screen; all behaviour comes from DeviceAddSuccessBaseActivity.
 */
package com.jaltatia.ipc.ui.device.add;

import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessBaseActivity;

public class DeviceAddSuccessActivity extends DeviceAddSuccessBaseActivity {

}
