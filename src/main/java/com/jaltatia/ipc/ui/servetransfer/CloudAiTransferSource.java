/*
 * Backs the transfer screen for the AI service. Each TransferDataSource call goes straight to the
 * matching cloud AI request on the application's IPCAppContext, which is fetched once at
 * construction. Each int result is returned unchanged for the presenter to check.
 */
package com.jaltatia.ipc.ui.servetransfer;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;

public class CloudAiTransferSource implements TransferDataSource {
    private IPCAppContext appContext;

    public CloudAiTransferSource() {
        appContext = IPCApplication.INSTANCE.getAppContext();
    }

    @Override
    public int queryTransferredDevices(boolean next) {
        return appContext.cloudAIReqGetTransferedDevicesByPage(next);
    }

    @Override
    public int transferServices(String targetCloudDeviceId, int targetChannelID, String sourceCloudDeviceId, int sourceChannelID) {
        return appContext.cloudAIReqTransferServices(targetCloudDeviceId, targetChannelID, sourceCloudDeviceId, sourceChannelID);
    }
}
