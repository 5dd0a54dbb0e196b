package com.jaltatia.ipc.ui.cloudstorage.order;

import com.jaltatia.ipc.core.IPCAppContext;

/** The paid-share services (type 1) of a device channel. */
public class PaidShareMealDataSource extends CloudStorageMealDataSource {

    public PaidShareMealDataSource(IPCAppContext appContext, String cloudDeviceId, int channelId) {
        super(appContext, cloudDeviceId, channelId, 1);
    }
}
