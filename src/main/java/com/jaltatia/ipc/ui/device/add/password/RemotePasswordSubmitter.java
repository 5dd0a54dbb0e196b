/*
 * Sends a password for a remote device channel and routes the result event whose id matches the
 * last request to the PasswordView. The listener is registered in the constructor and removed by
 * cancel, and requestId stays 0 until the first submit.
 */
package com.jaltatia.ipc.ui.device.add.password;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

public class RemotePasswordSubmitter implements PasswordSubmitter {

    private PasswordView view;
    private IPCAppContext appContext;

    private int requestId;
    private long remoteId;
    private long remoteChannel;

    public RemotePasswordSubmitter(PasswordView view, long remoteId, long remoteChannel) {
        this.view = view;
        this.remoteId = remoteId;
        this.remoteChannel = remoteChannel;
        this.appContext = IPCApplication.INSTANCE.getAppContext();

        this.appContext.registerEventListener(eventHandler);
    }

    @Override
    public void submit(String password, int port) {
        requestId = appContext.devReqAddRemoteDev(remoteId, remoteChannel, password);

        // A positive id shows loading; 0 or a negative id calls showError with a null event, which
        // the base page turns into a generic failure toast.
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
            // Events from other requests reach this listener too and are dropped here.
            if (event.id == requestId) {
                onDeviceEvent(event);
            }
        }
    };
}
