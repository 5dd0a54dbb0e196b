/*
 * Callbacks through which a screen shows each stage of joining Wi-Fi and adding a device,
 * including both failure paths and step progress.
 */
package com.jaltatia.ipc.ui.device.add;

public interface ConnectStateListener {
    void startConnectAnimation();

    void onConnectWifiComplete();

    void onConnectWifiFailed(int networkCurrStatus);

    void onConnectError();


    void startSuccessAnimation();

    void onDeviceAdded(long deviceId);

    void onStepProgress(int progress);

    void onStepFinished();
}
