/*
 * Sends a password for a probed device, named by id, type and address, and routes the matching
 * result event to the PasswordView. The listener lives from construction until cancel, and only
 * events whose id equals the last request id are handled. Once loading is hidden, a param0 of 0
 * goes to onAppEvent and any other value goes to showError.
 */
package com.jaltatia.ipc.ui.device.add.password;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

public class ProbePasswordSubmitter implements PasswordSubmitter {

    private PasswordView view;
    private IPCAppContext appContext;

    private int requestId;
    private long probeDeviceId;
    private int probeType;
    private String probeAddress;

    public ProbePasswordSubmitter(PasswordView view, int probeType, long probeDeviceId, String probeAddress) {
        this.view = view;
        this.appContext = IPCApplication.INSTANCE.getAppContext();
        this.probeDeviceId = probeDeviceId;
        this.probeType = probeType;
        this.probeAddress = probeAddress;

        this.appContext.registerEventListener(eventHandler);
    }

    @Override
    public void submit(String password, int port) {
        requestId = appContext.devReqDisplayAddProbeDevs(probeDeviceId, probeType, probeAddress, password, false);

        // Unlike the other submitters, an id of 0 counts as started here; only negative ids show
        // the error.
        if (requestId < 0) {
            view.showError(requestId, null);
        } else {
            view.showLoading();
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
