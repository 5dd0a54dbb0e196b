package com.jaltatia.ipc.ui.cloudstorage.order;

import com.jaltatia.ipc.core.IPCAppContext;

/** The AI-assistant services (type 5) of a device channel. */
public class AiServiceMealDataSource extends CloudStorageMealDataSource {

    public AiServiceMealDataSource(IPCAppContext appContext, String cloudDeviceId, int channelId) {
        super(appContext, cloudDeviceId, channelId, 5);
    }
}
