/*
 * Sits between a TransferView and a TransferDataSource: requests go out through the source, and
 * their results come back as application events matched by request id. start must run before any
 * other method because it fetches the IPCAppContext the others use. recycle unregisters the
 * handler and drops the view, so later calls and events do nothing.
 */
package com.jaltatia.ipc.ui.servetransfer;

import androidx.annotation.NonNull;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.core.IPCAppContext;

public class TransferPresenterImpl implements TransferPresenter {

    private TransferView view;

    /**
     * Ids of the latest device and transfer requests. An event carrying an older id matches
     * neither and is ignored.
     */
    private int deviceRequestId;
    private int transferRequestId;

    private IPCAppContext appContext;

    private TransferDataSource dataSource;

    TransferPresenterImpl(@NonNull TransferView view, @NonNull TransferDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void recycle() {
        appContext.unregisterEventListener(eventHandler);
        view = null;
    }

    @Override
    public void start() {
        appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.registerEventListener(eventHandler);
    }

    @Override
    public void requestDevices(boolean next) {
        if (view == null) {
            return;
        }

        deviceRequestId = dataSource.queryTransferredDevices(next);
        // A negative id means the request was never sent, and the id itself is turned into the
        // error message.
        if (deviceRequestId < 0) {
            view.onLoadFailed(appContext.getErrorMessage(deviceRequestId));
        } else {
            // An accepted request shows the loading dialog until the event with the result
            // arrives.
            view.showLoadingDialog("");
        }
    }

    @Override
    public void requestTransfer(String targetDeviceId, int targetChannelId, String sourceDeviceId, int sourceChannelId) {
        if (view == null) {
            return;
        }

        transferRequestId = dataSource.transferServices(targetDeviceId, targetChannelId, sourceDeviceId, sourceChannelId);
        if (transferRequestId < 0) {
            view.onTransferFailed(appContext.getErrorMessage(transferRequestId));
        } else {
            view.showLoadingDialog("");
        }
    }

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Null after recycle, so events that arrive once the screen is gone are dropped.
            if (view == null) {
                return;
            }

            if (event.id == deviceRequestId) {
                // param0 of 0 is success; otherwise param1 carries the error code shown to the
                // user.
                if (event.param0 == 0) {
                    view.onDevicesLoaded();
                } else {
                    view.onLoadFailed(appContext.getErrorMessage(event.param1));
                }
            } else if (event.id == transferRequestId) {
                if (event.param0 == 0) {
                    view.onBuyServiceRequested();
                } else {
                    view.onTransferFailed(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };
}
