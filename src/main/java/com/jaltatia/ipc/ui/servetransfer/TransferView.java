/*
 * Screen callbacks the presenter uses for load results, transfer results and loading.
 */
package com.jaltatia.ipc.ui.servetransfer;

interface TransferView {

    void onDevicesLoaded();

    void onTransferFailed(String errorMsg);

    void onLoadFailed(String errorMsg);

    void showLoadingDialog(String msg);

    void onBuyServiceRequested();
}
