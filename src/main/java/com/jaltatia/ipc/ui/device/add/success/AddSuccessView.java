/*
 * Callbacks through which an AddRequester reports loading, its request result and a flow card
 * query to the add-success screen.
 */
package com.jaltatia.ipc.ui.device.add.success;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.bean.IPCAppEvent;

public interface AddSuccessView {

    void onLoadingStart();

    void onLoadingFinished(boolean success);

    void onRequestSuccess(IPCAppEvent event);

    void onRequestError(int error, IPCAppEvent.AppEvent event);

    void onFlowCardQueried(@Nullable IPCAppEvent event);

}
