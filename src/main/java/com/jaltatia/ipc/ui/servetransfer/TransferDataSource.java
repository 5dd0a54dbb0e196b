/*
 * Source contract for the presenter; each int is a request id, negative on failure.
 */
package com.jaltatia.ipc.ui.servetransfer;

interface TransferDataSource {

    int transferServices(String targetCloudDeviceId, int targetChannelID, String sourceCloudDeviceId, int sourceChannelID);

    int queryTransferredDevices(boolean next);

}
