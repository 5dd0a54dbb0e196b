package com.jaltatia.ipc.ui.cloudstorage.order;

import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.List;

/** The cloud-storage services (type 0) of a device channel. */
public class CloudStorageMealDataSource implements MealDataSource {

    private final IPCAppContext appContext;
    private final String cloudDeviceId;
    private final int channelId;
    private final int serviceType;

    public CloudStorageMealDataSource(IPCAppContext appContext, String cloudDeviceId, int channelId) {
        this(appContext, cloudDeviceId, channelId, 0);
    }

    CloudStorageMealDataSource(IPCAppContext appContext, String cloudDeviceId, int channelId, int serviceType) {
        this.appContext = appContext;
        this.cloudDeviceId = cloudDeviceId;
        // a whole device (-1) holds its services on channel 0
        this.channelId = Math.max(channelId, 0);
        this.serviceType = serviceType;
    }

    @Override
    public int reqLoadServiceList(boolean refresh) {
        // the cloud gives a channel's services in one answer: a further page loads the same list
        return appContext.cloudReqGetServiceList(cloudDeviceId, channelId, serviceType);
    }

    @Override
    public int reqCancelService(String serviceId) {
        return appContext.cloudReqCancelService(serviceId);
    }

    @Override
    public List<CloudStorageServiceInfo> getServiceList() {
        return appContext.cloudGetServiceList();
    }
}
