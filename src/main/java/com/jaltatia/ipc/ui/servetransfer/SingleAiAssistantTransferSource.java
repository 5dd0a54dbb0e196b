/*
 * Supplies candidate targets and the transfer call for moving one AI assistant service, named by
 * serviceId, off a given device and channel. queryTransferredDevices builds candidates from the
 * local device list and sends them in one availability request. isSupported and getServiceType are
 * the overridable hooks for which devices qualify and which service type is asked for.
 */
package com.jaltatia.ipc.ui.servetransfer;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;

import java.util.ArrayList;
import java.util.List;

public class SingleAiAssistantTransferSource implements TransferDataSource {
    private IPCAppContext appContext;
    private String serviceId;
    private String cloudDeviceId;
    private int channelId;

    public SingleAiAssistantTransferSource(String serviceId, String cloudDeviceId, int channelId) {
        appContext = IPCApplication.INSTANCE.getAppContext();
        this.serviceId = serviceId;
        this.cloudDeviceId = cloudDeviceId;
        this.channelId = channelId;
    }

    @Override
    public int queryTransferredDevices(boolean next) {
        ArrayList<DeviceBean> devices = appContext.devGetDeviceList(0);
        // A missing device list returns -1, which the presenter reports as a load failure.
        if (devices == null) {
            return -1;
        }
        int[] channelIDs;
        List<String> cloudDeviceIds = new ArrayList<>();
        List<Integer> channelIdList = new ArrayList<>();

        DeviceBean deviceBean;
        for (int i = 0; i < devices.size(); i++) {
            deviceBean = devices.get(i);
            // Devices marked as others' or not bound are never candidates.
            if (deviceBean.isOthers() || !deviceBean.isBind()) {
                continue;
            }
            if (!isSupported(deviceBean)) {
                continue;
            }
            // Multi-channel devices add one entry per channel, skipping only the source channel on
            // the source device. For example, with source A channel 2, an NVR A with channels 1, 2
            // and 3 adds (A, 1) and (A, 3).
            if (deviceBean.isNVR() || deviceBean.isSupportMultiSensor()) {
                for (int j = 0; j < deviceBean.getChannelListSize(); j++) {
                    if (!cloudDeviceId.equals(deviceBean.getCloudDeviceID()) || channelId != deviceBean.getChannelItem(j).getChannelID()) {
                        cloudDeviceIds.add(deviceBean.getCloudDeviceID());
                        channelIdList.add(deviceBean.getChannelItem(j).getChannelID());
                    }
                }
            } else {
                // Single-channel devices use channel 0 and are skipped entirely when they are the
                // source device.
                if (!cloudDeviceId.equals(deviceBean.getCloudDeviceID())) {
                    channelIdList.add(0);
                    cloudDeviceIds.add(deviceBean.getCloudDeviceID());
                }
            }
        }
        // Copied into a plain int array parallel to cloudDeviceIds, so index i in both names one
        // candidate.
        channelIDs = new int[channelIdList.size()];
        for (int i = 0; i < channelIdList.size(); i++) {
            channelIDs[i] = channelIdList.get(i);
        }
        // 5: AI assistant service type
        return appContext.cloudReqGetTransferAvailableTargetDevices(cloudDeviceIds, channelIDs, cloudDeviceIds.size(), getServiceType(), !next);
    }

    /** The devices that can hold the service. */
    protected boolean isSupported(DeviceBean deviceBean) {
        return deviceBean.isSupportAIAssistant();
    }

    protected int getServiceType() {
        return 5;
    }

    protected String getServiceId() {
        return serviceId;
    }

    /**
     * Passes serviceId so that only that one service moves.
     */
    @Override
    public int transferServices(String targetCloudDeviceId, int targetChannelID, String sourceCloudDeviceId, int sourceChannelID) {
        return appContext.aiAssistantReqTransferSingleService(serviceId, targetCloudDeviceId, targetChannelID, sourceCloudDeviceId, sourceChannelID);
    }
}
