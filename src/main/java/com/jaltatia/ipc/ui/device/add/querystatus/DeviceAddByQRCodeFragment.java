package com.jaltatia.ipc.ui.device.add.querystatus;

import com.jaltatia.ipc.common.BaseFragment;

/**
 * The device-add page that scans a device's QR code (BaseFragment records no page view for it).
 */
public class DeviceAddByQRCodeFragment extends BaseFragment {
}
