/*
 * Cloud storage variant of the transfer data source. Both methods forward unchanged to the cloud
 * storage requests on the shared IPCAppContext, taken from the application in the constructor, and
 * return that request's int; a negative value makes the presenter report failure.
 */
package com.jaltatia.ipc.ui.servetransfer;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;

public class CloudStorageTransferSource implements TransferDataSource {

    private IPCAppContext appContext;

    public CloudStorageTransferSource() {
        appContext = IPCApplication.INSTANCE.getAppContext();
    }

    @Override
    public int queryTransferredDevices(boolean next) {
        return appContext.cloudStorageReqGetTransferedDevicesByPage(next);
    }

    @Override
    public int transferServices(String targetCloudDeviceId, int targetChannelID, String sourceCloudDeviceId, int sourceChannelID) {
        return appContext.cloudStorageReqTransferServices(targetCloudDeviceId, targetChannelID, sourceCloudDeviceId, sourceChannelID);
    }
}
