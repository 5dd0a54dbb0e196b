package com.jaltatia.ipc.ui.servetransfer;

import com.jaltatia.ipc.bean.DeviceBean;

/**
 * Moves one named cloud-storage service (type 0) of a device channel onto a channel of another own
 * device that supports cloud storage.
 */
public class SingleCloudStorageTransferSource extends SingleAiAssistantTransferSource {

    public SingleCloudStorageTransferSource(String serviceId, String cloudDeviceId, int channelId) {
        super(serviceId, cloudDeviceId, channelId);
    }

    @Override
    protected boolean isSupported(DeviceBean deviceBean) {
        return deviceBean.isSupportCloudStorage();
    }

    @Override
    protected int getServiceType() {
        return 0;
    }

    @Override
    public int transferServices(String targetCloudDeviceId, int targetChannelID, String sourceCloudDeviceId, int sourceChannelID) {
        return com.jaltatia.ipc.app.IPCApplication.INSTANCE.getAppContext().cloudStorageReqTransferSingleService(getServiceId(), targetCloudDeviceId, targetChannelID,
                sourceCloudDeviceId, sourceChannelID);
    }
}
