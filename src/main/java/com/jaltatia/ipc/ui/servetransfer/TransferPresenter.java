/*
 * Presenter contract: start before any request, and recycle when the screen is destroyed.
 */
package com.jaltatia.ipc.ui.servetransfer;

interface TransferPresenter {

    void recycle();

    void start();

    void requestDevices(boolean next);

    void requestTransfer(String targetDeviceId, int targetChannelId, String sourceDeviceId, int sourceChannelId);

}
