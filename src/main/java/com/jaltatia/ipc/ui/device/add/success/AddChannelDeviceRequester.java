/*
 * Sends a request to add a channel device under a parent device and reports the outcome to an
 * AddSuccessView. The constructor registers the event handler, sendRequest stores the request id,
 * the handler forwards only events with that id, and release unregisters the handler.
 * queryFlowCard does nothing here.
 */
package com.jaltatia.ipc.ui.device.add.success;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

public class AddChannelDeviceRequester implements AddRequester {

    private AddSuccessView callback;
    private long deviceId;
    private int listType;
    private int channelId;
    private int requestId;

    private IPCAppContext appContext;

    public AddChannelDeviceRequester(AddSuccessView callback, long deviceId, int listType, int channelId) {
        this.callback = callback;
        this.deviceId = deviceId;
        this.listType = listType;
        this.channelId = channelId;

        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.registerEventListener(eventHandler);
    }

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == requestId) {
                onRequestEvent(event);
            }
        }
    };

    @Override
    public void sendRequest(String cloudUsername) {
        requestId = appContext.devReqAddChannelDevice(deviceId, listType, channelId, cloudUsername);
        // Only a negative id counts as not sent; it is reported with a null event and no loading
        // is shown, while zero counts as sent.
        if (requestId < 0) {
            callback.onRequestError(requestId, null);
        } else {
            callback.onLoadingStart();
        }
    }

    @Override
    public void queryFlowCard() {

    }

    @Override
    public void release() {
        appContext.unregisterEventListener(eventHandler);
    }

    private void onRequestEvent(IPCAppEvent.AppEvent event) {
        // param0 of zero means success; loading is finished before the result callback in both
        // cases, and the error code comes from param1.
        if (event.param0 == 0) {
            callback.onLoadingFinished(true);
            callback.onRequestSuccess(event);
        } else {
            callback.onLoadingFinished(false);
            callback.onRequestError(event.param1, event);
        }
    }
}
