package com.jaltatia.ipc.ui.devicelist;

import com.jaltatia.ipc.bean.DeviceBean;

import java.util.ArrayList;

/** What the device list pages ask of the device data (IPCAppContext holds it). */
public interface DeviceDataManager {
    int devReqLoadList(int listType, boolean vasRequired, String groupId);

    ArrayList<DeviceBean> devGetGroupDeviceList(String groupId);

    DeviceBean devGetDeviceBeanById(long deviceId, int listType);

    DeviceBean devGetGroupDevice(String groupId, String cloudId, boolean allChannels);
}
