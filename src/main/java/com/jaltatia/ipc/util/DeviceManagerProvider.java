package com.jaltatia.ipc.util;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.ui.devicelist.DeviceDataManager;

/** Hands the device list pages the app's device data. */
public class DeviceManagerProvider {
    public static DeviceDataManager getDeviceManager() {
        return IPCApplication.INSTANCE.getAppContext();
    }
}
