/*
 * Requests automatic start of cloud storage for a device and queries its flow card information,
 * both keyed by the device's cloud id. One handler routes each event by comparing its id with the
 * two stored request ids. The constructor registers the handler and release unregisters it.
 * Neither path calls onLoadingFinished, so the receiving screen must hide its own loading dialog.
 */
package com.jaltatia.ipc.ui.device.add.success;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

public class CloudAutoStartRequester implements AddRequester {

    private AddSuccessView callback;
    private DeviceBean deviceBean;
    private int requestId;
    private int flowCardRequestId;

    private IPCAppContext appContext;

    public CloudAutoStartRequester(AddSuccessView callback, DeviceBean deviceBean) {
        this.callback = callback;
        this.deviceBean = deviceBean;

        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.registerEventListener(eventHandler);
    }

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == requestId) {
                onAutoStartEvent(event);
            } else if (event.id == flowCardRequestId) {
                onFlowCardEvent(event);
            }
        }
    };

    @Override
    public void sendRequest(String cloudUsername) {
        requestId = appContext.cloudStorageReqAutoStartService(deviceBean.getCloudDeviceID(), 0, 1);
        // A negative id is reported as an error with a null event; zero counts as sent here.
        if (requestId < 0) {
            callback.onRequestError(requestId, null);
        } else {
            callback.onLoadingStart();
        }
    }

    @Override
    public void queryFlowCard() {
        flowCardRequestId = appContext.cloudReqGetFlowCardInfo(deviceBean.getCloudDeviceID());
        // Unlike sendRequest, only a positive id counts as sent; otherwise onFlowCardQueried
        // receives null at once.
        if (flowCardRequestId > 0) {
            callback.onLoadingStart();
        } else {
            callback.onFlowCardQueried(null);
        }
    }

    @Override
    public void release() {
        appContext.unregisterEventListener(eventHandler);
    }

    private void onAutoStartEvent(IPCAppEvent.AppEvent event) {
        // The result code is not checked here; every matched auto-start event goes to
        // onRequestSuccess, which reads param0 itself.
        callback.onRequestSuccess(event);
    }

    private void onFlowCardEvent(IPCAppEvent.AppEvent event) {
        callback.onFlowCardQueried(event);
    }
}
