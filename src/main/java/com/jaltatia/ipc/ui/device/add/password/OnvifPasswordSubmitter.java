/*
 * Sends a discovered device's password as an add-device request with user "admin" and the given
 * port, then waits for the matching event. The listener is registered at construction and stays
 * until cancel. Events are matched to the last request id, so results of other requests are
 * dropped. Results reach the PasswordView: hideLoading first, then onAppEvent for a param0 of 0 or
 * showError with param1 otherwise.
 */
package com.jaltatia.ipc.ui.device.add.password;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBeanFromOnvif;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

public class OnvifPasswordSubmitter implements PasswordSubmitter {

    private PasswordView view;
    private IPCAppContext appContext;

    private int requestId;
    private int listType;
    private DeviceBeanFromOnvif device;

    public OnvifPasswordSubmitter(PasswordView view, int listType, DeviceBeanFromOnvif device) {
        this.view = view;
        this.listType = listType;
        this.device = device;
        this.appContext = IPCApplication.INSTANCE.getAppContext();

        this.appContext.registerEventListener(eventHandler);
    }

    @Override
    public void submit(String password, int port) {
        requestId = appContext.devReqAddDevice(
                device.getIp(),
                port,
                "admin",
                password,
                device.getId(),
                device.getType(),
                listType,
                0);

        // Only a positive id counts as started; 0 or a negative id goes to showError with no
        // event.
        if (requestId > 0) {
            view.showLoading();
        } else {
            view.showError(requestId, null);
        }
    }

    @Override
    public void cancel() {
        appContext.unregisterEventListener(eventHandler);
    }

    private void onDeviceEvent(IPCAppEvent.AppEvent event) {
        view.hideLoading();

        if (event.param0 == 0) {
            view.onAppEvent(event);
        } else {
            view.showError(event.param1, event);
        }
    }

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == requestId) {
                onDeviceEvent(event);
            }
        }
    };
}
